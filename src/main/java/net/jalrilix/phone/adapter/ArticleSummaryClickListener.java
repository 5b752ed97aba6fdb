/*
 * Opens the picture preview when a thumbnail in an ArticleSummaryAdapter row is tapped. Each bound
 * row gets its own listener, which holds the adapter, for its context, and that row's article.
 */
package net.jalrilix.phone.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import net.jalrilix.phone.activity.PicturePreviewActivity;
import net.jalrilix.phone.model.Article;

class ArticleSummaryClickListener implements OnItemClickListener {
    final ArticleSummaryAdapter owner;
    final Article article;
    ArticleSummaryClickListener(ArticleSummaryAdapter owner,
            Article article) {
        this.owner = owner;
        this.article = article;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Whichever thumbnail was tapped, the preview receives the article's full images list
        // under key_images. setClass makes the intent explicit, so the action and category do not
        // change which activity starts.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(owner.context, PicturePreviewActivity.class);
        intent.putStringArrayListExtra("key_images", article.images);
        owner.context.startActivity(intent);
    }
}
