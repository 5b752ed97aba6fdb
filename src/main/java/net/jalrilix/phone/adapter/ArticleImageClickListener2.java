/*
 * Opens the picture preview activity when a cell in an article's image grid is tapped. A new
 * instance is made for each bound row and holds that row's adapter and Article. The intent carries
 * the article's image list under the "key_images" extra.
 */
package net.jalrilix.phone.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.jalrilix.phone.activity.PicturePreviewActivity;
import net.jalrilix.phone.model.Article;

class ArticleImageClickListener2 implements AdapterView.OnItemClickListener {

    /**
     * Only its context is read here, both to build the explicit intent and to start the activity.
     */
    final ArticleListAdapter2 owner;
    final Article article;

    ArticleImageClickListener2(ArticleListAdapter2 owner, Article article) {
        this.owner = owner;
        this.article = article;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setClass makes the intent explicit, so the action and category do not choose which
        // activity starts.
        intent.setClass(owner.context, PicturePreviewActivity.class);
        // The full images list is passed through as is.
        intent.putStringArrayListExtra("key_images", article.images);
        owner.context.startActivity(intent);
    }
}
