/*
 * Handles messages for the club list screen on the Looper of the thread that built it. It holds
 * the activity only weakly, so messages that arrive after the activity is collected are dropped.
 * For codes 1 and 2 it ends the pull-to-refresh and, on result code 1, rebuilds activity.clubs
 * from a MulRepPacket that holds exactly two replies. Each reply of packet type 2049 with at least
 * one club adds a header row and then one row per club. clubListButton is shown only if some reply
 * added rows. The listed 5xx codes with result 1, and code 101, make the activity reload clubs.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.adapter.ClubListItem;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubInfosPacket;
import net.jalrilix.yactivity.protocol.MulRepPacket;

final class MyClubListHandler extends Handler {
	
	private final WeakReference<MyClubListActivity> activityRef;

	public MyClubListHandler(MyClubListActivity activity) {
		super();
		
		activityRef = new WeakReference<MyClubListActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		MyClubListActivity activity = activityRef.get();
		
		if(null == activity)
			return;
		
		Bundle data = msg.getData();
		
		int resultCode = -1;
		int errorCode = -1;
		
		MulRepPacket mulRepPacket = null;
		
		switch(msg.what) {
		case 1:
		case 2:{
			
			activity.listView.onRefreshComplete();
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "MyClubListActivity -> handleMessage(MSG_MUL_REP)" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			switch(resultCode) {
			case 1:{
				
				byte[] packetdata = data.getByteArray("key_data");
				String className = data.getString("key_class_name");
				
				boolean ok = false;
				
				try {
					
					// Payloads with any other class name are not parsed; ok stays false and the
					// button is hidden.
					if(className.equals(MyClubListActivity.canonicalClassName)) {
						
						mulRepPacket = ObjectTypeMapper.WIRE.parseFrom(packetdata, MulRepPacket.class);

						// With a reply count other than two, the existing rows are kept and not
						// redrawn, but the button is still hidden.
						if(null != mulRepPacket.rep && mulRepPacket.rep.size() == 2) {
							
							activity.clubs.clear();
							
							ProtocolPacket packet = ProtocolPacket.parse(mulRepPacket.rep.get(0).toByteArray());
							ClubInfosPacket clubs = null;
							ClubListItem item = null;
							
							// section and position continue from the first list into the second one
							int section = -1;
							int i = -1;
							
							if(packet != null 
									&& packet.getType() == 2049) {
								
								clubs = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(),
										ClubInfosPacket.class);
								
								if(null != clubs.club && clubs.club.size() > 0) {
									
									item = new ClubListItem();
									// Type 1 marks the header of the first list, type 2 the header
									// of the second, and type 0 a club row.
									item.type = 1;
									item.section = 0;
									item.position = 0;
									item.club = null;
									activity.clubs.add(item);
									
									// Starting at 0 makes the first club position 1, right after
									// the header at position 0.
									i = 0;
									
									for(Club sub : clubs.club) {
										item = new ClubListItem();
										item.type = 0;
										item.section = 0;
										item.position = ++i;
										item.club = sub;
										activity.clubs.add(item);
									}
									
									ok = true;
									section = 0;
								}
							}
							
							packet = ProtocolPacket.parse(mulRepPacket.rep.get(1).toByteArray());
							
							if(null != packet 
									&& packet.getType() == 2049) {
								
								clubs = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ClubInfosPacket.class);
								
								if(null != clubs.club && clubs.club.size() > 0) {
									
									// Example: if the first reply held 2 clubs, section goes from
									// 0 to 1 and this header takes position 3 after 0, 1 and 2. If
									// the first reply added nothing, section -1 becomes 0 and i -1
									// gives position 0.
									section++;
									
									item = new ClubListItem();
									item.type = 2;
									item.section = section;
									item.position = ++i;
									item.club = null;
									activity.clubs.add(item);
									
									for(Club sub : clubs.club) {
										item = new ClubListItem();
										item.type = 0;
										item.section = section;
										item.position = ++i;
										item.club = sub;
										activity.clubs.add(item);
									}
									
									ok = true;
								}
							}
							
							activity.adapter.notifyDataSetChanged();
						}
					}
					
				} catch (IOException e) {
					// The adapter is redrawn with whatever rows were added before the failure. ok
					// keeps its value, so the button still shows if the first reply had succeeded.
					Logger.error("yq", "Error while parse MulRepPacket", e);
					activity.adapter.notifyDataSetChanged();
				} catch (PacketException e) {
					Logger.error("yq", "Error while parse MulRepPacket", e);
					activity.adapter.notifyDataSetChanged();
				}
				
				if(ok) {
					if(null != activity.clubListButton && activity.clubListButton.getVisibility() != View.VISIBLE) {
						activity.clubListButton.setVisibility(View.VISIBLE);
					}
				} else {
					if(null != activity.clubListButton && activity.clubListButton.getVisibility() != View.GONE) {
						activity.clubListButton.setVisibility(View.GONE);
					}
				}
				
				break;
			}
			default:{
				break;
			}
			}
			
			// The loading view is hidden for codes 1 and 2 whatever the result code.
			if(null != activity.inflatedView && activity.inflatedView.getVisibility() != View.GONE) {
				activity.inflatedView.setVisibility(View.GONE);
				activity.inflatedView.startAnimation(activity.loadAnimation);
			}
			
			break;
		}
		case 506:
		case 507:
		case 508:
		case 514:
		case 515:
		case 516:
		case 520:{
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "MyClubListActivity -> handleMessage(MSG_CREATE_CLUB|MSG_UPDATE_CLUB)" + " -> resultCode: " 
			        + resultCode + "   errorCode: " + errorCode);
			
			// Only success triggers a reload; other results are just logged.
			switch(resultCode) {
			case 1: {
				activity.loadClubs(true);
				break;
			}
			}
			
			break;
		}
		case 101: {
			activity.loadClubs(true);
			break;
		}
		}
	}

}
