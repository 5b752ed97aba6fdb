/*
 * Rebuilds an UploadFile from a Parcel by reading path, name and url in that order, which must
 * match the order in which they were written.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadFileCreator implements Parcelable.Creator<UploadFile> {

    @Override
    public UploadFile createFromParcel(Parcel source) {
        UploadFile tmp = new UploadFile();
        tmp.path = source.readString();
        tmp.name = source.readString();
        tmp.url = source.readString();
        return tmp;
    }



    @Override
    public UploadFile[] newArray(int size) {
        return new UploadFile[size];
    }

}
