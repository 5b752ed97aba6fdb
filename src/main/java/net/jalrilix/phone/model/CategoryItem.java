package net.jalrilix.phone.model;

/**
 * One home-screen shortcut: a category's id, name and icon URL.
 */
public class CategoryItem {

	public String id;
	public String name;
	public String imageUrl;

	public CategoryItem(String id, String name, String imageUrl) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
	}
}
