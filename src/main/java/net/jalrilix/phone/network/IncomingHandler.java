/*
 * Receives service replies; each message goes unchanged to default Handler handling.
 */
package net.jalrilix.phone.network;

import android.os.Handler;
import android.os.Message;

final class IncomingHandler extends Handler
{
	@Override
	public void handleMessage(Message msg)
	{
		int type = msg.what;

		super.handleMessage(msg);
	}

}
