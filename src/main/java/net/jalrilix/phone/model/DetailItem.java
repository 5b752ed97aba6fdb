package net.jalrilix.phone.model;

/**
 * One row of text (title, body, footer) with the place it stands for.
 */
public class DetailItem {

	public String title;
	public String body;
	public String footer;

	public boolean located;
	public double latitude;
	public double longitude;
	public String provinceName;
	public String cityName;
	public String cityCode;
	public String adName;
	public String adCode;
	public String address;
	public String street;
}
