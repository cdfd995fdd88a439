/*
 * Grid adapter that inflates item_grid for each cell and fills the cell's icon and label from two
 * parallel arrays by position.
 */
package cn.torderix.mobile.dongfeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;

/**
 * 图标加文字的宫格，图标与文字按下标一一对应
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final int[] images;
    private final String[] text;

    public MyAdapter(Context context, int[] images, String[] text) {
        this.context = context;
        this.images = images;
        this.text = text;
    }

    @Override
    public int getCount() {
        // The count comes from text alone, so images must be at least as long as text, or getView
        // throws ArrayIndexOutOfBoundsException.
        return text.length;
    }

    @Override
    public Object getItem(int position) {
        return text[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the grid offers no recycled cell. A recycled cell keeps its
            // layout and gets only a new image and new text below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.tv_item)).setText(text[position]);
        return convertView;
    }
}
