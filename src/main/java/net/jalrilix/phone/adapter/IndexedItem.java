/*
 * Describes one row of an indexed list, an item or a header by type, with its section, position,
 * key and check state. getFirstLetter caches the title's first pinyin character; with an empty
 * title it returns '\0' and tries again next call.
 */
package net.jalrilix.phone.adapter;

import android.text.TextUtils;

import net.jalrilix.phone.util.PinyinUtil;

public final class IndexedItem {
	public String title;
	public String imageUrl;
	public int type = TYPE_ITEM;
	public boolean checked = false;
	public int section;
	public String key;
	public int position;
	private char firstLetter = '\0';
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_HEADER = 1;

	public final char getFirstLetter() {
		if (this.firstLetter == 0 && !TextUtils.isEmpty(title)) {
			this.firstLetter = PinyinUtil.toPinyin(title).charAt(0);
		}
		return this.firstLetter;
	}
}
