/*
 * Singleton that owns the socket connection to the server and the link to the message service.
 * Construction binds the service, builds the login parameters, starts the receive thread, and
 * starts a handler thread whose handler runs this class's handleMessage. It then opens the
 * connection and queues the first socket check. Outgoing packets go to the shared PacketPool, and
 * each send queues a one-second timeout check. Connection events reach the service through
 * sendMessage as codes 129, 130 and 131. The socket check either sends an empty keep-alive packet
 * after a minute idle or reconnects when the socket is gone and the network is up, then repeats
 * every fifteen minutes.
 */
package net.jalrilix.phone.packet;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.Date;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.phone.request.AppInfoTask;
import net.jalrilix.phone.request.EmptyTask;
import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.request.SessionHandler;
import net.jalrilix.phone.util.DeviceUtil;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;

public class SocketManager implements Handler.Callback, NetworkAction {
	public static final int SOCKET_CHECK_MSG = 0;
	public static final int TIMEOUT_CHECK_MSG = 1;

	/**
	 * One minute in milliseconds. It is the idle threshold for the keep-alive packet, and fifteen
	 * times it (900000 ms) is the gap between socket checks.
	 */
	public static final int CHECK_INTERVAL = 60 * 1000;

	public final static String CLASS_NAME = SocketManager.class
			.getCanonicalName();

	/**
	 * Sent to the service at bind time; these are exactly the codes IncomingHandler switches on.
	 */
	final static int[] INTERESTED_MESSAGES = { 101, 128,
			127 };

	private final ReceiveThread receiveThread;

	private final HandlerThread handlerThread;
	/**
	 * 接收内部请求的Handler
	 */
	private IncomingHandler handler;

	/**
	 * 单例引用
	 */
	private static volatile SocketManager instance = null;

	/**
	 * android上下文对象
	 */
	final Context context;

	/***
	 * 放接收和发送队列
	 */
	private final PacketPool packetQueue;

	/**
	 * socket连接
	 */
	private AsyncSocketMonitor connection;

	/**
	 * 用于监听联网情况的管理器
	 */
	private final ConnectivityManager connectivityManager;

	/**
	 * 消息的回复用的Messager
	 */
	final Messenger replyMessenger;

	/**
	 * Set only by IncomingHandler on message 101; until then sendMessage forwards nothing.
	 */
	boolean registered = false;

	/**
	 * 内部handler管理自己消息
	 */
	Handler messageHandler;

	/**
	 * 存放登录信息
	 */
	public final Bundle loginParams;

	/**
	 * Stamped at construction and by every sendPacket call, but not by sendPacketForce; the socket
	 * check measures idleness from it.
	 */
	private long lastActivityTime;

	/**
	 * 发送超时的次数
	 */
	private int timeoutCount = 0;

	private boolean paused;
	/**
	 * Set and cleared by MessageServiceConnection from the main-thread binding callbacks.
	 */
	Messenger serviceMessenger = null;
	private boolean bound;
	private ServiceConnection serviceConnection = new MessageServiceConnection(
			this);

	private SocketManager(Context context) {
		lastActivityTime = SystemClock.elapsedRealtime();
		paused = false;
		Logger.debug("yq", "SocketManager -> Constructor, construct ...");
		this.context = context;
		connectivityManager = (ConnectivityManager) context
				.getSystemService("connectivity");
		handler = new IncomingHandler(this);
		// Must exist before bindService, because onServiceConnected attaches it as replyTo on the
		// bind message.
		replyMessenger = new Messenger(handler);
		bindService();
		loginParams = new Bundle();
		loginParams.putString("key_android_id",
				DeviceUtil.getAndroidId(context));
		loginParams.putString("key_version_name",
				NumberUtils.getVersionName(context));
		loginParams.putString(
				"key_channel",
				NumberUtils.getMetaValue(context, "UMENG_CHANNEL", "tushuo"));
		packetQueue = PacketPool.getInstance();
		// Uses the same PacketPool singleton as packetQueue, so it consumes what the connection
		// receives.
		receiveThread = new ReceiveThread(this);
		receiveThread.start();
		handlerThread = new HandlerThread("SocketManager");
		handlerThread.start();
		// Passing this as the callback makes SOCKET_CHECK_MSG and TIMEOUT_CHECK_MSG run in
		// handleMessage on the handler thread, not on the caller's thread.
		messageHandler = new Handler(handlerThread.getLooper(), this);
		// Connects once messageHandler exists: onConnected, on the socket's thread, sends through it.
		connect();
		// The first check comes five seconds after construction, and every check schedules the
		// next one.
		messageHandler.sendEmptyMessageDelayed(SOCKET_CHECK_MSG, 5000);
	}

	/**
	 * Double-checked locking on a volatile field. Only the first call's context is used, and later
	 * calls return the existing instance whatever context they pass. After destroy nulls the
	 * field, the next call builds a new manager.
	 */
	public static final SocketManager getInstance(Context context) {
		if (instance == null) {
			synchronized (SocketManager.class) {
				if (instance == null)
					instance = new SocketManager(context);
			}
		}
		return instance;
	}

	private final void bindService() {
		context.bindService(new Intent(context, MessageService.class),
				serviceConnection, 1);
		bound = true;
	}

	/**
	 * If a service messenger is held, it sends message 102 with this class name before unbinding.
	 * Send and unbind failures are swallowed, and bound is cleared in every case.
	 */
	private final void unbindService() {
		if (bound) {
			if (serviceMessenger != null) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("key_class_name", CLASS_NAME);
					Message message = Message.obtain(null, 102);
					message.setData(bundle);
					serviceMessenger.send(message);
				} catch (RemoteException e) {
				}
			}
			try {
				context.unbindService(serviceConnection);
			} catch (Exception e) {
			}
			bound = false;
		}
	}

	/**
	 * 连接服务器
	 */
	final void connect() {
		// Under the lock, an existing connection is kept, so only the first of several concurrent
		// or repeated calls starts a monitor; later calls just log.
		synchronized (this) {
			if (connection == null) {
				connection = new AsyncSocketMonitor(packetQueue, context);
				connection.setNetworkAction(this);
				connection.start();
			}
			Log.w("yq", "SocketManager -> connect, connect with server");
		}
	}

	/**
	 * 重新连接服务器
	 */
	private final void reconnect() {
		synchronized (this) {
			if (connection != null) {
				connection.shutDown();
				connection = null;
			}
			connection = new AsyncSocketMonitor(packetQueue, context);
			connection.setNetworkAction(this);
			connection.start();

			Log.w("yq", "SocketManager -> reconnect, reconnect with server");
		}
	}

	/**
	 * 从服务器断开连接
	 */
	final void disconnect() {
		// Nulling the field lets the next connect start a fresh monitor, and the socket check
		// treats null as "socket unavailable".
		synchronized (this) {
			if (connection != null) {
				connection.shutDown();
				connection = null;
			}
			Log.w("yq", "SocketManager -> disconnect, disconnect with server");
		}
	}

	/**
	 * Runs when the monitor reports a connection. It sends the login parameters first, then, if
	 * the stored session is valid, that session as packet type 258, and finally notifies the
	 * service with 130.
	 */
	@Override
	public void onConnected() {
		Logger.error("yq", "SocketManager -> socket onConnected");
		sendPacket(new AppInfoTask().fromBundle(loginParams));
		OnlineSession session = SessionDAO.getSession(context);
		if (!OnlineSession.isInvalid(session)) {
			sendPacket(new SessionHandler().withPacket(ProtocolPacket
					.createFromMessage((short) 258, session.toSessionPacket())));
		}
		sendMessage(130, null);
	}

	@Override
	public void onConnecting() {
		Logger.error("yq", "SocketManager -> socket onConnecting");
		sendMessage(129, null);
	}

	@Override
	public void onDisconnected() {
		// The send queue is cleared after notifying the service, so packets queued for this
		// connection are not kept for a later one.
		Logger.error("yq", "SocketManager -> socket onDisconnected");
		sendMessage(131, null);
		packetQueue.clearSendQueue();
	}

	/**
	 * Returns true only when bound, registered and holding a messenger and the send does not
	 * throw. Otherwise it returns false and swallows any RemoteException. With a null bundle, only
	 * the bare code is sent.
	 */
	public final boolean sendMessage(int i, Bundle bundle) {
		if (bound && registered && serviceMessenger != null) {
			try {
				Message message = Message.obtain(null, i);
				if (bundle != null) {
					message.setData(bundle);
				}
				serviceMessenger.send(message);
				return true;
			} catch (RemoteException e) {
			}
		}
		return false;
	}

	/**
	 * Refreshes lastActivityTime even when offline. With a live connection it queues the wrapper
	 * and schedules a timeout check one second later. Otherwise it hands the wrapper straight to
	 * PacketProcessor with a type-17 packet carrying RESULT_NETWORK_ERROR instead of queuing it.
	 */
	public final void sendPacket(PacketWrapper packetWrapper) {
		lastActivityTime = SystemClock.elapsedRealtime();
		// Read into a local once, because connect and disconnect on other threads can replace or
		// null the field between the null test and isConnected.
		AsyncSocketMonitor conn = connection;
		if (conn != null && conn.isConnected()) {
			Logger.debug("yq", "SocketManager -> sendPacket, packet => "
					+ packetWrapper.packet);
			packetQueue.produceSend(packetWrapper);
			messageHandler.sendEmptyMessageDelayed(TIMEOUT_CHECK_MSG, 1000);
			return;
		} else {
			PacketProcessor
					.process(packetWrapper, ProtocolPacket.createFromMessage(
							(short) 17,
							ProtocolPacket.RESULT_NETWORK_ERROR),
							packetWrapper.result, context);
		}
	}

	/**
	 * Queues without testing the connection and without touching lastActivityTime, so a forced
	 * send alone does not postpone the keep-alive.
	 */
	public final void sendPacketForce(PacketWrapper packetWrapper) {
		Logger.debug("yq", "SocketManager -> sendPacket_force, packet id"
				+ packetWrapper.packet);
		packetQueue.produceSend(packetWrapper);
		messageHandler.sendEmptyMessageDelayed(TIMEOUT_CHECK_MSG, 1000);
	}

	/**
	 * Runs DisconnectTask on a new thread so the caller does not wait for shutDown; a socket check
	 * follows two seconds later.
	 */
	public final void asyncDisconnect() {
		Log.w("yq", "SocketManger -> asynDisconnect, disconnected");
		new Thread(new DisconnectTask(this)).start();
	}

	public final void pause() {
		paused = true;
	}

	/**
	 * Stops receiving and unbinds first, then clears the singleton so getInstance builds anew. It
	 * removes both pending check messages and quits the handler thread before shutting the socket
	 * down, and always returns true.
	 */
	public final boolean destroy() {
		if (receiveThread != null)
			receiveThread.stopReceiving();
		unbindService();
		instance = null;
		messageHandler.removeMessages(SOCKET_CHECK_MSG);
		messageHandler.removeMessages(TIMEOUT_CHECK_MSG);
		handlerThread.quit();
		if (connection != null)
			connection.shutDown();
		connection = null;
		return true;
	}

	public final void resume() {
		paused = false;
	}

	/**
	 * Always returns true, which tells Handler the message was handled.
	 */
	@Override
	public boolean handleMessage(Message message) {
		boolean availabe = true;
		switch (message.what) {
		case SOCKET_CHECK_MSG:
			Logger.error("yq",
					"SocketManager -> MSG_SOCKET_CHECK -> Socket Available Check, time=>"
							+ new Date());
			if (connection != null) {
				Logger.error("yq",
						"SocketManager -> MSG_SOCKET_CHECK, socket is available");
				// Example: with the last send at t=0, a check at t=61000 ms sees 61000 > 60000
				// and, if nothing is pending, sends an empty packet; at exactly t=60000 nothing is
				// sent.
				if ((SystemClock.elapsedRealtime() - lastActivityTime) > CHECK_INTERVAL
						&& !packetQueue.hasPendingSend()) {
					sendPacket(new EmptyTask().fromBundle(null));
					Logger.error("yq",
							"SocketManager -> MSG_SOCKET_CHECK, send a BEAT_PACKET");
				}
				// Next check in 15 × 60000 = 900000 ms.
				messageHandler.sendEmptyMessageDelayed(SOCKET_CHECK_MSG,
						CHECK_INTERVAL * 15);
			}

			// Socket 不可用，
			else {
				Logger.error("yq",
						"SocketManager -> MSG_SOCKET_CHECK, socket is unavailable");
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
					// 网络可用，
					Logger.error("yq",
							"SocketManager -> MSG_SOCKET_CHECK -> Socket Unavailable, But network is available");

					this.connect();
					// sendPacketForce skips the isConnected test that sendPacket applies, so the
					// empty packet is queued even though the new connection was only just started.
					if (!this.packetQueue.hasPendingSend())
						this.sendPacketForce(new EmptyTask().fromBundle(null));
					// A fresh connection starts with a clean timeout tally.
					timeoutCount = 0;

				} else {
					Logger.error("yq",
							"SocketManager -> MSG_SOCKET_CHECK -> Socket Unavailable, network is unavailable too");
				}

				// 15分钟后再check
				messageHandler.sendEmptyMessageDelayed(SOCKET_CHECK_MSG,
						CHECK_INTERVAL * 15);
			}
			break;
		case TIMEOUT_CHECK_MSG:
			// Each check that finds timed-out pending packets adds one. The tally resets only here
			// on disconnect or when the socket check reconnects, so the three timeouts need not be
			// consecutive.
			if (this.packetQueue.washOverTimePending()) {
				timeoutCount++;
				/**
				 * 如果超时数量大于等于3，则关闭socket
				 */
				if (timeoutCount >= 3) {
					Logger.debug("yq",
							"SocketManager -> MSG_TIMEOUT_CHECK, timeout beyond 3 count, be closing net");
					this.disconnect();
					// Replaces the fifteen-minute check with one in two seconds; that check finds
					// connection null and reconnects if the network is up.
					messageHandler.removeMessages(SOCKET_CHECK_MSG);
					messageHandler.sendEmptyMessageDelayed(SOCKET_CHECK_MSG,
							2000);
					timeoutCount = 0;
				}
			}
			// Keeps polling every second while sends are pending or beatPendingSince is positive;
			// otherwise the chain stops until the next send schedules another check.
			if (this.packetQueue.hasPendingSend()
					|| (this.packetQueue.beatPendingSince > 0)) // 队列中还有消息
				messageHandler.sendEmptyMessageDelayed(TIMEOUT_CHECK_MSG, 1000);
			break;
		default:
			break;
		}
		return availabe;
	}
}
