/*
 * Binds Article objects to summary rows from list_item_share_part. Each row shows the year, a
 * category name picked by month, the location, title and description, a thumbnail grid and a
 * picture count. A row is inflated only when none can be recycled, and its views are cached in an
 * ArticleSummaryViewHolder stored as the row tag. Tapping a thumbnail goes through
 * ArticleSummaryClickListener, which starts the preview using this adapter's context.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.view.YiQiFixedGridView;

public class ArticleSummaryAdapter extends BaseAdapter {
    /**
     * Package-visible so ArticleSummaryClickListener can start the preview activity from this
     * context.
     */
    final Context context;
    private final ArrayList<Article> articles;
    private final String[] categoryNames;
    /**
     * Loaded once in the constructor and filled in getView with the number of thumbnails.
     */
    private final String countFormat;

    public ArticleSummaryAdapter(Context context, ArrayList<Article> articles) {
        super();
        this.context = context;
        this.articles = articles;

        this.categoryNames = context.getResources().getStringArray(R.array.category_names);
        this.countFormat = context.getResources().getString(R.string.format_picture_count);
    }

    public Article getArticle(int position) {
        return null == articles ? null : articles.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads the list directly, is never reached
        // for it.
        return null == articles ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleSummaryViewHolder holder;
        // Inflation and view lookups happen only for new rows; a recycled row supplies its cached
        // holder.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.list_item_share_part, null);
            holder = new ArticleSummaryViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.year_view);
            holder.authorView = (TextView) convertView.findViewById(R.id.author_view);
            holder.summaryView = (TextView) convertView.findViewById(R.id.summary_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.detail_view);
            holder.categoryView = (TextView) convertView.findViewById(R.id.category_view);
            holder.imageGrid = (YiQiFixedGridView) convertView.findViewById(R.id.grid_view);
            holder.countView = (TextView) convertView.findViewById(R.id.count_view);
            convertView.setTag(holder);
        }
        else {
            holder = (ArticleSummaryViewHolder) convertView.getTag();
        }

        Article article = articles.get(position);
        if (article != null) {
            holder.titleView.setText(String.valueOf(article.dateYear));
            // dateMonth is an index into category_names, so it must lie between 0 and the array
            // length minus one. For example, if the array had 12 names, dateMonth 12 would throw.
            holder.authorView.setText(categoryNames[article.dateMonth]);
            holder.categoryView.setText(article.location);
            holder.summaryView.setText(article.title);
            holder.timeView.setText(article.description);

            // The count appears only when the thumbnail list is non-empty: 3 thumbnails give
            // String.format(countFormat, 3). A null or empty list sets the view to GONE, which
            // also hides a count left over from a recycled row.
            if (article.thumbnails != null) {
                int count = article.thumbnails.size();
                if (count > 0) {
                    holder.countView.setText(String.format(countFormat, count));
                    holder.countView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.countView.setVisibility(View.GONE);
                }
            }
            else {
                holder.countView.setVisibility(View.GONE);
            }
            // ImageStripAdapter treats a null thumbnail list as empty, so the grid is left blank.
            holder.imageGrid.setAdapter(new ImageStripAdapter(context, article.thumbnails));
            holder.imageGrid.setOnItemClickListener(new ArticleSummaryClickListener(this, article));
        }

        return convertView;
    }
}
