/*
 * Recreates Image objects from a Parcel via Image's Parcel constructor and supplies typed arrays
 * to Android's Parcelable machinery.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public Image createFromParcel(Parcel source) {
        return new Image(source);
    }

    @Override
    public Image[] newArray(int size) {
        return new Image[size];
    }
}
