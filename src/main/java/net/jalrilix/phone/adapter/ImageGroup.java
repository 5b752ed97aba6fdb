/*
 * A plain data holder for a group's name, subtitle, cover URL and image URLs.
 */
package net.jalrilix.phone.adapter;

import java.util.ArrayList;

public class ImageGroup {
	public String name;
	public String imageUrl;
	public String subtitle;
	public ArrayList<String> imageUrls = new ArrayList<String>();
}
