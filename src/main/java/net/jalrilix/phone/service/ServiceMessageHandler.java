/*
 * Receives Android Messages for the MessageService and routes each one by its what code. Most
 * codes pass the message's Bundle unchanged to the service's sendPacket or dispatchMessage under
 * the same code. Some codes pause or resume the connection manager together with the
 * suppressNotifications flag. Codes 100 and 102 maintain the clients map (token to reply
 * Messenger) and the subscriptions map (message type to set of tokens), and 121 starts a dataStore
 * task.
 */
package net.jalrilix.phone.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import net.jalrilix.phone.util.Logger;

final class ServiceMessageHandler
extends Handler {
	/**
	 * Held weakly so that a queued message does not keep the service alive; once the service has
	 * been collected, get() returns null and every message is dropped without action.
	 */
	private final WeakReference<MessageService>	serviceRef;
	
	public ServiceMessageHandler(MessageService service) {
		this.serviceRef = new WeakReference<MessageService>(service);
	}
	
	@Override
	public void handleMessage(Message msg) {
		MessageService service = serviceRef.get();
		if (service != null) {
			Bundle data = msg.getData();

			Logger.debug("yq", "MessageService -> handleMessage, received a message " + msg.what);
			switch (msg.what) {
				case 1: {
					service.sendPacket(msg.what, data);
					break;
				}
				
				case 81: {
					/* pause the connection and suppress notifications */
					service.connectionManager.pause();
					service.suppressNotifications = true;
					break;
				}

				// Reverses code 81: resumes the connection and lets notifications show again.
				// Codes 105 and 106 below have the same two effects as 81 and 82.
				case 82: {
					service.connectionManager.resume();
					service.suppressNotifications = false;
					break;
				}
				
				// Registration: the bundle names the client under key_class_name and may list
				// message types under key_interested_message, and the reply Messenger comes from
				// msg.replyTo.
				case 100: {
					if (data != null) {
						String clientToken = data.getString("key_class_name");
						if (clientToken != null) {
							// A token already present is overwritten with the new replyTo, so a
							// client that registers again with a fresh Messenger replaces its old
							// entry instead of adding a second one.
							if (service.clients.containsKey(clientToken)) {
								Logger.error("yq", "re-register client: " + clientToken);
								service.clients.remove(clientToken);
								service.clients.put(clientToken, msg.replyTo);
							} else {
								Logger.error("yq", "register new client: " + clientToken);
								service.clients.put(clientToken, msg.replyTo);
							}
						}
						
						if (data.containsKey("key_interested_message")) {
							int[] messageTypes = data.getIntArray("key_interested_message");
							for (int messageType : messageTypes) {
								// Sets are created per message type on first use, and because they
								// are HashSets, registering the same token for a type twice leaves
								// one entry: two registrations listing type 124 still give {token}
								// for 124.
								HashSet<String> interested = service.subscriptions.get(messageType);
								if (interested == null) {
									interested = new HashSet<String>();
									interested.add(clientToken);
									Logger.error("yq", "[1] add message " + messageType + " for " + clientToken);
									service.subscriptions.put(messageType, interested);
								} else {
									if (!interested.contains(clientToken)) {
										interested.add(clientToken);
										Logger.error("yq", "[2] add message " + messageType + " for " + clientToken);
									}
								}
							}
						}
						
						/* tell the client that it got registered */
						service.sendToClient(101, clientToken, null);
					}
					
					break;
				}
				
				// Unregistration only acts when the bundle has key_interested_message; a bundle
				// carrying only key_class_name changes nothing.
				case 102: {
					if (data != null) {
						String clientToken = data.getString("key_class_name");
						if (data.containsKey("key_interested_message")) {
							int[] messageTypes = data.getIntArray("key_interested_message");

							if (clientToken != null && service.clients.containsKey(clientToken)) {
								Logger.error("yq", "unregister client: " + clientToken);
								service.clients.remove(clientToken);
							}
							
							// Only the listed types are unsubscribed: a token registered for types
							// 1 and 2 and then unregistered with [1] stays in the set for 2. Sets
							// emptied here remain in subscriptions.
							for (int messageType : messageTypes) {
								HashSet<String> interested = service.subscriptions.get(messageType);
								if (interested != null && interested.contains(clientToken)) {
									interested.remove(clientToken);
									Logger.error("yq", "remove message " + messageType + " for " + clientToken);
								}
							}
						}
					}
					break;
				}
				
				case 103: {
					service.dispatchMessage(msg.what, data);
					break;
				}

				case 105: {
					service.connectionManager.pause();
					service.suppressNotifications = true;
					break;
				}

				case 106: {
					service.connectionManager.resume();
					service.suppressNotifications = false;
					break;
				}

				case 107: {
					service.dispatchMessage(msg.what, data);
					break;
				}
				
				// Hands the whole bundle to the service's dataStore instead of the packet or
				// dispatch paths.
				case 121: {
					service.dataStore.startTask(data);
				} break;
				
				case 124: {
					// Unlike the other codes, this one dispatches under the type carried in the
					// bundle, not under 124: a bundle with key_message_type 207 reaches
					// dispatchMessage(207, data). A missing key yields -1, and the message is then
					// ignored.
					int messageType = data.getInt("key_message_type", -1);
					Logger.error("yq", "MessageService -> Constants.Message.MSG_PACKET_RECEIVED: " + messageType);
					if (messageType != -1) {
						service.dispatchMessage(messageType, data);
					}
					
					break;
				}
				
				case 127:
				case 128:
				case 130: {
					service.dispatchMessage(msg.what, data);
					break;
				}
				
				case 200:
				case 202:
				case 203:
				case 204:
				case 205: {
					service.sendPacket(msg.what, data);
					break;
				}

				case 207: {
					service.dispatchMessage(msg.what, data);
					break;
				}
				
				// The literal here equals msg.what, so this case and the single-code sendPacket
				// cases after it behave exactly like the grouped sendPacket cases; adding a code
				// to a group needs no separate case.
				case 208: {
					service.sendPacket(208, data);
					break;
				}
				
				case 209: {
					service.sendPacket(209, data);
					break;
				}

				case 211: {
					service.dispatchMessage(msg.what, data);
					break;
				}

				case 212: {
					service.sendPacket(msg.what, data);
					break;
				}

				case 213:
				case 215: {
					service.dispatchMessage(msg.what, data);
					break;
				}

				case 216:
				case 217: {
					service.sendPacket(msg.what, data);
					break;
				}

				case 219: {
					service.sendPacket(219, data);
					break;
				}

				case 222: {
					service.sendPacket(222, data);
					break;
				}

				case 235: {
					service.sendPacket(235, data);
					break;
				}

				case 237: {
					service.sendPacket(237, data);
					break;
				}

				case 240: {
					service.sendPacket(240, data);
					break;
				}

				case 246: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_IMAGE_SEND message");
					service.sendPacket(246, data);
					break;
				}
				
				case 258: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_MESSAGE message");
					service.sendPacket(258, data);
					break;
				}
				
				case 260: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_GET_MESSAGE message");
					service.sendPacket(260, data);
					break;
				}

				case 267: {
					service.sendPacket(267, data);
					break;
				}

				case 268: {
					service.sendPacket(268, data);
					break;
				}

				case 273: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_GETMSGSETTING message");
					service.sendPacket(273, data);
					break;
				}

				case 274: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_SETMSGSETTING message");
					service.sendPacket(274, data);
					break;
				}

				case 319: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_INVITE_ACTIVITY message");
					service.sendPacket(319, data);
					break;
				}

				case 322: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_GET_ACTIVITY_INFO message");
					service.sendPacket(322, data);
					break;
				}

				case 326: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_VISIBLE_ACTIVITY message");
					service.sendPacket(326, data);
					break;
				}

				case 327: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_CREATE_ACTIVITY message");
					service.sendPacket(327, data);
					break;
				}

				case 328: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_UPDATE_ACTIVITY message");
					service.sendPacket(328, data);
					break;
				}

				case 329: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_JOIN_ACTIVITY message");
					service.sendPacket(329, data);
					break;
				}

				case 330: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_PARTICIPATE_ACTIVITY message");
					service.sendPacket(330, data);
					break;
				}

				case 331: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_EXIT_ACTIVITY message");
					service.sendPacket(331, data);
					break;
				}

				case 332: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_DELETE_ACTIVITY message");
					service.sendPacket(332, data);
					break;
				}

				case 339: {
					Logger.debug("yq", "MessageService -> handleMessage, received MSG_OWNER_ACTIVITY message");
					service.sendPacket(339, data);
					break;
				}

				case 400: {
					service.sendPacket(400, data);
					break;
				}

				case 402: {
					service.sendPacket(402, data);
					break;
				}

				case 404: {
					service.sendPacket(404, data);
					break;
				}

				case 406: {
					service.sendPacket(406, data);
					break;
				}

				case 431: {
					service.sendPacket(431, data);
					break;
				}
				
				case 321:
				case 506:
				case 507:
				case 508:
				case 509:
				case 510:
				case 511:
				case 512:
				case 514:
				case 515:
				case 516:
				case 517:
				case 518:
				case 520: {
					service.sendPacket(msg.what, data);
					break;
				}

				// Codes not listed reach Handler's own handleMessage, which does nothing, so apart
				// from the debug log above they are ignored.
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}
}
