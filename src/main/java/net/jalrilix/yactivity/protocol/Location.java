/*
 * Wire message describing a place: an optional unsigned serial number seri, optional X and Y
 * doubles, a required location string, and optional state, province and city strings under tags 11
 * to 13. Builder setters fill public fields, and build() checks that location is set before
 * passing every field to the package-private constructor, which assigns them one to one and keeps
 * the builder through setBuilder. Equality and the cached hash both cover all seven fields in the
 * same order.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Location extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Neither constructor substitutes these DEFAULT_ constants, so an unset field stays null in
	 * the built message and readers must fall back to them themselves.
	 */
	public static final Integer DEFAULT_SERI = Integer.valueOf(0);
	public static final Double DEFAULT_XCOOR = Double.valueOf(0.0);
	public static final Double DEFAULT_YCOOR = Double.valueOf(0.0);
	public static final String DEFAULT_LOCATION = "";
	public static final String DEFAULT_STATE = "";
	public static final String DEFAULT_PROVINCE = "";
	public static final String DEFAULT_CITY = "";

	/**
	 * 序号
	 */
	@ProtoField(tag = 1, type = Message.Datatype.UINT32)
	public final Integer seri;

	/**
	 * X坐标
	 */
	@ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
	public final Double xcoor;

	/**
	 * Y坐标
	 */
	@ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
	public final Double ycoor;

	/**
	 * 坐落
	 */
	@ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String location;

	/**
	 * Tags jump from 4 to 11 for state, province and city. On the wire, the tag numbers identify
	 * these values, not their declaration order, so the numbers must stay as they are.
	 */
	@ProtoField(tag = 11, type = Message.Datatype.STRING)
	public final String state;

	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public final String province;

	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public final String city;

	public Location(Integer seri, Double xcoor, Double ycoor, String location,
			String state, String province, String city) {
		this.seri = seri;
		this.xcoor = xcoor;
		this.ycoor = ycoor;
		this.location = location;
		this.state = state;
		this.province = province;
		this.city = city;
	}

	Location(Location.Builder builder) {
		this(builder.seri, builder.xcoor, builder.ycoor, builder.location,
				builder.state, builder.province, builder.city);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Location))
			return false;
		Location o = (Location) other;
		// The coordinates compare through Double.equals, so two NaN values count as equal, while
		// 0.0 and -0.0 do not.
		return equals(seri, o.seri) && equals(xcoor, o.xcoor)
				&& equals(ycoor, o.ycoor) && equals(location, o.location)
				&& equals(state, o.state) && equals(province, o.province)
				&& equals(city, o.city);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example with only location = "a" set: the chain runs 0, 0, 0, 97, 3589, 132793,
			// 4913341, multiplying by 37 before adding each next field's hash.
			result = seri != null ? seri.hashCode() : 0;
			result = result * 37 + (xcoor != null ? xcoor.hashCode() : 0);
			result = result * 37 + (ycoor != null ? ycoor.hashCode() : 0);
			result = result * 37 + (location != null ? location.hashCode() : 0);
			result = result * 37 + (state != null ? state.hashCode() : 0);
			result = result * 37 + (province != null ? province.hashCode() : 0);
			result = result * 37 + (city != null ? city.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Location> {

		/**
		 * seri is declared UINT32 but held in a signed Integer, so wire values above
		 * Integer.MAX_VALUE appear negative in Java.
		 */
		public Integer seri;
		public Double xcoor;
		public Double ycoor;
		public String location;
		public String state;
		public String province;
		public String city;

		public Builder() {
		}

		/**
		 * A null source returns early, leaving all seven fields null.
		 */
		public Builder(Location message) {
			super(message);
			if (message == null)
				return;
			this.seri = message.seri;
			this.xcoor = message.xcoor;
			this.ycoor = message.ycoor;
			this.location = message.location;
			this.state = message.state;
			this.province = message.province;
			this.city = message.city;
		}

		/**
		 * 序号
		 */
		public Builder seri(Integer seri) {
			this.seri = seri;
			return this;
		}

		/**
		 * X坐标
		 */
		public Builder xcoor(Double xcoor) {
			this.xcoor = xcoor;
			return this;
		}

		/**
		 * Y坐标
		 */
		public Builder ycoor(Double ycoor) {
			this.ycoor = ycoor;
			return this;
		}

		/**
		 * 坐落
		 */
		public Builder location(String location) {
			this.location = location;
			return this;
		}

		public Builder state(String state) {
			this.state = state;
			return this;
		}

		public Builder province(String province) {
			this.province = province;
			return this;
		}

		public Builder city(String city) {
			this.city = city;
			return this;
		}

		@Override
		public Location build() {
			// Throws only when location is null; every other field may be missing.
			checkRequiredFields();
			return new Location(this);
		}
	}
}
