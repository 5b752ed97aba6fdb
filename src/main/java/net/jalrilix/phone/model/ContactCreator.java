/*
 * Rebuilds Contact objects from a Parcel through Contact's Parcel constructor and allocates typed
 * arrays for Android's Parcelable machinery.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactCreator implements Parcelable.Creator<Contact> {
    @Override
    public Contact createFromParcel(Parcel source) {
        return new Contact(source);
    }

    @Override
    public Contact[] newArray(int size) {
        return new Contact[size];
    }
}
