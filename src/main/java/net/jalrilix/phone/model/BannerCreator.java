package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<Banner> {
    @Override
    public Banner createFromParcel(Parcel parcel) {
        return readBanner(parcel);
    }

    @Override
    public Banner[] newArray(int i) {
        return createBannerArray(i);
    }

    /**
     * Parcel reads are positional: imageUrl, type and id must be read in the same order they were
     * written.
     */
    public Banner readBanner(Parcel parcel) {
        Banner banner = new Banner();
        banner.imageUrl = parcel.readString();
        banner.type = parcel.readInt();
        banner.id = parcel.readString();
        return banner;
    }

    public Banner[] createBannerArray(int i) {
        return new Banner[i];
    }
}
