/*
 * Uploads the phone book: fromBundle turns the parcelable Contact list from the bundle into
 * protocol contacts and wraps them in an AddressListPacket, and onReceivedSuccess later reads the
 * server's result packet from the reply attached by withPacket. The outcome goes into result as a
 * result code plus, on failure, an error code. The CODE_ constants list server result codes, and
 * only CODE_278 gets its own mapping here.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.jalrilix.phone.model.Contact;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.AddressListPacket;

/**
 * 上传并同步联系人电话簿
 * 
 */
public class AddressListTask extends PacketWrapper {
	// Server result codes
	public static final int CODE_257 = 257;
	public static final int CODE_258 = 258;
	public static final int CODE_259 = 259;
	public static final int CODE_260 = 260;
	public static final int CODE_261 = 261;
	public static final int CODE_262 = 262;
	public static final int CODE_263 = 263;
	public static final int CODE_264 = 264;
	public static final int CODE_265 = 265;
	public static final int CODE_266 = 266;
	public static final int CODE_267 = 267;
	public static final int CODE_268 = 268;
	public static final int CODE_269 = 269;
	public static final int CODE_270 = 270;
	public static final int CODE_271 = 271;
	public static final int CODE_272 = 272;
	public static final int CODE_273 = 273;
	public static final int CODE_274 = 274;
	public static final int CODE_275 = 275;
	public static final int CODE_276 = 276;
	public static final int CODE_277 = 277;
	public static final int CODE_278 = 278;
	public static final int CODE_279 = 279;
	public static final int CODE_280 = 280;

	public AddressListTask() {
		this.packetType = 513;
		this.result.putInt("key_message_type", 254);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			// Setting the class loader lets the bundle unparcel the app's Contact objects so the
			// list can be rebuilt from a parcel.
			bundle.setClassLoader(Contact.class.getClassLoader());
			@SuppressWarnings("unchecked")
			ArrayList<Contact> data = bundle.getParcelableArrayList("key_phone_number");
			ArrayList<net.jalrilix.yactivity.protocol.Contact> destList = new ArrayList<net.jalrilix.yactivity.protocol.Contact>();
			for (Contact c : data) {
				destList.add(c.toProtocol());
			}
			
			AddressListPacket.Builder builder = new AddressListPacket.Builder();
			builder.contact = destList;
			// The packet uses the same type number as packetType, and replaces any packet stored
			// earlier by withPacket.
			this.packet = ProtocolPacket.createFromMessage((short) 513, builder.build());
		}
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (null != packet) {
			// -1 marks an unreadable reply; a parsed reply replaces it with the server's ecode.
			int errorCode = -1;
			try {
				errorCode = packet.parseResult().ecode;
			} catch (PacketException e) {
				Logger.error("yq",
						"AddressListPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "AddressListPacket -> errorCode: " + errorCode);
			// Example: ecode 0 gives result code 1; ecode 278 gives error code 28; ecode 265 is
			// passed through as error code 265; an unreadable reply gives error code 12.
			switch (errorCode) {
			case 0:
				this.result.putInt("key_result_code", 1);
				break;
			case CODE_278:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 28);
				break;
			case -1:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
				break;
			default:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}
}
