/*
 * Watches the close-system-dialogs broadcast and, when its reason is the home key, finds this
 * app's entry among the running processes and posts empty message 82 to the handler given at
 * construction. The message is posted when that process is in the foreground or is not listed at
 * all. A listed process with any other importance posts nothing. A null handler or a null process
 * list makes the receiver do nothing.
 */
package net.jalrilix.phone.monitor;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.List;

import net.jalrilix.phone.util.Logger;

public class HomeKeyMonitor extends BroadcastReceiver {
	/**
	 * Key of the string extra naming why dialogs are closed; only the home-key value leads
	 * anywhere, and any other value or a missing extra is ignored.
	 */
	private static final String EXTRA_REASON = "reason"; 
	private static final String REASON_HOME_KEY = "homekey";
	private static final String REASON_RECENT_APPS = "recentapps";
	private static final String REASON_LOCK = "lock";
	
	private final ActivityManager activityManager;
	private final Handler handler;
	
	public HomeKeyMonitor(Context context, Handler handler) {
		this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			String reason = intent.getStringExtra(EXTRA_REASON);
			
			if(reason != null && reason.equals(REASON_HOME_KEY) && this.handler != null) {
				List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
				
				if(processes != null) {
					// stays true only when this app's process is not in the list
					boolean isOpened = true;
					int size = processes.size();
					
					for(int i = 0; i < size; i++) {
						RunningAppProcessInfo info = processes.get(i);
						
						// Matches only a process whose name equals the package name exactly, so a
						// separately named process of the same app does not count as this app.
						if(info.processName.equals(context.getPackageName())) {
							if(info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && this.handler != null) {
								this.handler.sendEmptyMessage(82);
								Logger.error("yq", "HomeKeyMonitor sendEmptyMessage MSG_APP_STOP[1]");
							}

							// Clearing the flag keeps the check after the loop from posting a
							// second message for the same press.
							isOpened = false;
							break;
						}
					}
					
					if(isOpened && this.handler != null) {
						this.handler.sendEmptyMessage(82);
						Logger.error("yq", "HomeKeyMonitor sendEmptyMessage MSG_APP_STOP[2]");
					}
				}
			}
		}
	}
}
