package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Friend through its Parcel constructor; newArray sizes typed arrays.
 */
final class FriendCreator implements Parcelable.Creator<Friend> {
    @Override
    public Friend createFromParcel(Parcel source) {
        return new Friend(source);
    }

    @Override
    public Friend[] newArray(int size) {
        return new Friend[size];
    }
}
