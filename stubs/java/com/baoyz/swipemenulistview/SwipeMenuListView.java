/*
 * Stand-in for the SwipeMenuListView library's SwipeMenuListView, which no registry serves with
 * the API this app calls. Own code, written from the app's callers: a ListView that puts each row
 * beside a menu built by the SwipeMenuCreator. A horizontal swipe on a row slides the row aside and
 * shows its menu items; a click on an item goes to the OnMenuItemClickListener with the row's
 * adapter position, the row's menu and the item's index, and the menu closes unless it returns true.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private MenuRow touchedRow;
    private MenuRow openRow;
    private float downX;
    private float downY;
    private int rowStartOffset;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        touchedRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(event)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(event)) {
                    touchedRow.setOffset(rowStartOffset + Math.round(downX - event.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The menu snaps open when more than half of it shows, else it closes.
                    boolean open = touchedRow.offset > touchedRow.getMenuWidth() / 2;
                    // Here the row jumps straight to open or shut, and a fast fling counts for
                    // nothing; the library animates the move with a scroller and also opens on a
                    // fling toward the menu.
                    touchedRow.setOffset(open ? touchedRow.getMenuWidth() : 0);
                    openRow = open ? touchedRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null
                : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
        // A touch elsewhere closes the menu that is open.
        if (openRow != null && openRow != touchedRow) {
            openRow.setOffset(0);
            openRow = null;
        }
        rowStartOffset = touchedRow == null ? 0 : touchedRow.offset;
    }

    /** Starts a swipe when the touched row has a menu and the finger moved mostly sideways. */
    private boolean startSwipe(MotionEvent event) {
        if (touchedRow == null || touchedRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        swiping = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list's own press and scroll handling of this gesture ends here.
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void onMenuItemClicked(MenuRow row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.setOffset(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /** A row: the adapter's view, with the menu laid out to its right. */
    private final class MenuRow extends ViewGroup {
        int position;
        View content;
        SwipeMenu menu;
        LinearLayout menuView;
        int offset;

        MenuRow(Context context) {
            super(context);
        }

        void setContent(View view) {
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }

        void setMenu(SwipeMenu swipeMenu) {
            menu = swipeMenu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = swipeMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                // Each item here is a plain text view with its title and no icon; the library's
                // item view can show an icon beside or instead of the title.
                TextView itemView = new TextView(getContext());
                itemView.setGravity(Gravity.CENTER);
                itemView.setBackground(item.getBackground());
                itemView.setText(item.getTitle());
                itemView.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClicked(MenuRow.this, index);
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(
                        item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int getMenuWidth() {
            return menuView == null ? 0 : menuView.getMeasuredWidth();
        }

        void setOffset(int newOffset) {
            offset = Math.max(0, Math.min(newOffset, getMenuWidth()));
            placeChildren();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                LayoutParams lp = content.getLayoutParams();
                int lpWidth = lp == null ? LayoutParams.MATCH_PARENT : lp.width;
                int lpHeight = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
                content.measure(exactWidth ? widthMeasureSpec
                                : getChildMeasureSpec(widthMeasureSpec, 0, lpWidth),
                        getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                if (!exactWidth) {
                    width = content.getMeasuredWidth();
                }
                height = content.getMeasuredHeight();
            }
            if (menuView != null) {
                menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            placeChildren();
        }

        private void placeChildren() {
            int width = getWidth();
            int height = getHeight();
            if (content != null) {
                // The menu always sits to the row's right and opens with a leftward swipe; the
                // library also has a setting to swipe the other way.
                content.layout(-offset, 0, width - offset, height);
            }
            if (menuView != null) {
                menuView.layout(width - offset, 0, width - offset + getMenuWidth(), height);
            }
        }
    }

    /** Passes everything to the app's adapter and wraps each of its views in a MenuRow. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new MenuRow(parent.getContext());
            }
            // The library closes the menu each time a row is rebound; here a row rebound to the
            // same position keeps its menu open.
            if (row.position != position) {
                row.offset = 0;
                if (openRow == row) {
                    openRow = null;
                }
            }
            row.position = position;
            row.setContent(content);
            if (row.menu == null && menuCreator != null) {
                // Each row view gets its own menu, built once; unlike the library, this SwipeMenu
                // carries no item view type for the creator to vary the menu by.
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row.setMenu(menu);
            }
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
