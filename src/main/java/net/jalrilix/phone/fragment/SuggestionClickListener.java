/*
 * Handles a tap on a search suggestion in ContactsFragment: it fills the search box with the
 * friend's name and opens a chat with that friend.
 */
package net.jalrilix.phone.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import net.jalrilix.phone.activity.UserChatActivity;
import net.jalrilix.phone.model.Friend;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

	final ContactsFragment contactsFragment;
	
	SuggestionClickListener(ContactsFragment fragment) {
		this.contactsFragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the fragment's suggestions list directly; a position outside it
		// does nothing.
		if (position >= 0 && position < contactsFragment.suggestions.size()) {
			Friend friend = contactsFragment.suggestions.get(position);
			String name;
			// The caption is preferred over the nickname for the search text, but the chat screen
			// always gets the nickname. The cursor is placed at the end of the inserted text.
			if (TextUtils.isEmpty(friend.caption)) {
				name = friend.nickName;
			} else {
				name = friend.caption;
			}
			if (!TextUtils.isEmpty(name)) {
				contactsFragment.searchInput.setText(name);
				contactsFragment.searchInput.setSelection(name.length());
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("key_id", friend.friendId);
			intent.putExtra("key_name", friend.nickName);
			intent.setClass(contactsFragment.getActivity(),
					UserChatActivity.class);
			contactsFragment.startActivity(intent);
		}
	}

}
