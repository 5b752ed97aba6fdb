/*
 * Static logging entry points at verbose, debug, info, warn and error levels, each with and
 * without a throwable. Callers still build their message strings before each call, because Java
 * evaluates arguments even though every body is empty.
 */
package net.jalrilix.phone.util;

/**
 * 日志接口，当前所有方法均不输出
 */
public class Logger {
	public static final void verbose(String tag, String msg) {
		
	}
	
	public static final void verbose(String tag, String msg, Throwable tr) {
	
	}

	public static final void debug(String tag, String msg) {
	
	}

	public static final void debug(String tag, String msg, Throwable tr) {
	
	}

	public static final void info(String tag, String msg) {
		
	}

	public static final void info(String tag, String msg, Throwable tr) {
		
	}

	public static final void warn(String tag, String msg) {
		
	}
	
	public static final void warn(String tag, String msg, Throwable tr) {
		
	}
	
	public static final void error(String tag, String msg) {
		
	}
	
	public static final void error(String tag, String msg, Throwable tr) {
		
	}
}
