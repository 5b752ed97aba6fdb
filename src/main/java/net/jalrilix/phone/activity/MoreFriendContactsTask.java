/*
 * Reads the device address book off the main thread and builds one Contact for each pair of
 * display name and phone number, keeping only contacts whose name is not empty and that have a
 * phone number. doInBackground queries the contacts table, then for each contact row runs a second
 * query on the phone data table, filtered by that contact's id. onPostExecute puts the collected
 * list in a Bundle under "key_phone_number" and passes it to activity.sendMessage with code 222.
 * It sends nothing when no pair was found.
 */
package net.jalrilix.phone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;

import net.jalrilix.phone.model.Contact;

final class MoreFriendContactsTask extends AsyncTask<Void, Void, Boolean> {

	final MoreFriendActivity activity;
	
	/**
	 * columns read from the contacts table
	 */
	private final String[] contactProjection = {
		Contacts._ID, 
		Contacts.DISPLAY_NAME, 
		Contacts.HAS_PHONE_NUMBER
	};
	
	/**
	 * query condition
	 */
	private static final String contactSelection = 
			"((display_name NOT NULL) AND (has_phone_number=1) AND (display_name != '' ))";
	
	private final String[] phoneProjection = {
		Phone.NUMBER,
		Phone.DISPLAY_NAME,
		Phone.TYPE
	};
	
	/**
	 * Filled on the background thread and read in onPostExecute. It is never cleared, which works
	 * because an AsyncTask instance can execute only once.
	 */
	private final ArrayList<Contact> contacts = new ArrayList<Contact>();
	
	
	private static final int CONTACT_ID_INDEX = 0;
	private static final int CONTACT_NAME_INDEX = 1;
	private static final int CONTACT_HAS_PHONE_INDEX = 2;
	
	private static final int PHONE_NUMBER_INDEX = 0;
	private static final int PHONE_NAME_INDEX = 1;
	private static final int PHONE_TYPE_INDEX = 2;
	
	private final Context context;
	
	public MoreFriendContactsTask(MoreFriendActivity activity, Context context) {
		super();
		
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Cursor cursor = null;
		Cursor subCursor = null;
		
		ContentResolver resolver = context.getContentResolver();
		
		cursor = resolver.query(
				Contacts.CONTENT_URI, 
				contactProjection, 
				contactSelection, 
				null, 
				null);
		
		if(null != cursor) {
			while(cursor.moveToNext()) {
				int contactId = cursor.getInt(0);
				String name = cursor.getString(1);
				int hasPhone = cursor.getInt(2);
				
				// This repeats the has_phone_number=1 filter already applied by contactSelection.
				if(hasPhone > 0) {

					// One phone query runs per contact, so N matching contacts cost N+1 queries in
					// all.
					subCursor = resolver.query(
							Phone.CONTENT_URI,
							phoneProjection,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " =? ",
							new String[]{String.valueOf(contactId)},
							null);
					
					if(null != subCursor) {
						while(subCursor.moveToNext()) {
							String number = subCursor.getString(0);
							
							// A contact with two numbers gives two Contact entries with the same
							// name, and an empty number is skipped.
							if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
								contacts.add(new Contact(name, number));
							}
						}
						
						subCursor.close();
					}
				}
			}
			
			cursor.close();
		}
		
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// The Boolean result is ignored; an empty list means the activity gets no message at all.
		if(contacts.size() > 0) {
			Bundle data = new Bundle();
			data.putParcelableArrayList("key_phone_number", contacts);
			activity.sendMessage(222, data);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
