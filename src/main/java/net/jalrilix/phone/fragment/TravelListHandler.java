/*
 * Handles message-service replies for the travel list fragment on the main thread, holding the
 * fragment only weakly. Message 101 always triggers a reload, and 130 triggers one only the first
 * time. Replies 431 and 432 end the pull-to-refresh, show a login error toast or merge the parsed
 * page into the fragment's travels, and then hide the loading view. Paging state lives in the
 * fragment's pageIndex and offset fields, which only this handler advances after a successful
 * page.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Travel;
import net.jalrilix.yactivity.protocol.TravelListPacket;

final class TravelListHandler extends Handler {
	private final WeakReference<TravelListFragment> fragmentRef;

	public TravelListHandler(TravelListFragment fragment) {
		fragmentRef = new WeakReference<TravelListFragment>(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		final TravelListFragment fragment = fragmentRef.get();
		if (fragment != null) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 101:
				{
					fragment.loadTravels(true, true);
				}
				break;
				
			case 130:
				{
					// autoLoaded makes this automatic load happen at most once for each fragment
					// instance.
					if( !fragment.autoLoaded ){
						fragment.loadTravels(true, true);
						fragment.autoLoaded = true;
					}
				}
				break;
				
			case 431:
				// No break here, so 431 logs and then runs the same handling as 432.
				Logger.error("yq", "FeatureFragment -> handleMessage MSG_GET_TRAVEL_LIST");
			case 432:
				if( fragment.listView != null ){
					fragment.listView.onRefreshComplete();
				}
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "FeatureFragment -> handleMessage MSG_TRAVEL_LIST -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch( resultCode ){
				case 0:
					{
						switch( errorCode ){
						case 12:
							Toast.makeText(fragment.getActivity(), R.string.login_error_user_not_exists, Toast.LENGTH_SHORT).show();
							break;
							
						case 13:
							Toast.makeText(fragment.getActivity(), R.string.login_error_account_frozen, Toast.LENGTH_SHORT).show();
							break;
		
						case 14:
							Toast.makeText(fragment.getActivity(), R.string.login_error_incorrect_password, Toast.LENGTH_SHORT).show();
							break;
						}
					}
					break;
					
				case 1:
					{
						try {
							boolean hasData = false;
							// When the reply has key_reload set, the list is cleared first and
							// hasData forces an adapter refresh even if the page is empty.
							boolean reload = data.getBoolean("key_reload", false);
							if( reload ){
								fragment.travels.clear();
								hasData = true;
							}
							TravelListPacket travelListPacket = ObjectTypeMapper.ProtoParser.parseFrom(data.getByteArray("key_data"), TravelListPacket.class);
							List<Travel> travelList = travelListPacket.travel;
							if( travelList != null ){
								if( travelList.size() > 0 ){
									fragment.travels.addAll(travelList);
									// Paging advances only on a non-empty page; from pageIndex 0 a
									// page of results makes it 1 and the offset 20.
									fragment.pageIndex++;
									fragment.offset = fragment.pageIndex * 20;
									hasData = true;
								}else{
									// An empty page leaves pageIndex and offset unchanged, so the
									// next pull-up asks for the same offset again.
									Toast.makeText(fragment.getActivity(), R.string.info_no_more_records, Toast.LENGTH_SHORT).show();
								}
							}
							if( hasData && fragment.adapter != null ){
								fragment.adapter.notifyDataSetChanged();
							}
						} catch (IOException e) {
							Logger.error("yq", "Error while parse TravelListPacket", e);
						}
					}
					break;
					
				default:
					{
						// Do nothing
					}
					break;
				}
				// Runs after every reply, whatever its result, so the loading view is hidden even
				// after an error or a parse failure.
				if( fragment.loadingView != null && fragment.loadingView.getVisibility() != View.GONE ){
					fragment.loadingView.setVisibility(View.GONE);
				}
				break;
				
			default:
				break;
			}
		}
	}
}
