/*
 * Renders an activity's trip plan: start and end times, first location, meeting point, head count,
 * estimated price, and one inflated tab per Trip entry with its title, image and text. Everything
 * is read once from the activity field in initContentView, so later changes to that field are not
 * shown. Each optional value is written only when present; otherwise the layout's own text stays.
 * onCreate wraps a TripPlanHandler in the reply messenger before binding to the message service,
 * and onDestroy unbinds with the same tag and type list.
 */
package net.jalrilix.phone.fragment;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Trip;

public class TripPlanFragment extends MessageFragment implements View.OnClickListener {

	public final static String TAG = TripPlanFragment.class.getCanonicalName();

	// Message types this fragment registers for with the message service.
	private static final int[] MESSAGE_TYPES = {101, 207, 215};

    private TripPlanHandler handler;
	private final ServiceConnection serviceConnection = new MessageServiceConnection(this, TAG, MESSAGE_TYPES);
	/**
	 * The library's shared singleton; it is used to load each trip tab's image.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Must be set before the view is created, because initContentView reads it without a check.
	 */
	public Activity activity;

	public static final TripPlanFragment newInstance() {
		final TripPlanFragment f = new TripPlanFragment();
		return f;
	}

	@Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView layout = (ScrollView) inflater.inflate(R.layout.fragment_trip_plan, container, false);
		// Times go through TimeUtils.format; a null time leaves the layout's default text.
		if(activity.act_t != null) {
			((TextView) layout.findViewById(R.id.begin_time)).setText(TimeUtils.format(activity.act_t));
		}
		if(activity.end_t != null) {
			((TextView) layout.findViewById(R.id.end_time)).setText(TimeUtils.format(activity.end_t));
		}
		// Only the first entry of the location list is shown, and an empty list is treated like a
		// null one.
		if(activity.location != null && activity.location.size() > 0) {
			((TextView) layout.findViewById(R.id.location)).setText(activity.location.get(0).location);
		}
		if(activity.meetLoc != null) {
			((TextView) layout.findViewById(R.id.meet_location)).setText(activity.meetLoc.location);
		}

		// Produces for example "3/5" when person_n is 3 and person_u is 5, or just "3" when
		// person_u is null.
		StringBuilder buffer = new StringBuilder();
		buffer.append(activity.person_n);
		if(activity.person_u != null) {
			buffer.append('/');
			buffer.append(activity.person_u);
		}
		((TextView)layout.findViewById(R.id.average_price)).setText(buffer.toString());

		// Formatted with Double.toString, so an estimate of 120 shows as "120.0" followed by the
		// per-person unit suffix.
		if(activity.estimate != null) {
			((TextView) layout.findViewById(R.id.price)).setText(Double.toString(activity.estimate) + "(元/人)");
		}

		// Each Trip gets its own tab, appended to the container in list order.
		if(activity.trip != null && activity.trip.size() > 0) {
			LinearLayout container1 = (LinearLayout)layout.findViewById(R.id.ll_trip_container);
			for(Trip trip : activity.trip) {
				// Inflated with a null parent, so the tab root's layout attributes are not
				// applied; addView then gives it the container's default layout params.
				View tripPart = inflater.inflate(R.layout.include_trip_tab, null);

				if(trip.title != null) {
					((TextView)tripPart.findViewById(R.id.img_title_trip)).setText(trip.title);
				}
				// The image loads into this tab's own ImageView, so each tab shows its own
				// picture.
				if(trip.image != null) {
					ImageView iv = (ImageView) tripPart.findViewById(R.id.img_trip_descrip);
					imageLoader.displayImage(trip.image, iv);
				}
				if(trip.content != null) {
					((TextView)tripPart.findViewById(R.id.tv_trip_descrip)).setText(trip.content);
				}
				container1.addView(tripPart);
			}
		}
        return layout;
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
	 * The reply messenger is set before binding, so it is ready when the connection callback runs.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new TripPlanHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(getActivity(), serviceConnection);
	}

    @Override
	public void onDestroy() {
		super.onDestroy();
		unbindMessageService(getActivity(), serviceConnection, TAG, MESSAGE_TYPES);
	}
}
