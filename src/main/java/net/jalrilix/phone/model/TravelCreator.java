/*
 * Recreates Travel objects from a Parcel via Travel's Parcel constructor and supplies typed arrays
 * to Android's Parcelable machinery.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TravelCreator implements Parcelable.Creator<Travel> {
    @Override
    public Travel createFromParcel(Parcel source) {
        return new Travel(source);
    }

    @Override
    public Travel[] newArray(int size) {
        return new Travel[size];
    }
}
