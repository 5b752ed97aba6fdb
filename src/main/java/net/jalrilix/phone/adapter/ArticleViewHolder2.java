/*
 * Caches one article row's child views; ArticleListAdapter2 fills it once at inflation and keeps
 * it as the row's tag.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.TextView;

import net.jalrilix.phone.view.YiQiFixedGridView;

final class ArticleViewHolder2 {

    TextView numberText;
    TextView categoryText;
    TextView placeText;
    TextView timeText;
    TextView titleText;
    YiQiFixedGridView imageGrid;
    Button firstButton;
    Button secondButton;
    TextView countText;

}
