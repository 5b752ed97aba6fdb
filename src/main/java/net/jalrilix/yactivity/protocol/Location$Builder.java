package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class Location$Builder extends Message.Builder<Location> {

	public Integer seri;
	public Double xcoor;
	public Double ycoor;
	public String location;
	public String state;
	public String province;
	public String city;

	public Location$Builder() {
	}

	/**
	 * Copies all seven fields from message. A null message yields an empty builder.
	 */
	public Location$Builder(Location message) {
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
	public Location$Builder seri(Integer seri) {
		this.seri = seri;
		return this;
	}

	/**
	 * X坐标
	 */
	public Location$Builder xcoor(Double xcoor) {
		this.xcoor = xcoor;
		return this;
	}

	/**
	 * Y坐标
	 */
	public Location$Builder ycoor(Double ycoor) {
		this.ycoor = ycoor;
		return this;
	}

	/**
	 * 坐落
	 */
	public Location$Builder location(String location) {
		this.location = location;
		return this;
	}

	public Location$Builder state(String state) {
		this.state = state;
		return this;
	}

	public Location$Builder province(String province) {
		this.province = province;
		return this;
	}

	public Location$Builder city(String city) {
		this.city = city;
		return this;
	}

	@Override
	public Location build() {
		// Fails unless location is set. seri, the coordinates and the region fields may stay null.
		checkRequiredFields();
		return new Location(this);
	}
}
