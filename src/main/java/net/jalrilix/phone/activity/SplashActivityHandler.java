/*
 * Moves SplashActivity on when startup finishes. It holds the activity weakly and acts only while
 * the activity is alive. Message 107 navigates onward. Message 111 finishes the splash screen and
 * then navigates. Messages 109, 110, 113 and 114 are consumed with no effect. Any other code goes
 * to Handler's default handling.
 */
package net.jalrilix.phone.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class SplashActivityHandler extends Handler{
	private final WeakReference<SplashActivity> activityRef;

	public SplashActivityHandler(SplashActivity activity){
		activityRef = new WeakReference<SplashActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
        SplashActivity activity = activityRef.get();
        if (activity != null) {
    		switch (msg.what){
    		case 107:
    			Logger.error("yq", "MSG_SUCCESS: startApp");
    			activity.navigateNext();
    			break;
    		case 109:
    		case 110:
    		case 113:
    		case 114:
        		break;
        	case 111:
    			// finish runs before navigateNext. Finishing only marks the activity for removal,
    			// so navigateNext can still use it as a context afterwards.
    			activity.finish();
    			activity.navigateNext();
        		break;
    		default:
    	    	super.handleMessage(msg);
    		}
        }
    }
}
