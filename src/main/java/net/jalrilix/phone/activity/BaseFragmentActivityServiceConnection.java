/*
 * Does the same job as the BaseActivity connection, but for a BaseFragmentActivity. When the
 * service binds, a Messenger is stored on the activity, and a message with what 100 is sent. It
 * carries the class name, the codes the activity wants to receive, and the activity's
 * replyMessenger as replyTo. When the service disconnects, the stored Messenger goes back to null,
 * so code that sends must first check that the service is bound.
 */
package net.jalrilix.phone.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class BaseFragmentActivityServiceConnection implements ServiceConnection {

    final BaseFragmentActivity activity;

    private final String className;

    private final int[] interestedMessages;

    public BaseFragmentActivityServiceConnection(BaseFragmentActivity pActivity, String className, int[] interestedMessages) {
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

        // Message.obtain takes the message from the platform pool, and no target Handler is needed
        // because it is sent through a Messenger.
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
