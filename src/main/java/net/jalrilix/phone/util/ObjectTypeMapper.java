/*
 * Converts protocol integer codes into ObjectType values and exposes one shared Wire instance,
 * which ProtoParser uses to decode byte arrays into a given Wire message class.
 */
package net.jalrilix.phone.util;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

import net.jalrilix.yactivity.protocol.ObjectType;

public final class ObjectTypeMapper {
	
	public static final Wire WIRE = new Wire();

	/**
	 * Parses a message body with the shared Wire instance.
	 */
	public static final class ProtoParser {

		/**
		 * Decoding errors reach the caller as IOException.
		 */
		public static <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
			return WIRE.parseFrom(bytes, messageClass);
		}
	}
	
	/**
	 * Convert a integer object code to ObjectType.
	 */
	public static ObjectType toObjectType(int ot) {
		// Codes 0, 1, 2, 10, 21, 51 and 99 have their own types; any other code, negatives
		// included, falls back to OT_USER, the same as 0.
		switch (ot) {
		case 0:
			return ObjectType.OT_USER;
		case 1:
			return ObjectType.OT_GROUP;
		case 2:
			return ObjectType.OT_ACT;
		case 10:
			return ObjectType.OT_TRAVEL_NOTE;
		case 21:
			return ObjectType.OT_TRAVEL;
		case 51:
			return ObjectType.OT_ARTICL;
		case 99:
			return ObjectType.OT_SYS;
			
		default:
			return ObjectType.OT_USER;
		}
	}
}
