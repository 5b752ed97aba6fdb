/*
 * Binds a list of Article models into rows of the article_item2 layout. getView inflates a row
 * only when none is recycled, caches its child views in an ArticleViewHolder2 stored as the row's
 * tag, and then refills that holder on every call. Each bind also gives the row's image grid a
 * fresh ImageStripAdapter and an ArticleImageClickListener2 for that article. Both buttons are
 * tagged with the row position so onClick can tell which row was pressed. Category names and the
 * count format are read from resources once, in the constructor.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.view.YiQiFixedGridView;

public class ArticleListAdapter2 extends BaseAdapter implements View.OnClickListener {


    private final AnimatorSet animator;
    private final String countFormat;
    /**
     * Package-visible so ArticleImageClickListener2 can build and start its preview intent from
     * it.
     */
    final Context context;
    /**
     * Indexed directly by Article.category in getView, so each category value must be a valid
     * index into R.array.category_list, or binding throws ArrayIndexOutOfBoundsException.
     */
    private final String[] categories;
    /**
     * May be null, and getCount then reports zero rows. The list is held by reference, so a caller
     * that changes it must call notifyDataSetChanged.
     */
    private final ArrayList<Article> articles;

    public ArticleListAdapter2(Context c, ArrayList<Article> articles) {
        this.animator = new AnimatorSet();
        this.context = c;
        this.articles = articles;
        this.categories = c.getResources().getStringArray(R.array.category_list);
        this.countFormat = c.getResources().getString(R.string.format_read_count);

        this.animator.setDuration(600l);
    }

    public Article getArticle(int position) {
        // A null list yields null; a non-null list still throws IndexOutOfBoundsException for a
        // position outside 0 to size-1.
        return articles == null ? null : articles.get(position);
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder2 holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.article_item2, null);
            holder = new ArticleViewHolder2();
            holder.numberText = (TextView) convertView.findViewById(R.id.text_number);
            holder.categoryText = (TextView) convertView.findViewById(R.id.text_category);
            holder.placeText = (TextView) convertView.findViewById(R.id.text_place);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.imageGrid = (YiQiFixedGridView) convertView.findViewById(R.id.image_strip);
            holder.firstButton = (Button) convertView.findViewById(R.id.btn_first_function);
            holder.secondButton = (Button) convertView.findViewById(R.id.btn_second_function);
            holder.countText = (TextView) convertView.findViewById(R.id.text_count);
            convertView.setTag(holder);
        } else {
            // Reuse path: the tag is the holder stored when this row view was first inflated.
            holder = (ArticleViewHolder2) convertView.getTag();
        }

        // Tags and the listener are set again on every bind, because a recycled row may have shown
        // another position before.
        holder.firstButton.setTag(position);
        holder.firstButton.setOnClickListener(this);
        holder.secondButton.setTag(position);
        holder.secondButton.setOnClickListener(this);

        // This is reached only when getCount is above zero, so the list is non-null here; a null
        // entry is handled below.
        Article model = articles.get(position);
        // A null entry skips all setters, so a recycled row keeps the text and grid of whatever it
        // last showed.
        if(model != null) {
            holder.numberText.setText(String.valueOf(model.number));
            holder.categoryText.setText(categories[model.category]);
            holder.titleText.setText(model.title);
            holder.placeText.setText(model.location);
            holder.timeText.setText(TimeUtils.formatDate(model.timestamp));
            // Count label: with three images the label is String.format(countFormat, 3) and is
            // made visible. An empty or null list sets GONE, so the label takes no space.
            if(model.images != null) {
                int count = model.images.size();
                if(count > 0) {
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(String.format(countFormat, count));
                } else {
                    holder.countText.setVisibility(View.GONE);
                }
            } else {
                holder.countText.setVisibility(View.GONE);
            }
            // A new strip adapter and listener are built on every bind, so the grid and its clicks
            // follow this row's article and not the one a recycled view last held.
            holder.imageGrid.setAdapter(new ImageStripAdapter(context, model.images));
            holder.imageGrid.setOnItemClickListener(new ArticleImageClickListener2(this, model));
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView; a view without one would throw here.
        int position = ((Integer) view.getTag()).intValue();
        switch (view.getId()) {
            case R.id.btn_first_function:
                break;
            case R.id.btn_second_function:
                break;
        }
    }
}
