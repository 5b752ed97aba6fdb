/*
 * Process-wide entry point for HTTP requests: startTask wraps each request Bundle in a
 * TaskMonitor, which runs an HttpRequestThread and sends its result Bundle to the bound
 * MessageService through sendMessage. Requests are deduplicated by URL in the tasks map, which
 * monitors clean up through removeTask when they finish. The constructor binds the service, and
 * MessengerConnection fills serviceMessenger once the binding completes; until then sendMessage
 * drops messages. destroy cancels monitors, unbinds and clears the singleton, so the next
 * getInstance builds a fresh one.
 */
package net.jalrilix.phone.network;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.UploadFile;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;

public class NetworkManager
{
	public static final String TAG = NetworkManager.class.getCanonicalName();
	/**
	 * Cleared by destroy(), after which getInstance creates and binds a new manager.
	 */
	private static volatile NetworkManager INSTANCE = null;
	/**
	 * Keyed by request URL, so at most one running monitor per URL. A monitor is added before its
	 * thread starts, and it is removed when it finishes or is cancelled.
	 */
	private final ConcurrentHashMap<String, TaskMonitor> tasks;
	/**
	 * Set and cleared by MessengerConnection; null until the service connects.
	 */
	Messenger serviceMessenger = null;
	/**
	 * Sent as replyTo when registering, so service replies reach IncomingHandler.
	 */
	final Messenger replyMessenger;
	/**
	 * True from the bindService call until disconnect(), whether or not the connection has been
	 * established yet.
	 */
	private boolean bound;
	private final Context context;
	private IncomingHandler handler;
	private ServiceConnection connection = new MessengerConnection(this);

	private NetworkManager(Context context)
	{
		this.context = context;
		this.handler = new IncomingHandler();
		this.replyMessenger = new Messenger(handler);

		this.tasks = new ConcurrentHashMap<>();

		bindService();
	}

	/**
	 * The context of the first call is kept for the manager's life; later contexts are ignored.
	 */
	public final static synchronized NetworkManager getInstance(Context context)
	{
		if (INSTANCE == null)
		{
			synchronized (NetworkManager.class)
			{
				if (INSTANCE == null)
				{
					INSTANCE = new NetworkManager(context);
				}
			}
		}

		return INSTANCE;
	}

	void bindService()
	{
		Intent intent = new Intent(context, MessageService.class);

		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		bound = true;
	}

	/**
	 * Does nothing when the URL is present, so a monitor re-adding itself after startTask's
	 * putIfAbsent leaves the map unchanged.
	 */
	public final void addTask(String url, TaskMonitor task)
	{
		if (!tasks.containsKey(url))
		{
			tasks.put(url, task);
		}
	}

	public boolean startTask(Bundle data)
	{
		boolean excuted = false;

		// Returns false with a toast when data is null or no network is active, and false without
		// a toast when the URL already has a monitor.
		if (data == null)
		{
			Toast.makeText(context, R.string.param_lost, Toast.LENGTH_SHORT).show();
		}
		else if (!NetworkUtil.isActiveNetworkAvailable(context))
		{
			Toast.makeText(context, R.string.failed_network_error, Toast.LENGTH_SHORT).show();
		}
		else
		{
			data.setClassLoader(UploadFile.class.getClassLoader());

			String url = data.getString("key_url");

			TaskMonitor monitor = new TaskMonitor(this, data);

			// putIfAbsent checks and inserts in one step, so two callers racing on one URL start
			// only one monitor.
			if (tasks.putIfAbsent(url, monitor) != null)
			{
				Logger.error("yq", "Network Tasks containsKey: " + url);
			}
			else
			{
				monitor.start();

				excuted = true;
			}
		}

		return excuted;
	}

	/**
	 * Removing first makes the monitor's later removeTask a no-op; returns true even when no
	 * monitor was registered.
	 */
	public boolean cancelTask(String url)
	{
		TaskMonitor monitor = tasks.remove(url);

		if (monitor != null)
		{
			monitor.cancel();
		}

		return true;
	}

	void disconnect()
	{
		if (bound)
		{
			if (serviceMessenger != null)
			{
				try
				{
					Bundle data = new Bundle();

					data.putString("key_class_name", TAG);

					// Message 102 carries the class name, like the registration message 100 sent
					// on connect.
					Message msg = Message.obtain(null, 102);
					msg.setData(data);

					serviceMessenger.send(msg);
				}
				catch (RemoteException ignored)
				{
				}
			}

			// Detach our existing connection.
			context.unbindService(connection);
			bound = false;
		}
	}

	public final void sendMessage(Bundle data)
	{
		if (bound)
		{
			if (serviceMessenger != null)
			{
				try
				{
					// The message type comes from key_message_type, -1 when absent. Nothing is
					// sent, and no error raised, while unbound or not yet connected.
					Message msg = Message.obtain(null, data.getInt("key_message_type", -1));
					msg.setData(data);
					// NOTE that you use the Messenger passed to the Service to send TO the Service
					serviceMessenger.send(msg);
				}
				catch (RemoteException ignored)
				{
				}
			}
		}
	}

	public final void removeTask(String url)
	{
		if (tasks.containsKey(url))
		{
			tasks.remove(url);
		}
	}

	/**
	 * Each cancelled monitor leaves its loop at its next poll.
	 */
	public final boolean destroy()
	{
		if (this.tasks != null)
		{
			for (Map.Entry<String, TaskMonitor> entry : this.tasks.entrySet())
			{
				TaskMonitor task = entry.getValue();
				task.cancel();
			}

			this.tasks.clear();
		}

		disconnect();

		INSTANCE = null;

		return true;
	}

	public final boolean hasTasks()
	{
		return this.tasks.size() > 0;
	}
}
