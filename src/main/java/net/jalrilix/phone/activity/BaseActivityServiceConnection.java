/*
 * Links a BaseActivity to a bound service through Messenger objects. When the binder arrives, a
 * Messenger wrapping it is stored on the activity, and a registration message with what 100 is
 * sent right away. That message carries this connection's class name and its array of message
 * codes, and sets replyTo to the activity's replyMessenger so that replies reach the activity. On
 * disconnect the stored Messenger is set back to null, so activity code must check for null before
 * sending.
 */
package net.jalrilix.phone.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class BaseActivityServiceConnection implements ServiceConnection {

    final BaseActivity activity;

    private final String className;

    private final int[] interestedMessages;

    public BaseActivityServiceConnection(BaseActivity pActivity, String className, int[] interestedMessages) {
        super();

        this.activity = pActivity;
        this.className = className;
        this.interestedMessages = interestedMessages;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceMessenger = new Messenger(service);

        final Bundle bundle = new Bundle();
        bundle.putString("key_class_name", this.className);
        bundle.putIntArray("key_interested_message", this.interestedMessages);

        // The message is sent at once, so the registration arrives before anything else sent
        // through the new Messenger.
        final Message message = Message.obtain(null, 100);
        message.setData(bundle);
        message.replyTo = activity.replyMessenger;

        try {
            activity.serviceMessenger.send(message);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceMessenger = null;
    }
}
