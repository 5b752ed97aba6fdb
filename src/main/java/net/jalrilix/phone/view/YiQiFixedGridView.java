/*
 * Grid view whose height is measured from all of its rows, ignoring the height spec the parent
 * passes in.
 */
package net.jalrilix.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YiQiFixedGridView extends GridView {

    public YiQiFixedGridView(Context context) {
        super(context);
    }

    public YiQiFixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiQiFixedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        /* measure with an unbounded height so that all rows are shown */
        int expandSpec =  MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps for size,
        // because its top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
