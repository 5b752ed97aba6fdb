package net.jalrilix.phone.util;

/**
 * 通用的回调接口。
 *
 */
public interface Callback {
	/**
	 * 完成时调用该方法。
	 */
	public void onComplete();
}
