/*
 * Watches one HttpRequestThread. run() starts it and polls its complete flag every 500 ms, giving
 * up on cancel() or, unless key_long_task is set, once 10 s have passed since construction. It
 * then removes its URL from the NetworkManager and forwards the thread's result Bundle through
 * sendMessage, whether or not the request finished.
 */
package net.jalrilix.phone.network;

import android.os.Bundle;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;

public class TaskMonitor extends Thread
{
	private final Bundle args;
	private final NetworkManager manager;
	private HttpRequestThread task;
	private final long startTime;
	/**
	 * Written by whoever calls cancel() and read by this thread's loop.
	 */
	private volatile boolean cancelled = false;

	public TaskMonitor(NetworkManager manager, Bundle args)
	{
		this.manager = manager;
		this.args = args;
		// The timeout counts from construction, so any delay before run() uses up part of the 10
		// s.
		this.startTime = TimeUtils.currentTime();
	}

	public final void cancel()
	{
		this.cancelled = true;

		if (task != null)
		{
		}
	}

	@Override
	public void run()
	{
		super.run();

		String url = args.getString("key_url");
		boolean longTask = args.getBoolean("key_long_task", false);

		if (url != null)
		{
			task = new HttpRequestThread(args);

			if (task != null)
			{
				manager.addTask(url, this);

				Logger.error("yq", "NetworkTaskMonitor - > addTask " + url);

				task.start();

				while (!cancelled)
				{
					if (task.complete)
					{
						Logger.error("yq", "NetworkTaskMonitor - > mTask.mComplete !!! break");

						break; // 任务完成了
					}
					else
					{
						try
						{
							Thread.sleep(500);
						}
						catch (Exception ignored)
						{
						}

						long now = TimeUtils.currentTime();

						if (!longTask)
						{
							// Example: checked at startTime + 10500 ms with no result, the loop
							// breaks, and the request's later result is not forwarded.
							if (now - startTime > 10000 && !task.complete)
							{
								// 10秒中了还没有结果，或者网络状况很差，或者弱网
								Logger.error("yq", "NetworkTaskMonitor - > over time !!!!!!!!!!!!!!!");

								break;
							}
						}
					}
				}

				manager.removeTask(url); // 清楚不需要的线程

				Logger.error("yq", "NetworkTaskMonitor - > removeTask " + url);

				Logger.error("yq", "NetworkTaskMonitor - > mTask.mComplete " + task.complete);

				// A caught exception is reported as status 200 with body {"code":0,"message":"N"},
				// where N is 0 for an IOException or 1 for a malformed URL.
				if (task.complete && task.getErrorCode() != -1)
				{
					String[] received = { "200", "{\"code\":0,\"message\":\"" + task.getErrorCode() + "\"}" };
					task.result.putStringArray("key_received_data", received);
				}

				// After a timeout or cancel, result may still be empty, and the message then goes
				// out with type -1.
				manager.sendMessage(task.result);

				task = null;
			}
		}
	}
}
