/*
 * Wraps the caller's adapter so that every row becomes a horizontal scroller holding the row view
 * at full list width, followed by a strip of menu buttons. setAdapter installs MenuAdapter, which
 * forwards all data calls to the wrapped adapter. In getView it reuses or builds a SwipeLayout and
 * rebinds it to the position. Each bind rebuilds the buttons from a new SwipeMenu filled by
 * menuCreator. On release a row snaps open or shut depending on how far it was slid. menuCreator
 * and the click listener are read at bind and click time, so setting them later affects only rows
 * bound or clicked afterwards.
 */
package com.valsatro.monkeyking.view.SwipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * List whose rows slide left to show the buttons of a SwipeMenu (made by the SwipeMenuCreator for every
 * row); a button click closes the row and tells OnMenuItemClickListener the row's position in the
 * adapter, the menu and the button's index. A tap on the row itself is an ordinary item click.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Asked for a new menu on every bind; null means rows get no buttons and cannot slide.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter stays null instead of being wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** wraps every row of the given adapter in a SwipeLayout */
    private class MenuAdapter implements WrapperListAdapter {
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
            // A recycled row is reused by giving its inner content, not the scroller, back to the
            // wrapped adapter as convertView.
            SwipeLayout layout = convertView instanceof SwipeLayout ? (SwipeLayout) convertView : null;
            View content = adapter.getView(position, layout == null ? null : layout.content, parent);
            // If the adapter returned another view instead of reusing content, a new SwipeLayout
            // is built, because content is fixed for the life of a layout.
            if (layout == null || layout.content != content) {
                layout = new SwipeLayout(getContext(), content);
            }
            // Rebinding every time keeps position and buttons in step with the row now shown, even
            // for a reused layout.
            layout.bind(position);
            return layout;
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
            // View types are forwarded, so a recycled layout always holds content of the type the
            // adapter expects.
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

    /** one row: the adapter's view as wide as the list, then the menu buttons */
    private class SwipeLayout extends HorizontalScrollView {
        /**
         * Fixed per layout; MenuAdapter compares it with the adapter's result to detect reuse.
         */
        final View content;
        private final LinearLayout menuView;
        /**
         * Adapter position from the last bind, reported to the menu click listener.
         */
        private int position;

        SwipeLayout(Context context, View content) {
            super(context);
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(context);
            menuView = new LinearLayout(context);
            // The width of 0 is a placeholder; onMeasure sets the real width before each measure.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            row.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(row);
            // Replaces any click listener the adapter set on its row view. It resolves the list
            // position with getPositionForView, which counts header rows, and passes the whole
            // SwipeLayout as the clicked view; a row no longer in the list gives INVALID_POSITION
            // and is ignored.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int listPosition = getPositionForView(SwipeLayout.this);
                    AdapterView.OnItemClickListener listener = getOnItemClickListener();
                    if (listener != null && listPosition != INVALID_POSITION) {
                        listener.onItemClick(SwipeMenuListView.this, SwipeLayout.this, listPosition,
                                getItemIdAtPosition(listPosition));
                    }
                }
            });
        }

        void bind(int position) {
            this.position = position;
            // A recycled row may have been left open, so it is scrolled shut.
            scrollTo(0, 0);
            menuView.removeAllViews();
            // Without a creator the menu strip stays empty, and the row is no wider than the list.
            if (menuCreator == null) {
                return;
            }
            // A new menu for every bind, so the menu passed to the click listener is the one built
            // for this row.
            final SwipeMenu menu = new SwipeMenu(getContext());
            menuCreator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                // Title size is applied in sp.
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                // Copied into a final local so each button's click reports its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row slides shut before the listener is told.
                        smoothScrollTo(0, 0);
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(SwipeLayout.this.position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content takes the list's full width before measuring; for example, a 720 px list
            // gives 720 px content with the menu to its right, so the row can scroll exactly the
            // menu's width.
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scroller handles the event first; the snap runs on top of its result.
            boolean handled = super.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Snaps to the nearer end: with a 200 px menu, a row slid 120 px (more than 100)
                // opens fully, and one slid 80 px closes.
                smoothScrollTo(getScrollX() > menuView.getWidth() / 2 ? menuView.getWidth() : 0, 0);
            }
            return handled;
        }
    }
}
