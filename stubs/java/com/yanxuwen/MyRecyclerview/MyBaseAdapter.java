/*
 * Stand-in for the swipe/expand adapter base (com.yanxuwen.MyRecyclerview.MyBaseAdapter): setLayout wraps a
 * row in a SwipeLayout over the swipe layout given by addSwipe, with the addExpand layout under it (hidden); remove drops the row from the shared list, add
 * announces a row the subclass inserted; item clicks and long clicks reach the listeners.
 */
package com.yanxuwen.MyRecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yanxuwen.swipelibrary.SwipeLayout;

import java.util.List;

public abstract class MyBaseAdapter extends RecyclerView.Adapter<MyBaseAdapter.BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(BaseViewHolder holder, View view, int position);
    }

    private final Context context;
    private final List<?> list;
    private int swipeLayout, expandLayout;
    private SwipeLayout.DragEdge dragEdge = SwipeLayout.DragEdge.Right;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private boolean animate = true;

    public MyBaseAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void addSwipe(int layoutId, SwipeLayout.ShowMode mode, SwipeLayout.DragEdge edge, boolean enabled) {
        // The mode argument is ignored here. Whichever ShowMode is given, the actions always lie
        // under the row and are uncovered as the surface slides off them. In the swipe library,
        // PullOut instead pulls the actions in alongside the row.
        swipeLayout = enabled ? layoutId : 0;
        dragEdge = edge;
    }

    public void addExpand(int layoutId) { expandLayout = layoutId; }

    public void setIsAnimate(boolean animate) { this.animate = animate; }

    public void setOnItemClickListener(OnItemClickListener l) { clickListener = l; }

    public void setOnItemLongClickListener(OnItemLongClickListener l) { longClickListener = l; }

    /** The row layout wrapped with its swipe actions and expand part. */
    public View setLayout(int layoutId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View row = inflater.inflate(layoutId, column, false);
        if (swipeLayout != 0) {
            SwipeLayout swipe = new SwipeLayout(context, dragEdge);
            View actions = inflater.inflate(swipeLayout, swipe, false);
            swipe.addView(actions, new SwipeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    dragEdge == SwipeLayout.DragEdge.Right ? android.view.Gravity.END : android.view.Gravity.START));
            swipe.addView(row);
            column.addView(swipe);
        } else {
            column.addView(row);
        }
        if (expandLayout != 0) {
            View expand = inflater.inflate(expandLayout, column, false);
            expand.setVisibility(View.GONE);
            column.addView(expand);
        }
        row.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick((BaseViewHolder) v.getTag(), v, ((BaseViewHolder) v.getTag()).getCurPosition());
        });
        row.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.onItemLongClick((BaseViewHolder) v.getTag(), v, ((BaseViewHolder) v.getTag()).getCurPosition());
            return longClickListener != null;
        });
        return column;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.itemView instanceof ViewGroup) {
            View first = ((ViewGroup) holder.itemView).getChildAt(0);
            if (first instanceof SwipeLayout) ((SwipeLayout) first).close();
        }
    }

    @Override
    public int getItemCount() { return list == null ? 0 : list.size(); }

    /** Removes the row at the position from the list and from the view. */
    public void remove(int position) {
        if (position < 0 || position >= list.size()) return;
        list.remove(position);
        notifyItemRemoved(position);
    }

    /** Announces a row the subclass has inserted into the list. */
    public void add(int position) {
        notifyItemInserted(position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            View row = itemView;
            if (itemView instanceof ViewGroup) {
                View first = ((ViewGroup) itemView).getChildAt(0);
                row = first instanceof SwipeLayout ? ((SwipeLayout) first).getChildAt(1) : first;
            }
            if (row != null) row.setTag(this);
        }

        public int getCurPosition() { return getBindingAdapterPosition(); }
    }
}
