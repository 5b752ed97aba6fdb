/*
 * Receives message-service replies for the home fragment on the main thread and turns a
 * recommendation response into banner, shortcut, activity-entry and travel-entry views. Messages
 * 101 and 130 show the progress indicator, and 120 advances the banner pager every 6000 ms by
 * re-posting itself. 400 and 401 parse a RecommendInfoPacket, rebuild each section from it, and
 * then fade out the progress layout. The handler writes straight into the fragment's
 * package-visible fields (banners, shortcuts, layouts, adapters, pendingRefresh), so those fields
 * must be set up before replies arrive.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.Banner;
import net.jalrilix.phone.model.CategoryItem;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.RecommendInfoPacket;
import net.jalrilix.yactivity.protocol.Travel;

/**
 * Holds the fragment only weakly, so pending or delayed messages do not keep it alive; once it is
 * collected, every message is ignored, and that also ends the banner rotation loop.
 */
final class RecommendHandler extends Handler {
	private final WeakReference<HomeFragment> fragmentRef;

	public RecommendHandler(HomeFragment fragment) {
		fragmentRef = new WeakReference<HomeFragment>(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		final HomeFragment fragment = fragmentRef.get();
		if (fragment != null) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 101:
				fragment.showProgress(true);
				break;
				
			case 120:
				{
					// rotate the banner pager
			   		if( fragment.bannerPager != null ){
			   			// The page index wraps with the modulo, so with 3 banners a current page
			   			// of 2 becomes 3 % 3 = 0, back to the first banner.
			   			int size = fragment.banners.size();
			   			if( size > 0 ){
			   				fragment.currentPage++;
			   				fragment.currentPage %= size;
			   				fragment.bannerPager.setCurrentItem(fragment.currentPage);
			   			}
			   		}
			   		// Re-posts itself even when there are no banners, so the loop keeps running
			   		// and starts rotating as soon as banners arrive.
			   		this.sendEmptyMessageDelayed(120, 6000);
				}
		   		break;
		   		
			case 130:
				// Once the first recommendation reply has set pendingRefresh, later 130 messages
				// no longer bring up the progress indicator.
				if( !fragment.pendingRefresh ){
					fragment.showProgress(true);
				}
				break;
				
			case 400:
				// No break here, so 400 logs and then runs the same handling as 401.
				Logger.error("yq", "Feature2Fragment -> handleMessage MSG_GET_RECOMMEND");
			case 401:
		        // On the first reply pendingRefresh is still false, so the pull-to-refresh view is
		        // completed only on later replies.
		        if( fragment.pendingRefresh && fragment.refreshScrollView != null ){
		        	fragment.refreshScrollView.onRefreshComplete();
		        }
			    fragment.pendingRefresh = true;
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
		        Logger.error("yq", "Feature2Fragment -> handleMessage MSG_RECOMMEND_INFO -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch( resultCode ){
				case 1:
					try {
						// Parsing comes before any list is cleared, so a parse failure caught
						// below leaves the current banners, shortcuts and entries unchanged.
						RecommendInfoPacket recommendInfoPacket = ObjectTypeMapper.ProtoParser.parseFrom(data.getByteArray("key_data"), RecommendInfoPacket.class);
						{ // banners
					   		fragment.banners.clear();
							if( recommendInfoPacket.adsActiv != null ){
								for( Activity activity : recommendInfoPacket.adsActiv ){
									fragment.banners.add(new Banner(activity.actid, -1, activity.image));
								}
							}
							if( fragment.bannerAdapter != null ){
								fragment.bannerAdapter.notifyDataSetChanged();
							}
							// keep a single rotation loop running
							this.removeMessages(120);
					   		this.sendEmptyMessageDelayed(120, 6000);
						}
						{ // category
							if( recommendInfoPacket.category != null ){
								// At most six shortcuts are shown; with 9 categories only indices
								// 0 to 5 are read, and null categories among them are skipped, so
								// fewer than six may appear.
								int maxNum = recommendInfoPacket.category.size();
								final int 	MAX_SHORTCUT = 6;
								if( maxNum > MAX_SHORTCUT ){
									maxNum = MAX_SHORTCUT;
								}
								// Shortcuts are cleared only when the packet carries a category
								// list; a packet without one keeps the previous shortcuts.
								fragment.shortcuts.clear();
								for( int i = 0; i < maxNum; i++ ){
									Category category = recommendInfoPacket.category.get(i).category;
									if( category != null ){
										fragment.shortcuts.add(new CategoryItem(category.cateid, category.name, category.icon));
									}
								}
								if( fragment.shortcutAdapter != null ){
									fragment.shortcutAdapter.notifyDataSetChanged();
								}
							}
						}
						{ // recommendActiv
							// The entry views are rebuilt from scratch only when both the list and
							// the layout exist; otherwise the old views stay on screen.
							if( recommendInfoPacket.recommendActiv != null && fragment.entryLayout != null ){
								fragment.entryLayout.removeAllViews();
								for( Activity activity : recommendInfoPacket.recommendActiv ){
									// Inflated without a parent; the row is attached to
									// entryLayout once every field has been filled in.
									LinearLayout layout = (LinearLayout)fragment.inflater.inflate(R.layout.activity_entry, null, false);
									ImageView activityImage = (ImageView)layout.findViewById(R.id.feature_entry_image);
									TextView activityTitle = (TextView)layout.findViewById(R.id.feature_entry_title);
									TextView activityAuthor = (TextView)layout.findViewById(R.id.feature_entry_author);
									ImageView authorImage = (ImageView)layout.findViewById(R.id.feature_entry_icon);
									TextView activityDate = (TextView)layout.findViewById(R.id.feature_entry_time);
									TextView activityLocation = (TextView)layout.findViewById(R.id.feature_entry_location);
									TextView activityCost = (TextView)layout.findViewById(R.id.feature_entry_area);
									TextView activityArea = (TextView)layout.findViewById(R.id.feature_entry_dash);
									TextView activityParticipants = (TextView)layout.findViewById(R.id.feature_entry_num);
									TextView activityPublishCount = (TextView)layout.findViewById(R.id.feature_entry_spec);
									
									// Clicking
									final String activityId = activity.actid;
									// The listener captures this activity's id, so each row opens
									// its own activity.
									layout.setOnClickListener(new RecommendItemClickListener(RecommendHandler.this, fragment, activityId));
									
									// Activity Image
									String imageUrl = activity.image;
									if( !TextUtils.isEmpty(imageUrl) ){
										// Requests a square crop of iconSize by iconSize; an empty
										// or null URL leaves the layout's default image.
										fragment.imageLoader.displayImage(ImageUtils.buildCroppedUrl(imageUrl, fragment.iconSize, fragment.iconSize, fragment.imageSize), activityImage);
									}
									
									// Activity Title
									activityTitle.setText(activity.title);
									
									// Activity Author
									if( activity.nick != null ){
										activityAuthor.setText(activity.nick);
									}
									
									// Author Icon
									String authorIcon = activity.icon;
									if( authorIcon != null ){
										// Only null is checked here, so an empty icon string is
										// still passed to the URL builder.
										fragment.imageLoader.displayImage(ImageUtils.buildCroppedUrl(authorIcon, fragment.itemSpacing, fragment.itemSpacing, fragment.imageSize), authorImage);
									}
									
									// Activity Date/Duration
									{
										// act_t is in seconds and is multiplied by 1000 to get
										// milliseconds, so 1500 becomes 1500000. The four branches
										// show date plus duration, date only, duration only, or
										// leave the text untouched when both are missing.
										Long date = activity.act_t;
										Integer duration = activity.duration;
										if( date != null ){
											if( duration != null ){
												activityDate.setText(String.format(fragment.footerText, TimeUtils.formatDate(date * 1000), TimeUtils.formatDuration(duration)));
											}else{
												activityDate.setText(TimeUtils.formatDate(date * 1000));
											}
										}else{
											if( duration != null ){
												activityDate.setText(TimeUtils.formatDuration(duration));
											}
										}
									}
									
									//Activity Location
									{
										// Only the first location is shown, and the location list
										// is expected to be non-null here.
										if( activity.location.size() > 0 ){
											activityLocation.setText(activity.location.get(0).location);
										}
									}
									
									//Activity Cost
									Double estimate = activity.estimate;
									// Null, zero and negative estimates leave the cost view as it
									// was inflated.
									if( estimate != null && estimate > 0 ){
										activityCost.setText(String.format(fragment.hintText, estimate.toString()));
									}
									
									//Activity Area
									activityArea.setText("");
									
									//Activity Participants
									int pupleCount = ActivityRecord.countPersons(activity.part);
									Integer maxPerson = activity.person_u;
									if( maxPerson != null ){
										activityParticipants.setText(String.format(fragment.titleText, Integer.valueOf(pupleCount), maxPerson));
									}else{
										activityParticipants.setText(Integer.toString(pupleCount));
									}
									
									//Activity Published count
									Integer count = activity.organizeN;
									// The organize count is shown only when the packet supplies
									// one.
									if( count != null ){
										activityPublishCount.setText("已组织过" + count.toString() + "次活动");
									}
									fragment.entryLayout.addView(layout);
								}
							}
						}
						{ // recommendTravel
							if( recommendInfoPacket.recommendTravel != null ){
								if( fragment.promoLayout != null ){
									fragment.promoLayout.removeAllViews();
									for( Travel travel : recommendInfoPacket.recommendTravel ){
										LinearLayout layout = (LinearLayout)fragment.inflater.inflate(R.layout.place_entry, null, false);
										ImageView placeImage = (ImageView)layout.findViewById(R.id.feature_place_image);
										TextView placeName = (TextView)layout.findViewById(R.id.feature_place_title);
										TextView placeLocation = (TextView)layout.findViewById(R.id.feature_place_location);
										TextView placeDuration = (TextView)layout.findViewById(R.id.feature_place_time);
										TagGroup placeTags = (TagGroup)layout.findViewById(R.id.feature_place_tags);
										TextView placePraiseCount = (TextView)layout.findViewById(R.id.feature_place_count);
										TextView placeDescription = (TextView)layout.findViewById(R.id.feature_place_abstract);

										// The travel is serialized now, so the click listener
										// carries a byte copy to pass on rather than the live
										// object.
										final byte[] tavelData = travel.toByteArray();
										layout.setOnClickListener(new TravelItemClickListener(RecommendHandler.this, fragment, tavelData));
										
										//Place Image
										String imageUrl = travel.image;
										if( !TextUtils.isEmpty(imageUrl) ){
											// The image is resized to the full screen width and
											// 180 dp in height; at a density of 2.0 that is 360
											// px.
											fragment.imageLoader.displayImage(ImageUtils.buildResizedUrl(imageUrl, fragment.screenWidth, (int)(180.0F * fragment.density), fragment.imageSize), placeImage);
										}
										
										//Place Title
										placeName.setText(travel.title);
										
										//Place Location
										{
											if( travel.locat.size() > 0 ){
												placeLocation.setText(travel.locat.get(0).location);
											}
										}
										
										//Place Duration
										Integer duration = travel.duration;
										if( duration != null ){
											placeDuration.setText(TimeUtils.formatTravelDuration(duration));
										}
										
										//Place Tags
										{
											List<String> tags = travel.tag;
											// Tags are set only when the list is non-empty, so an
											// empty list keeps the layout's default tag group.
											if( tags != null && tags.size() > 0 ){
												placeTags.setTags(travel.tag);
											}
										}
										
										//Place Praise Count
										if( NumberUtils.toInt(travel.praiseN) > 0 ){
											placePraiseCount.setVisibility(View.VISIBLE);
											placePraiseCount.setText(String.valueOf(travel.praiseN));
										}
										
										//Place Description
										placeDescription.setText(Html.fromHtml(travel._abstract));
										fragment.promoLayout.addView(layout);
									}
								}
							}
						}
					} catch (IOException e) {
						Logger.error("yq", "Error while parse RecommendInfoPacket", e);
					}
					break;
					
				case 0:
					// Error codes 12, 13 and 14 map to login error toasts; any other code shows
					// nothing.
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
						
					default:
						break;
					}
					
				// The error case falls through into this empty default, so it ends at the same
				// break.
				default:
					{
						// Do nothing
					}
					break;
				}
				// Runs after every reply, whatever its result, so the progress layout is hidden
				// and faded out even when parsing failed or an error was reported.
				if( fragment.progressLayout != null && fragment.progressLayout.getVisibility() != View.GONE ){
					fragment.progressLayout.setVisibility(View.GONE);
					fragment.progressLayout.startAnimation(fragment.fadeAnimation);
				}
				break;
				
			default:
				break;
			}
		}
	}
}
