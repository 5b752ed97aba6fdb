/*
 * Turns each incoming ProtocolPacket into a PacketWrapper that decodes it and carries a result
 * Bundle for the caller. process handles replies: it switches on the packet's own type and, for
 * several types, also on the packetType of the request that was sent, copying ids, class names and
 * message types from the request or the extras Bundle into the reply's result. For type 17 replies
 * it also parses the body as a ResultPacket and, for two error codes, resends app info and/or the
 * stored session through SocketManager. processEvent handles events that arrive without a request,
 * and processHistoryPacket handles replayed history, collecting message packets into a
 * MsgListPacket builder instead of wrapping them. Each method returns null for a null packet or a
 * type it does not handle.
 */
package net.jalrilix.phone.packet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.request.ActivityCreatedTask;
import net.jalrilix.phone.request.ActivityDismedPacketWrapper;
import net.jalrilix.phone.request.ActivityInfoTask;
import net.jalrilix.phone.request.ActivityUpdatedTask;
import net.jalrilix.phone.request.AcceptFriendHandler;
import net.jalrilix.phone.request.AddressListTask;
import net.jalrilix.phone.request.AllCatesTask;
import net.jalrilix.phone.request.AppInfoTask;
import net.jalrilix.phone.request.ArticlesRequest;
import net.jalrilix.phone.request.BecomeFriendRequest;
import net.jalrilix.phone.request.ChangePasswordRequest;
import net.jalrilix.phone.request.CreateActivityRequest;
import net.jalrilix.phone.request.CreateClubRequest;
import net.jalrilix.phone.request.DeleteActivityRequest;
import net.jalrilix.phone.request.DismissClubRequest;
import net.jalrilix.phone.request.ExitClubHandler;
import net.jalrilix.phone.request.FriendInfoHandler;
import net.jalrilix.phone.request.FriendListHandler;
import net.jalrilix.phone.request.FriendRegisteredHandler;
import net.jalrilix.phone.request.ForwardDataRequest;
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
import net.jalrilix.phone.request.HistoryTask;
import net.jalrilix.phone.request.ImageSigRepHandler;
import net.jalrilix.phone.request.ImageSigReqHandler;
import net.jalrilix.phone.request.InviteActivityHandler;
import net.jalrilix.phone.request.InviteFriendHandler;
import net.jalrilix.phone.request.InviteFriendSentHandler;
import net.jalrilix.phone.request.InviteJoinClubHandler;
import net.jalrilix.phone.request.InvitedHandler;
import net.jalrilix.phone.request.JoinActivityHandler;
import net.jalrilix.phone.request.JoinClubHandler;
import net.jalrilix.phone.request.KickOutHandler;
import net.jalrilix.phone.request.LoginHandler;
import net.jalrilix.phone.request.LogoutHandler;
import net.jalrilix.phone.request.MessageListHandler;
import net.jalrilix.phone.request.MessageHandler;
import net.jalrilix.phone.request.PassthroughPacketWrapper;
import net.jalrilix.phone.request.MulRepPacketWrapper;
import net.jalrilix.phone.request.MulReqPacketWrapper;
import net.jalrilix.phone.request.MultActivPacketWrapper;
import net.jalrilix.phone.request.OfflinePacketWrapper;
import net.jalrilix.phone.request.OnlinePacketWrapper;
import net.jalrilix.phone.request.VisibleActivityPacketWrapper;
import net.jalrilix.phone.request.OwnerClubPacketWrapper;
import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.request.ParticipateActivityPacketWrapper;
import net.jalrilix.phone.request.PassthroughRequest;
import net.jalrilix.phone.request.PublicKeyTask;
import net.jalrilix.phone.request.RecommendInfoTask;
import net.jalrilix.phone.request.RegisterTask;
import net.jalrilix.phone.request.ResetPasswordTask;
import net.jalrilix.phone.request.SearchActivResultTask;
import net.jalrilix.phone.request.SearchActivityTask;
import net.jalrilix.phone.request.SearchClubTask;
import net.jalrilix.phone.request.SearchTravelTask;
import net.jalrilix.phone.request.SearchTravelResultHandler;
import net.jalrilix.phone.request.SessionHandler;
import net.jalrilix.phone.request.SetMessageSettingHandler;
import net.jalrilix.phone.request.SetUserInfoHandler;
import net.jalrilix.phone.request.TravelInfoHandler;
import net.jalrilix.phone.request.TravelListHandler;
import net.jalrilix.phone.request.UpdateActivityHandler;
import net.jalrilix.phone.request.UpdateClubHandler;
import net.jalrilix.phone.request.UserInfoTask;
import net.jalrilix.phone.request.UserListTask;
import net.jalrilix.phone.request.VericodeTask;
import net.jalrilix.phone.request.VisibleActivityTask;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.MsgListPacket.Builder;
import net.jalrilix.yactivity.protocol.ResultPacket;

/**
 * Has no fields, so calls share no state through this class; each method works only from its
 * arguments, plus SocketManager and SessionDAO inside process.
 */
public final class PacketProcessor {
	
	
	/**
	 * request is the wrapper whose reply pp is, and extras holds caller flags such as key_reload,
	 * key_friend, key_user_id and key_class_name. Types 21 and 1281 allow a null request; the
	 * other branches that read request.packetType or request.result expect one, and the branches
	 * that read extras expect it to be non-null.
	 */
	public static final PacketWrapper process(PacketWrapper request, ProtocolPacket pp, Bundle extras, Context context) {
		PacketWrapper wrapper = null;
		if (pp != null) {
			int type = pp.getType();
			Logger.error("yq", "PacketProcessor -> process packet type: " + type);
			switch (type) {
			
			case 2:
				// A packetType of 1 means the request is a MulReqPacketWrapper, which the cast
				// below relies on; its className is carried into the reply under key_class_name.
				wrapper = new MulRepPacketWrapper().withPacket(pp);
				if (request.packetType == 1)
					wrapper.result.putString("key_class_name", ((MulReqPacketWrapper)request).className);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 16:
				wrapper = new PublicKeyTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 17:
				// For type 17 the decoder is chosen by what was asked, not by the reply. For
				// example, a request of type 259 gets a LoginHandler and one of 2050 gets a
				// CreateClubRequest.
				switch (request.packetType) {
					case 1:
						wrapper = new MulReqPacketWrapper().withPacket(pp);
						break;
					case 20:
						wrapper = new ImageSigReqHandler().withPacket((ProtocolPacket)pp);
						break;
					case 257:
						wrapper = new AppInfoTask().withPacket(pp);
						break;
					case 259:
						wrapper = new LoginHandler().withPacket(pp);
						break;
					case 261:
						wrapper = new VericodeTask().withPacket(pp);
						break;
					case 262:
						wrapper = new RegisterTask().withPacket(pp);
						break;
					case 263:
						wrapper = new ChangePasswordRequest().withPacket(pp);
						break;
					case 264:
						wrapper = new ResetPasswordTask().withPacket(pp);
						break;
					case 265:
						wrapper = new GetUserInfoTask().withPacket((ProtocolPacket)pp);
						break;
					case 266:
						wrapper = new SetUserInfoHandler().withPacket((ProtocolPacket)pp);
						break;
					case 273:
						wrapper = new LogoutHandler().withPacket(pp);
						break;
					
					case 513:
						wrapper = new AddressListTask().withPacket(pp);
						break;
					case 515:
						// The invitee uid is read from the request object and copied onto the new
						// handler. The cast assumes that every request of type 515 is an
						// InviteFriendHandler.
						wrapper = new InviteFriendHandler().withPacket((ProtocolPacket)pp);
						((InviteFriendHandler)wrapper).inviteUid = ((InviteFriendHandler)request).inviteUid;
						break;
					case 516:
						wrapper = new BecomeFriendRequest().withPacket((ProtocolPacket)pp);
						// The user id comes from extras and is added only when non-empty, so a
						// missing or empty id leaves key_user_id out of the result entirely.
						String user_id = extras.getString("key_user_id");
						if (!TextUtils.isEmpty(user_id))
							wrapper.result.putString("key_user_id", user_id);
						break;
					case 517:
						wrapper = new GetFriendListHandler().withPacket((ProtocolPacket)pp);
						break;
					case 524:
						wrapper = new GetUsersOfAddrsTask().withPacket((ProtocolPacket)pp);
						break;
					
					case 771:
						wrapper = new GetActivityInfoHandler().withPacket((ProtocolPacket)pp);
						break;
					case 772:
						wrapper = new VisibleActivityTask().withPacket(pp);
						break;
					case 773:
						wrapper = new CreateActivityRequest().withPacket(pp);
						break;
					case 774:
						wrapper = new UpdateActivityHandler().withPacket((ProtocolPacket)pp);
						break;
					case 775:
						// The activity id is copied from the request. The cast assumes that every
						// request of type 775 is a DeleteActivityRequest.
						wrapper = new DeleteActivityRequest().withPacket(pp);
						((DeleteActivityRequest)wrapper).activityId = ((DeleteActivityRequest)request).activityId;
						break;
					case 776:
						wrapper = new SearchActivityTask().withPacket(pp);
						break;
					
					case 801:
						wrapper = new JoinActivityHandler().withPacket(pp);
						break;
					case 802:
						wrapper = new ParticipateActivityPacketWrapper().withPacket(pp);
						break;
					case 803:
						wrapper = new InviteActivityHandler().withPacket(pp);
						break;
					case 804:
						// Type 804 requests decode their own reply through withPacket, the same as
						// the default branch below.
						wrapper = request.withPacket((ProtocolPacket)pp);
						break;
					
					case 1281:
						wrapper = new MessageHandler().withPacket((ProtocolPacket)pp);
						break;
					case 1283:
						wrapper = new GetMessageHandler().withPacket((ProtocolPacket)pp);
						break;
					case 1298:
						wrapper = new GetMessageSettingTask().withPacket((ProtocolPacket)pp);
						break;
					case 1299:
						wrapper = new SetMessageSettingHandler().withPacket((ProtocolPacket)pp);
						break;
					
					case 1540:
						wrapper = new GetTravelListTask().withPacket(pp);
						break;
					case 1541:
						wrapper = new SearchTravelTask().withPacket(pp);
						break;
					case 1554:
						wrapper = new GetAllCatesHandler().withPacket(pp);
						break;
					case 1570:
						wrapper = new GetRecommendTask().withPacket(pp);
						break;
					
					case 1811:
						wrapper = new GetHomeArticleHandler().withPacket(pp);
						break;
					case 1812:
						wrapper = new GetShareArticleTask().withPacket(pp);
						break;
					
					case 2050:
						wrapper = new CreateClubRequest().withPacket(pp);
						break;
					case 2051:
						wrapper = new UpdateClubHandler().withPacket((ProtocolPacket)pp);
						break;
					case 2052:
						wrapper = new DismissClubRequest().withPacket(pp);
						break;
					case 2054:
						wrapper = new OwnerClubPacketWrapper().withPacket(pp);
						break;
					case 2055:
						wrapper = new SearchClubTask().withPacket(pp);
						break;
					case 2056:
						wrapper = new GetClubActivHandler().withPacket(pp);
						break;
					case 2057:
						wrapper = new GetClubHandler().withPacket(pp);
						break;
					case 2066:
						wrapper = new JoinClubHandler().withPacket(pp);
						break;
					case 2069:
						wrapper = new GetMyClubTask().withPacket(pp);
						break;
					case 2070:
						wrapper = new GetClubMemberHandler().withPacket(pp);
						break;
					case 2071:
						wrapper = new ExitClubHandler().withPacket(pp);
						break;
					case 2072:
						wrapper = new KickOutHandler().withPacket(pp);
						break;
					case 2073:
						wrapper = new InviteJoinClubHandler().withPacket(pp);
						break;
					default:
						// Any request type not listed reuses the request object itself as the
						// wrapper for its reply.
						wrapper = request.withPacket(pp);
						break;
				}
				// Runs for every type 17 reply after the wrapper is built, so the wrapper is
				// returned whether or not a resend happens. A body that fails to parse is only
				// logged.
				try {
					// 检查结果包的错误码：为 5 或 278 时重新发送会话包。
					ResultPacket rp = ObjectTypeMapper.ProtoParser.parseFrom(pp.getBody(), ResultPacket.class);
					SocketManager manager = SocketManager.getInstance(context);
					// ecode is passed through NumberUtils.toInt before it is compared against 5
					// and 278.
					int result = NumberUtils.toInt(rp.ecode);
					
					// On code 5, app info is rebuilt from the loginParams that SocketManager keeps
					// and sent first; the stored session is then sent as packet 258. A 257 request
					// is left out because 257 maps to AppInfoTask above, so a failed app-info
					// request does not trigger another app-info send.
					if (result == 5 && request.packetType != 257) {
						manager.sendPacket(new AppInfoTask().fromBundle(manager.loginParams));
						OnlineSession session = SessionDAO.getSession(context);
						// When OnlineSession.isInvalid reports the stored session invalid, no
						// session packet is sent and only the app-info packet goes out.
						if (!OnlineSession.isInvalid(session)) {
							manager.sendPacket(new SessionHandler()
									.withPacket(ProtocolPacket.createFromMessage((short) 258, session.toSessionPacket())));
						}
					}
					else if (result == 278 && (request.packetType != 258 && request.packetType != 259)) {
						OnlineSession session = SessionDAO.getSession(context);
						if (!OnlineSession.isInvalid(session)) {
							manager.sendPacket(new SessionHandler()
									.withPacket(ProtocolPacket.createFromMessage((short) 258, session.toSessionPacket())));
						}
					}
				} catch (IOException e) {
					// On a parse failure the wrapper built above is still returned, and no resend
					// is attempted.
					Log.e("yq", "PacketProcessor -> processPacket, Error while parse ResultPacket");
				}
				break;
				
			case 19:
				wrapper = new HistoryTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 21:
				// The wrapper is built only when a request exists, and fromBundle is handed the
				// request's result Bundle. With a null request, wrapper stays null and null is
				// returned.
				if (request != null) {
					wrapper = new ImageSigRepHandler().withPacket(pp).fromBundle(request.result);
					wrapper.result.putInt("key_result_code", 1);
				}
				break;
				
			case 260:
				wrapper = new OnlinePacketWrapper().withPacket(pp);
				((OnlinePacketWrapper)wrapper).mode = request.packetType;
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 261:
				wrapper = new VericodeTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 263:
				wrapper = new ChangePasswordRequest().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 264:
				wrapper = new ResetPasswordTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 267:
				// The key_friend flag takes priority over the request type: when it is true the
				// reply is decoded as friend info and the request is never read.
				if (extras.getBoolean("key_friend", false) == true) {
					wrapper = new FriendInfoHandler().withPacket(pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
				}
				// Otherwise the decoder depends on the request. Types 265 and 266 both use
				// UserInfoTask and 515 uses InviteFriendSentHandler, each carrying key_class_name
				// over from extras when it is non-empty. Any other request type leaves wrapper
				// null.
				switch (request.packetType) {
					case 265:
						wrapper = new UserInfoTask().withPacket((ProtocolPacket)pp);
						wrapper.result.putInt("key_result_code", 1);
						String bye = extras.getString("key_class_name");
						if (!TextUtils.isEmpty(bye)) {
							wrapper.result.putString("key_class_name", bye);
						}
						break;
					case 266:
						wrapper = new UserInfoTask().withPacket((ProtocolPacket)pp);
						wrapper.result.putInt("key_result_code", 1);
						String info = extras.getString("key_class_name");
						if (!TextUtils.isEmpty(info)){
							wrapper.result.putString("key_class_name", info);
						}
 						break;
					case 515:
						wrapper = new InviteFriendSentHandler().withPacket((ProtocolPacket)pp);
						wrapper.result.putInt("key_result_code", 1);
						String set = extras.getString("key_class_name");
						if (!TextUtils.isEmpty(set)){
							wrapper.result.putString("key_class_name", set);
						}
 						break;
					default:
						break;
				}
				break;
				
			case 268:
				wrapper = new OfflinePacketWrapper().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 272:
				wrapper = new UserListTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 518:
				wrapper = new FriendListHandler().withPacket((ProtocolPacket)pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 769:
				wrapper = new ActivityInfoTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 770:
				// Type 770 replies are decoded according to the request that produced them.
				switch (request.packetType) {
					case 772:
						// Bundle.getInt returns 0 when the key is absent, so a 772 request without
						// key_message_type falls through to MultActivPacketWrapper. Only the value
						// 339 selects VisibleActivityPacketWrapper.
						if (request.result.getInt("key_message_type") == 339) {
							wrapper = new VisibleActivityPacketWrapper().withPacket(pp);
							wrapper.result.putInt("key_result_code", 1);
							break;
						}
						wrapper = new MultActivPacketWrapper().withPacket((ProtocolPacket)pp);
						wrapper.result.putInt("key_result_code", 1);
						break;
					case 776:
						wrapper = new SearchActivResultTask().withPacket(pp);
						// closed mirrors the key_reload flag in extras and is false when the flag
						// is absent.
						wrapper.closed = extras.getBoolean("key_reload", false);
						wrapper.result.putInt("key_result_code", 1);
						break;
					default:
						// Other request types also decode as SearchActivResultTask, and the
						// request's key_message_type is echoed into the result so the caller can
						// tell the results apart; it is 0 if the request never set it.
						wrapper = new SearchActivResultTask().withPacket(pp);
						
						wrapper.result.putInt("key_result_code", 1);
						wrapper.result.putInt("key_message_type", request.result.getInt("key_message_type"));
						break;
				}
				break;
				
			case 1281:
				wrapper = new MessageHandler().withPacket((ProtocolPacket)pp);
				// key_id ties the message reply to its request. If there is no request, or the
				// request lacks key_id, the value is -1.
				if (request != null) {
					wrapper.result.putLong("key_id", request.result.getLong("key_id", -1L));
				} else {
					wrapper.result.putLong("key_id", -1L);
				}
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 1282:
				wrapper = new MessageListHandler().withPacket((ProtocolPacket)pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 1297:
				wrapper = new PassthroughPacketWrapper().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				// key_message_type is echoed from the request; Bundle.getInt yields 0 when the
				// request did not set it.
				wrapper.result.putInt("key_message_type", request.result.getInt("key_message_type"));
				break;
				
			case 1537:
				wrapper = new TravelInfoHandler().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
			
			case 1538:
				// Only requests of type 1540 (TravelListHandler) and 1541
				// (SearchTravelResultHandler) produce a wrapper, each with closed taken from
				// key_reload. Any other request type returns null.
				switch(request.packetType) {
					case 1540:
						wrapper = new TravelListHandler().withPacket(pp);
						wrapper.closed = extras.getBoolean("key_reload", false);
						wrapper.result.putInt("key_result_code", 1);
						break;
					case 1541:
						wrapper = new SearchTravelResultHandler().withPacket(pp);
						wrapper.closed = extras.getBoolean("key_reload", false);
						wrapper.result.putInt("key_result_code", 1);
						break;
				}
				break;
				
			case 1553:
				wrapper = new AllCatesTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 1569:
				wrapper = new RecommendInfoTask().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 1794:
				wrapper = new ArticlesRequest().withPacket(pp);
				// As with the other paged results, closed is set from key_reload and defaults to
				// false.
				wrapper.closed = extras.getBoolean("key_reload", false);
				wrapper.result.putInt("key_result_code", 1);
				break;
				
			case 2049:
				wrapper = new ForwardDataRequest().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				// key_message_type is copied from the request's result so the caller sees which
				// message type this forwarded data answers.
				wrapper.result.putInt("key_message_type", request.result.getInt("key_message_type"));
				break;
				
			case 2065:
				wrapper = new PassthroughRequest().withPacket(pp);
				wrapper.result.putInt("key_result_code", 1);
				// Same echo of key_message_type as for types 1297 and 2049, defaulting to 0 when
				// the request lacks it.
				wrapper.result.putInt("key_message_type", request.result.getInt("key_message_type"));
				break;
		}
		}
		// This is null when pp is null, when the type is unmatched, or when a nested switch found
		// no matching request type.
		return wrapper;
	}
	
	
	/**
	 * 接受实际产生的事件
	 */
	public static final PacketWrapper processEvent(ProtocolPacket pp) {
		// Events come with no request, so the switch depends only on the packet type and nothing
		// is copied from a request.
		PacketWrapper wrapper = null;
		if (pp != null) {
			Logger.debug("yq", "PacketProcessor -> processPacket, received a event => " + pp );
			switch (pp.getType()) {
				case 268:
					wrapper = new OfflinePacketWrapper().withPacket(pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
					
				case 519:
					// Unlike the other event types here, this wrapper gets no key_result_code.
					wrapper = new FriendRegisteredHandler().withPacket(pp);
					break;
					
				case 521:
					wrapper = new InvitedHandler().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
				case 522:
					wrapper = new AcceptFriendHandler().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
				case 849:
					wrapper = new ActivityCreatedTask().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
				case 850:
					wrapper = new ActivityDismedPacketWrapper().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
				case 851:
					wrapper = new ActivityUpdatedTask().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					break;
					
				case 1281:
					wrapper = new MessageHandler().withPacket((ProtocolPacket)pp);
					// With no originating request, key_id is fixed at -1, which matches the
					// process path for a 1281 reply with a null request.
					wrapper.result.putLong("key_id", -1L);
					wrapper.result.putInt("key_result_code", 1);
					break;
			}
		}
		return wrapper;
	}
	
	/**
	 * 处理历史记录的包
	 */
	public static final PacketWrapper processHistoryPacket(ProtocolPacket pp, Builder parser) {
		// Each handled type returns its wrapper directly. The method returns null for a null
		// packet, for unmatched types and for every 1281 packet.
		if (pp != null) {
			Logger.debug("yq", "PacketProcessor -> processHistoryPacket, received a history packet => " + pp );
			PacketWrapper wrapper = null;
			switch (pp.getType()) {
				case 519:
					wrapper = new FriendRegisteredHandler().withPacket(pp);
					return wrapper;
					
				case 521:
					wrapper = new InvitedHandler().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					return wrapper;
					
				case 522:
					wrapper = new AcceptFriendHandler().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					return wrapper;
					
				case 849:
					wrapper = new ActivityCreatedTask().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					return wrapper;
					
				case 850:
					wrapper = new ActivityDismedPacketWrapper().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					return wrapper;
					
				case 851:
					wrapper = new ActivityUpdatedTask().withPacket((ProtocolPacket)pp);
					wrapper.result.putInt("key_result_code", 1);
					return wrapper;
					
				case 1281:
					try {
						// Message history is not wrapped. Each body is parsed as a MessagePacket
						// and its message is appended to the caller's MsgListPacket builder, so a
						// run of history messages builds up in one list.
						MessagePacket packet = ObjectTypeMapper.ProtoParser.parseFrom(pp.getBody(), MessagePacket.class);
						parser.list.add(packet.message);
						return null;
					} catch (IOException e) {
						// A body that fails to parse is logged and its message is dropped; the
						// break leads to the final return of null.
						Logger.error("yq", "processHistoryPacket -> fail to parse message packet", e);
						break;
					}
				default:
					break;
			}
		}
		
		return null;
	}
}
