/*
 * Shows an activity's HTML description in a WebView and binds to the message service for the
 * fragment's lifetime. initContentView reads the public activity field directly, so that field
 * must be set before the view is created; a null desc renders an empty page. onCreate wraps a
 * TripDescHandler in the reply messenger before binding, and onDestroy unbinds with the same tag
 * and type list.
 */
package net.jalrilix.phone.fragment;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Activity;

public class TripDescFragment extends MessageFragment implements View.OnClickListener {

	public final static String TAG = TripDescFragment.class.getCanonicalName();

	// Message types this fragment registers for with the message service.
	private static final int[] MESSAGE_TYPES = {101, 207, 215};

	/**
	 * Read in initContentView with no null check on the object itself.
	 */
	public Activity activity;

    private TripDescHandler handler;
	private final ServiceConnection serviceConnection = new MessageServiceConnection(this, TAG, MESSAGE_TYPES);

	public static final TripDescFragment newInstance() {
		final TripDescFragment f = new TripDescFragment();
		return f;
	}

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("yq", "TripDescFragment -> initContentView");

        // The layout's root is the WebView itself, so the inflated view is cast and returned
        // directly.
        WebView payDeclaration = (WebView) inflater.inflate(R.layout.fragment_pay_declaration, container, false);
        WebSettings settings = payDeclaration.getSettings();
        // SINGLE_COLUMN asks the WebView to lay content out in one column no wider than the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With a null base URL, relative links and resources in desc have no page address to
        // resolve against.
        payDeclaration.loadDataWithBaseURL(null, activity.desc != null ? activity.desc : "", "text/html", "UTF-8", null);
        return payDeclaration;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default: {
                break;
            }
        }
    }

	/**
	 * The handler and reply messenger exist before binding, so both are ready when the connection
	 * callback runs.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new TripDescHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(getActivity(), serviceConnection);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindMessageService(getActivity(), serviceConnection, TAG, MESSAGE_TYPES);
	}
}
