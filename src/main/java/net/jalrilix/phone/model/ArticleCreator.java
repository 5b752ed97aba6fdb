/*
 * A Parcelable.Creator for Article. createFromParcel delegates to readArticle, which passes the
 * Parcel to Article's own constructor, and newArray delegates to createArticleArray for a
 * null-filled array.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleCreator implements Parcelable.Creator<Article> {

    @Override
    public Article createFromParcel(Parcel parcel) {
        return readArticle(parcel);
    }

    public Article readArticle(Parcel parcel) {
        return new Article(parcel);
    }

    @Override
    public Article[] newArray(int i) {
        return createArticleArray(i);
    }

    public Article[] createArticleArray(int i) {
        return new Article[i];
    }
}
