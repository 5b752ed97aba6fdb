/*
 * Binds Article objects to feed rows that show an avatar, nickname, title, description, a date
 * formatted by TimeUtils and a grid of thumbnails. getView inflates list_item_article only when no
 * recycled row is available and caches the row's children in an ArticleViewHolder stored as the
 * row tag. On every bind the thumbnail grid gets a new ImageStripAdapter and an
 * ArticleImageClickListener for that article. The favourite and share buttons are tagged with the
 * row position, so the shared onClick handler can tell which row was pressed.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.view.YiQiFixedGridView;

public class ArticleListAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Package-visible so ArticleImageClickListener can start the preview activity from this
     * context.
     */
    final Context context;
    private final ArrayList<Article> articles;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final String[] categoryNames;

    public ArticleListAdapter(Context context, ArrayList<Article> articles) {
        super();
        this.context = context;
        this.articles = articles;

        this.categoryNames = context.getResources().getStringArray(R.array.category_names);
    }

    /**
     * Returns null when the list itself is null; otherwise a position out of range throws from
     * ArrayList.get.
     */
    public Article getArticle(int position) {
        return null == articles ? null : articles.get(position);
    }

    @Override
    public int getCount() {
        // Reporting 0 for a null list stops the ListView from calling getView, which reads the
        // list without a null check.
        return null == articles ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with its article if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        // A null convertView means nothing can be recycled; otherwise the holder cached in the row
        // tag saves the findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.list_item_article, null);
            holder = new ArticleViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.imageGrid = (YiQiFixedGridView) convertView.findViewById(R.id.grid_view);
            holder.countView = (TextView) convertView.findViewById(R.id.date_view);
            holder.favouriteButton = (Button) convertView.findViewById(R.id.button_favourite);
            holder.shareButton = (Button) convertView.findViewById(R.id.button_share);
            convertView.setTag(holder);
        }
        else {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        // The tags are rewritten on every bind because a recycled row may have held another
        // position; onClick reads them back as Integer.
        holder.favouriteButton.setTag(position);
        holder.favouriteButton.setOnClickListener(this);
        holder.shareButton.setTag(position);
        holder.shareButton.setOnClickListener(this);

        Article article = articles.get(position);
        // A null entry leaves the recycled row showing whatever article it showed before.
        if (article != null) {
            imageLoader.displayImage(article.avatar, holder.image);
            holder.titleView.setText(article.nickName);
            holder.summaryView.setText(article.title);
            holder.timeView.setText(article.description);
            // A new strip adapter on each bind replaces the thumbnails of the article this
            // recycled row showed before.
            holder.imageGrid.setAdapter(new ImageStripAdapter(context, article.thumbnails));
            holder.imageGrid.setOnItemClickListener(new ArticleImageClickListener(this, article));

            holder.countView.setText(TimeUtils.formatDate(article.timestamp));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // This is the position stored on the button's tag in getView.
        int position = ((Integer) v.getTag()).intValue();
        int id = v.getId();
        switch (id) {
            case R.id.button_favourite:
                break;
            case R.id.button_share:
                break;
        }
    }
}
