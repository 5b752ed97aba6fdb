/*
 * Runs as a started and bound Android service between UI clients and the socket connection.
 * Clients reach it through the Messenger returned by onBind, which wraps a ServiceMessageHandler,
 * and the same handler also gets events from four broadcast receivers registered in onCreate.
 * Outgoing requests pass through sendPacket, which builds a packet wrapper per message id and
 * hands it to SocketManager. Incoming events reach clients through dispatchMessage or
 * sendToClient, using subscriptions (message id to client ids) and clients (client id to
 * Messenger). Some ids also raise a notification, throttled through the shared lastNotifyTime,
 * plus a follow-up unread-count event 99.
 */
package net.jalrilix.phone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.UserSettings;
import net.jalrilix.phone.monitor.HomeKeyMonitor;
import net.jalrilix.phone.monitor.NetworkMonitor;
import net.jalrilix.phone.monitor.PackageMonitor;
import net.jalrilix.phone.monitor.StorageMonitor;
import net.jalrilix.phone.network.NetworkManager;
import net.jalrilix.phone.packet.SocketManager;
import net.jalrilix.phone.request.AddressListTask;
import net.jalrilix.phone.request.BecomeFriendRequest;
import net.jalrilix.phone.request.ChangePasswordRequest;
import net.jalrilix.phone.request.CreateActivityRequest;
import net.jalrilix.phone.request.CreateClubRequest;
import net.jalrilix.phone.request.DeleteActivityRequest;
import net.jalrilix.phone.request.DeleteFriendRequest;
import net.jalrilix.phone.request.DismissClubRequest;
import net.jalrilix.phone.request.ExitActivityHandler;
import net.jalrilix.phone.request.ExitClubHandler;
import net.jalrilix.phone.request.GetActivityInfoHandler;
import net.jalrilix.phone.request.GetAllCatesHandler;
import net.jalrilix.phone.request.GetClubActivHandler;
import net.jalrilix.phone.request.GetClubMemberHandler;
import net.jalrilix.phone.request.GetClubHandler;
import net.jalrilix.phone.request.GetFriendListHandler;
import net.jalrilix.phone.request.GetHomeArticleHandler;
import net.jalrilix.phone.request.GetMessageHandler;
import net.jalrilix.phone.request.GetMessageSettingTask;
import net.jalrilix.phone.request.GetMyClubTask;
import net.jalrilix.phone.request.GetRecommendTask;
import net.jalrilix.phone.request.GetShareArticleTask;
import net.jalrilix.phone.request.GetTravelListTask;
import net.jalrilix.phone.request.GetUserInfoTask;
import net.jalrilix.phone.request.GetUsersOfAddrsTask;
import net.jalrilix.phone.request.ImageSigReqHandler;
import net.jalrilix.phone.request.InviteActivityHandler;
import net.jalrilix.phone.request.InviteFriendHandler;
import net.jalrilix.phone.request.InviteJoinClubHandler;
import net.jalrilix.phone.request.JoinActivityHandler;
import net.jalrilix.phone.request.JoinClubHandler;
import net.jalrilix.phone.request.KickOutHandler;
import net.jalrilix.phone.request.LoginHandler;
import net.jalrilix.phone.request.LogoutHandler;
import net.jalrilix.phone.request.MessageHandler;
import net.jalrilix.phone.request.MulReqPacketWrapper;
import net.jalrilix.phone.request.OwnerClubPacketWrapper;
import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.request.ParticipateActivityPacketWrapper;
import net.jalrilix.phone.request.RegisterTask;
import net.jalrilix.phone.request.ResetPasswordTask;
import net.jalrilix.phone.request.SearchActivityTask;
import net.jalrilix.phone.request.SearchClubTask;
import net.jalrilix.phone.request.SearchTravelTask;
import net.jalrilix.phone.request.SetMessageSettingHandler;
import net.jalrilix.phone.request.SetUserInfoHandler;
import net.jalrilix.phone.request.UpdateActivityHandler;
import net.jalrilix.phone.request.UpdateClubHandler;
import net.jalrilix.phone.request.VericodeTask;
import net.jalrilix.phone.request.VisibleActivityPacketWrapper;
import net.jalrilix.phone.request.VisibleActivityTask;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ActivCreatedPacket;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;

public class MessageService extends Service {
    /**
     * Every bit of Notification.DEFAULT_ALL except DEFAULT_SOUND (1) and DEFAULT_VIBRATE (2), so a
     * notification built with it keeps the default lights but neither sounds nor vibrates;
     * messageDefaults adds sound and vibration back onto this base.
     */
    public static final int DEFAULTS_NO_SOUND_VIBRATE = 0xFFFFFFFC;
    /**
     * Minimum gap before another notification may sound or vibrate, measured from lastNotifyTime,
     * which all three notification methods share, so a message notification also silences an
     * activity notification arriving within the gap.
     */
    public static final long NOTIFY_INTERVAL_MS = 5 * 1000;

    NetworkManager dataStore;
    SocketManager connectionManager;

    /**
     * Keeps track of all current registered clients.
     */
    final ConcurrentHashMap<String, Messenger> clients = new ConcurrentHashMap<String, Messenger>();

    /**
     * Keeps the id of the clients subscribed to each message.
     */
    final SparseArray<HashSet<String>> subscriptions = new SparseArray<HashSet<String>>();

    /**
     * Target we publish for clients to send messages to ServiceMessageHandler.
     */
    private Messenger messenger;
    /**
     * Built in onCreate and given to the Messenger and to all four monitors, so client requests
     * and broadcast events end up on this one handler.
     */
    private ServiceMessageHandler handler;
    private StorageMonitor storageMonitor;
    private NetworkMonitor networkMonitor;
    private PackageMonitor packageMonitor;
    private HomeKeyMonitor homeKeyMonitor;

    private NotificationManager notificationManager;

    /**
     * One builder is reused for every notification; each show method sets the same title, icon,
     * text, ticker, time, auto-cancel, defaults and content intent before building, so no such
     * value from an earlier notification carries over.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * 用于解析消息通知的文字
     */
    private String appTitle;
    private String messageTitle;
    /**
     * Format taking two arguments, filled with act.nick and act.title by showActivityNotification.
     */
    private String activityNoticeFormat;

    private SharedPreferences prefs;

    /**
     * Time of the last notification allowed to sound or vibrate; starting at 0, the first
     * notification passes the interval check for any current time of at least NOTIFY_INTERVAL_MS.
     */
    private long lastNotifyTime = 0;

    private final ConcurrentHashMap<String, Integer> pendingCounts = new ConcurrentHashMap<String, Integer>();

    private IntentFilter storageFilter = new IntentFilter();
    private IntentFilter packageFilter = new IntentFilter();
    private IntentFilter dialogFilter = new IntentFilter();
    private IntentFilter networkFilter = new IntentFilter();

    /**
     * When true, no notification is shown; if the event id also has subscribers, dispatchMessage
     * skips its notification switch entirely, so no unread event 99 is raised either.
     */
    boolean suppressNotifications = false;

    /**
     * Delivers event what to subscribed clients, then handles notifications and unread counts.
     * data must not be null, since it is read for key_class_name. Delivery goes to every
     * subscriber when that key is empty, otherwise only to the named client.
     */
    final void dispatchMessage(int what, Bundle data) {
        /********************************************************************************************************
         * 第一步，先尝试把消息以及需要传递的数据直接发给相关的UI接口
         */
        final HashSet<String> actTypes = subscriptions.get(what);

        if (actTypes != null && actTypes.size() > 0) {
            Message msg = Message.obtain(null, what);
            msg.setData(data);

            // A named client that is not subscribed to what gets nothing, and in that case no
            // other subscriber is sent the event either.
            String className = data.getString("key_class_name");

            if (TextUtils.isEmpty(className)) {
                final Iterator<String> iterator = actTypes.iterator();

                while (iterator.hasNext()) {
                    final String clsName = iterator.next();

                    try {
                        // An id that is subscribed but absent from clients makes get return null.
                        // The resulting exception is caught like a failed send, and the id is
                        // dropped from clients but stays in subscriptions. Each client gets its
                        // own copy: a Message is queued only once.
                        clients.get(clsName).send(Message.obtain(msg));
                        Logger.error("yq", "sending message " + what + " to " + clsName);
                    } catch (Exception ex) {
                        clients.remove(clsName);
                    }
                }
            } else if (actTypes.contains(className)) {
                try {
                    clients.get(className).send(msg);
                    Logger.error("yq", "sending message " + what + " to " + className + " directly!");
                } catch (Exception ex) {
                    clients.remove(className);
                }
            }
        }

        // The switch is skipped only when what has subscribers and notifications are suppressed.
        // With no subscribers it still runs while suppressed: the show calls are then skipped, but
        // 502 (with its flag on), 503, 239 and 243 still raise the unread event.
        if (actTypes == null || actTypes.isEmpty() || !suppressNotifications) {
            // 99 updates the unread counters
            switch (what) {
                case 502:
                    // A bundle without this flag counts as true; with false, a 502 shows nothing
                    // and leaves the unread counts untouched.
                    if (data.getBoolean("key_message_notification", true)) {
                        if (!suppressNotifications) {
                            showMessageNotification(data);
                        }
                        // Recursion stops after one level because 99 has no case here, so its
                        // dispatch only reaches subscribers. The first createBundle argument is 0
                        // here and for 336, 1 for 503 and 2 for 239 and 243.
                        dispatchMessage(99, UnreadCache.createBundle(0, 1));
                    }
                    break;
                case 503:
                    if (!suppressNotifications) {
                        // Shown whether or not there are subscribers, but the method still returns
                        // early when the user's message notification setting is off.
                        showUnconditionalMessageNotification(data);
                    }
                    dispatchMessage(99, UnreadCache.createBundle(1, 1));
                    break;
                case 336:
                    if (!suppressNotifications) {
                        if (!suppressNotifications) {
                            showActivityNotification(data);
                        }
                        // Here the unread event sits inside the suppression check as well, so a
                        // suppressed 336 changes no counts, unlike 502 and 503.
                        dispatchMessage(99, UnreadCache.createBundle(0, 1));
                    }
                    break;
                // These ids raise only the unread event, never a notification, and do so whether
                // or not notifications are suppressed once the switch is entered.
                case 239:
                case 243:
                    dispatchMessage(99, UnreadCache.createBundle(2, 1));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sends event what only to the client fromActivity, and only if that client is subscribed to
     * what; a null id, no subscribers or an unsubscribed id drop the event silently. Unlike
     * dispatchMessage, data may be null, leaving the message without data, and no notification is
     * raised. A failed send removes the client from clients.
     */
    final void sendToClient(int what, String fromActivity, Bundle data) {
        if (fromActivity != null) {
            final HashSet<String> clientIds = subscriptions.get(what);

            if (clientIds != null) {
                Message msg = Message.obtain(null, what);

                if (data != null) {
                    msg.setData(data);
                }

                if (clientIds.contains(fromActivity)) {
                    try {
                        clients.get(fromActivity).send(msg);
                        Logger.error("yq", "sending message " + what + " to " + fromActivity);
                    } catch (Exception ex) {
                        clients.remove(fromActivity);
                    }
                }
            }
        }
    }

    /**
     * Shows the new-activity notification under id 336, replacing any earlier one, without
     * consulting any user setting.
     */
    private final void showActivityNotification(Bundle data) {
        try {
            final long time = TimeUtils.currentTime();
            // Only IOException from parsing is caught; any other exception thrown in this block
            // reaches dispatchMessage.
            ActivCreatedPacket packet = ObjectTypeMapper.WIRE
                    .parseFrom(data.getByteArray("key_data"), ActivCreatedPacket.class);
            Activity act = packet.act;

            notificationBuilder.setContentTitle(appTitle);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            final String title = String.format(activityNoticeFormat, act.nick, act.title);
            notificationBuilder.setContentText(title);
            notificationBuilder.setTicker(title);
            notificationBuilder.setWhen(time);
            notificationBuilder.setAutoCancel(true);

            // Example: a message notification at time 10000 sets lastNotifyTime; an activity at
            // 12000 is 2000 later, below 5000, so it gets silent defaults and lastNotifyTime stays
            // 10000; one at 15000 gets DEFAULT_ALL and moves it to 15000.
            if (time - lastNotifyTime >= NOTIFY_INTERVAL_MS) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

                lastNotifyTime = time;
            } else {
                notificationBuilder.setDefaults(DEFAULTS_NO_SOUND_VIBRATE);
            }

            // All three notification methods use request code 0 and FLAG_UPDATE_CURRENT for the
            // same MainActivity intent, so they share one PendingIntent that is updated in place.
            Intent intent = new Intent(MessageService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(MessageService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);

            notificationManager.notify(336, notificationBuilder.build());
        } catch (IOException ex) {
            Logger.error("yq", "Error while parse ActivCreatedPacket", ex);
        }
    }

    /**
     * Turns an outgoing request into a packet: the case for what builds a fresh wrapper from data
     * with fromBundle, and the returned wrapper goes to connectionManager. Null data sends and
     * logs nothing, and an id with no case is only logged. Each call builds a new wrapper, and pw
     * is not kept after the call.
     */
    final void sendPacket(int what, Bundle data) {
        PacketWrapper pw = null;

        if (data != null) {
            Logger.error("yq", "MessageService -> sendPacket, message type " + what + ", bundle => " + data);

            switch (what) {
                case 1:
                    pw = new MulReqPacketWrapper().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 205:
                    pw = new LoginHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 212:
                    pw = new LogoutHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 204:
                    pw = new RegisterTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 217:
                    pw = new ChangePasswordRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 216:
                    pw = new ResetPasswordTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 208:
                    pw = new GetUserInfoTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 209:
                    pw = new SetUserInfoHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 203:
                    pw = new VericodeTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 222:
                    pw = new AddressListTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 219:
                    pw = new GetUsersOfAddrsTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 258:
                    pw = new MessageHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 260:
                    pw = new GetMessageHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 240:
                    pw = new BecomeFriendRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 237:
                    pw = new InviteFriendHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 235:
                    pw = new GetFriendListHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 321:
                    pw = new DeleteFriendRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 402:
                    pw = new GetAllCatesHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 327:
                    pw = new CreateActivityRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 328:
                    pw = new UpdateActivityHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 326:
                    pw = new VisibleActivityTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 329:
                    pw = new JoinActivityHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 330:
                    pw = new ParticipateActivityPacketWrapper().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 339:
                    pw = new VisibleActivityPacketWrapper().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 268:
                    pw = new GetShareArticleTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 404:
                    pw = new SearchActivityTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 332:
                    pw = new DeleteActivityRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 322:
                    pw = new GetActivityInfoHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 331:
                    pw = new ExitActivityHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 319:
                    pw = new InviteActivityHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 246:
                    pw = new ImageSigReqHandler().fromBundle(data);
                    Logger.debug("yq", "MessageService -> sendPacket, MSG_IMAGE_SEND, message id "
                            + pw.packet.getId());
                    connectionManager.sendPacket(pw);
                    break;

                case 400:
                    pw = new GetRecommendTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;

                case 273:
                    pw = new GetMessageSettingTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 274:
                    pw = new SetMessageSettingHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 267:
                    pw = new GetHomeArticleHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 510:
                    pw = new SearchClubTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 517:
                    pw = new GetMyClubTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 512:
                    pw = new GetClubActivHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 506:
                    pw = new CreateClubRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 514:
                    pw = new JoinClubHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 520:
                    pw = new InviteJoinClubHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 507:
                    pw = new UpdateClubHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 509:
                    pw = new OwnerClubPacketWrapper().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 515:
                    pw = new ExitClubHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 516:
                    pw = new KickOutHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 508:
                    pw = new DismissClubRequest().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 518:
                    pw = new GetClubMemberHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 431:
                    pw = new GetTravelListTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 406:
                    pw = new SearchTravelTask().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                case 511:
                    pw = new GetClubHandler().fromBundle(data);
                    connectionManager.sendPacket(pw);
                    break;
                default:
                    Logger.debug("yq", "MessageService -> sendPacket, unknown message id " + what);
                    break;
            }
        }
    }

    /**
     * Parses "key_data" as MessagePacket and notifies under id 502, replacing the previous one. On
     * IOException, when notifications are off or when the target is muted, nothing is shown and
     * the throttle time is untouched.
     */
    private final void showMessageNotification(Bundle data) {
        try {
            final long time = TimeUtils.currentTime();
            MessagePacket packet = ObjectTypeMapper.WIRE
                    .parseFrom(data.getByteArray("key_data"), MessagePacket.class);
            Message_ msg = packet.message;
            // The online user's message settings, as MessageSettingsActivity saves them.
            final UserSettings settings = UserSettings.getInstance();
            // Settings are reloaded for the online user on every call, so a change to them applies
            // from the next message on.
            settings.loadSettings(this, DataCache.getInstance(this).getOnlineUserId());

            // only notify when notifications are on and do-not-disturb is off for the target
            if (settings.messageNotification == 1
                    && ActivityDao.getNoDisturb(msg.toid, MessageService.this) == 0) {

                notificationBuilder.setContentTitle(messageTitle);
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                // With details off, both text and ticker are set to null, so the message content
                // is not placed in the notification.
                final String content = settings.displayMessageDetail == 1 ? ChattingMessage.getDisplayText(msg) : null;

                notificationBuilder.setContentText(content);
                notificationBuilder.setTicker(content);
                notificationBuilder.setWhen(time);
                notificationBuilder.setAutoCancel(true);

                // Same throttle as for activities, but a notification allowed to sound uses the
                // user's tone and vibration choices through messageDefaults instead of
                // DEFAULT_ALL.
                if (time - lastNotifyTime >= NOTIFY_INTERVAL_MS) {
                    notificationBuilder.setDefaults(messageDefaults(settings));

                    lastNotifyTime = time;
                } else {
                    notificationBuilder.setDefaults(DEFAULTS_NO_SOUND_VIBRATE);
                }

                Intent intent = new Intent(MessageService.this, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(MessageService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(pendingIntent);

                // Id 502 replaces the previous message notification; the unconditional variant
                // uses 503, so one of each can be shown at once.
                notificationManager.notify(502, notificationBuilder.build());
            }
        } catch (IOException ex) {
            Logger.error("yq", "Error while parse MessagePacket", ex);
        }
    }

    /**
     * Like showMessageNotification, but the target's do-not-disturb flag is not consulted and the
     * notification goes under id 503. The message notification setting still applies: when it is
     * not 1 the method returns before touching the builder or lastNotifyTime.
     */
    private final void showUnconditionalMessageNotification(Bundle data) {
        try {
            final long time = TimeUtils.currentTime();
            MessagePacket packet = ObjectTypeMapper.WIRE
                    .parseFrom(data.getByteArray("key_data"), MessagePacket.class);
            Message_ msg = packet.message;
            final UserSettings settings = UserSettings.getInstance();
            settings.loadSettings(this, DataCache.getInstance(this).getOnlineUserId());
            if (settings.messageNotification != 1) {
                return;
            }

            notificationBuilder.setContentTitle(messageTitle);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
            final String content = settings.displayMessageDetail == 1 ? ChattingMessage.getDisplayText(msg) : null;

            notificationBuilder.setContentText(content);
            notificationBuilder.setTicker(content);
            notificationBuilder.setWhen(time);
            notificationBuilder.setAutoCancel(true);

            if (time - lastNotifyTime >= NOTIFY_INTERVAL_MS) {
                notificationBuilder.setDefaults(messageDefaults(settings));

                lastNotifyTime = time;
            } else {
                notificationBuilder.setDefaults(DEFAULTS_NO_SOUND_VIBRATE);
            }

            Intent intent = new Intent(MessageService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(MessageService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pendingIntent);

            notificationManager.notify(503, notificationBuilder.build());
        } catch (IOException ex) {
            Logger.error("yq", "Error while parse MessagePacket", ex);
        }
    }

    /** Sound and vibration only where the user's 声音 / 振动 settings are on. */
    private static int messageDefaults(UserSettings settings) {
        // Examples: tone 1 and vibrate 0 give 0xFFFFFFFC | 1 = 0xFFFFFFFD, sound without
        // vibration; both 1 give 0xFFFFFFFF, equal to DEFAULT_ALL; both 0 leave the silent value
        // unchanged.
        return DEFAULTS_NO_SOUND_VIBRATE | (settings.messageTone == 1 ? Notification.DEFAULT_SOUND : 0)
                | (settings.messageVibrate == 1 ? Notification.DEFAULT_VIBRATE : 0);
    }

    /**
     * Returns the binder of the Messenger made in onCreate, which runs before onBind, so every
     * client that binds reaches the same handler.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.error("yq", "MessageService -> onBind");

        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.error("yq", "MessageService -> onCreate");

        // The handler comes first because the Messenger and all four monitors take it.
        handler = new ServiceMessageHandler(this);
        messenger = new Messenger(handler);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        storageMonitor = new StorageMonitor(handler);
        networkMonitor = new NetworkMonitor(handler);
        packageMonitor = new PackageMonitor(handler);
        homeKeyMonitor = new HomeKeyMonitor(this, handler);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(MessageService.this);

        dataStore = NetworkManager.getInstance(this);
        // The account cache registers before the socket opens, so the reply to a stored session
        // (206) already finds it.
        DataCache.getInstance(this).connect();
        connectionManager = SocketManager.getInstance(this);

        // Media eject broadcasts carry a file: data URI, and a filter matches an intent with data
        // only if it names the scheme, so without addDataScheme this receiver would never fire.
        storageFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        storageFilter.addDataScheme("file");
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The same holds for package broadcasts, whose data is a package: URI.
        packageFilter.addDataScheme("package");
        dialogFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(storageMonitor, storageFilter);
        registerReceiver(networkMonitor, networkFilter);
        registerReceiver(packageMonitor, packageFilter);
        registerReceiver(homeKeyMonitor, dialogFilter);

        // These texts are read once here and reused by every notification.
        appTitle = getResources().getString(R.string.app_name);
        activityNoticeFormat = getResources().getString(R.string.activity_notice_fmt);
        messageTitle = getResources().getString(R.string.nofitication_message_title);
    }

    /**
     * Tears down what onCreate set up; clients is cleared but subscriptions keeps its entries. The
     * four unregister calls must match the registrations in onCreate, since unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.error("yq", "MessageService -> onDestroy");

        clients.clear();

        unregisterReceiver(storageMonitor);
        unregisterReceiver(networkMonitor);
        unregisterReceiver(packageMonitor);
        unregisterReceiver(homeKeyMonitor);

        // Releases the managers obtained in onCreate, including the DataCache connection opened
        // there.
        dataStore.destroy();
        connectionManager.destroy();
        DataCache.getInstance(this).release();
    }

    /**
     * Type 104 in key_message_type stops the service; any other value, including -1 when the extra
     * is missing, is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY lets the system restart a killed service and call this with a null intent
        // when no start is pending, so the intent must be checked.
        if (intent != null) {
            final int action = intent.getIntExtra("key_message_type", -1);
            Logger.error("yq", "MessageService -> onStartCommand -> action: " + action);

            switch (action) {
                case 104:
                    stopSelf();
                    break;
                default:
                    break;
            }
        }

        return START_STICKY;
    }
}
