/*
 * Backs an AdapterView with parallel arrays of share titles and icon resource ids, one row per
 * title. Rows are inflated from a single layout and rebound when the view hands back a recycled
 * row.
 */
package com.valsatro.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.library.R;

public class ShareAdapter extends BaseAdapter {

    /**
     * The row count follows titles, so icons must be at least as long or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {};
    private int[] icons = {};
    private LayoutInflater inflater;

    public ShareAdapter(Context context, String[] titles, int[] icons) {
        this.icons = icons;
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row skips inflation and is only rebound; inflating with a null root drops the
        // layout's own root params.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_share, null);

        ImageView icon = (ImageView) convertView.findViewById(R.id.share_icon);
        TextView text = (TextView) convertView.findViewById(R.id.share_title);
        // One index pairs both arrays, so position 2 takes titles[2] and icons[2].
        icon.setImageResource(icons[position]);
        text.setText(titles[position]);
        return convertView;
    }
}
