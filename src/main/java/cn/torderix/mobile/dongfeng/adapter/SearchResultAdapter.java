/*
 * Drives one RecyclerView in two modes: live search results as AMap Tip objects, or saved search
 * history as DbSearchHistory rows. The mode depends on which list is non-null, and both are set
 * through the constructor or notifyData. A tapped tip row passes a copy of its Tip, with the shown
 * address, to ASearchResult. A tapped history row rebuilds a Tip from its stored fields. The last
 * history row also shows a link that deletes all history through DbHelper and sets both lists to
 * null.
 */
package cn.torderix.mobile.dongfeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.db.DbHelper;
import cn.torderix.mobile.dongfeng.db.DbSearchHistory;
import cn.torderix.mobile.dongfeng.ui.amap.ASearchResult;
import cn.torderix.mobile.dongfeng.utils.ToastUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private List<Tip> data;
    /**
     * onBindViewHolder reads this only while data is null, but getItemCount prefers it whenever it
     * is non-null. The two methods agree only when at most one of the lists is non-null.
     */
    private List<DbSearchHistory> dbSearchHistories;

    public SearchResultAdapter(Context context, List<Tip> list, List<DbSearchHistory> dbSearchHistory) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = list;
        this.dbSearchHistories = dbSearchHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_db_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (data != null) {
            Tip tip = data.get(position);
            holder.tv_search_title.setText(tip.getName());
            // The address line is chosen in this order. Type code "150700" (compared ignoring
            // case) shows the address alone. Otherwise a non-empty district and address are
            // joined, so "X" and "Y" give "X-Y". Otherwise an empty or blank address shows the
            // district or "". Otherwise the address alone is shown. A blank address with a
            // non-empty district still takes the second branch and gives "X-" followed by the
            // blanks.
            if (tip.getTypeCode() != null && tip.getTypeCode().equalsIgnoreCase("150700")) {
                holder.tv_searche_address.setText(tip.getAddress());
            } else if (!TextUtils.isEmpty(tip.getDistrict()) && !TextUtils.isEmpty(tip.getAddress())) {
                holder.tv_searche_address.setText(tip.getDistrict() + "-" + tip.getAddress());
            } else if (TextUtils.isEmpty(tip.getAddress()) || TextUtils.isEmpty(tip.getAddress().trim())) {
                holder.tv_searche_address.setText(TextUtils.isEmpty(tip.getDistrict()) ? "" : tip.getDistrict());
            } else {
                holder.tv_searche_address.setText(tip.getAddress());
            }
            holder.tv_clean_history.setVisibility(View.GONE);
            holder.rl_list_parent.setOnClickListener(v -> {
                if (tip.getPoint() != null) {
                    // The displayed address, including any district prefix, is written into a copy
                    // of the Tip, so the next screen gets the same text and the list keeps its own.
                    Parcel parcel = Parcel.obtain();
                    tip.writeToParcel(parcel, 0);
                    // Rewinds to the start so createFromParcel reads back the fields just written.
                    parcel.setDataPosition(0);
                    Tip sent = Tip.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    // Uses the text already shown in the row, so the address rule above is not
                    // repeated here.
                    sent.setAddress(holder.tv_searche_address.getText().toString());
                    Intent intent = new Intent(context, ASearchResult.class);
                    intent.putExtra("tip", sent);
                    context.startActivity(intent);
                } else {
                    ToastUtils.INSTANCE.toastShort("未有有效经纬度，不能进行导航");
                }
            });
        } else if (dbSearchHistories != null) {
            DbSearchHistory history = dbSearchHistories.get(position);
            holder.tv_search_title.setText(history.getName());
            holder.tv_searche_address.setText(history.getAddress());
            // Only the last row shows the clear link; with three entries, that is position 2
            // alone.
            if (dbSearchHistories.size() - 1 == position) {
                holder.tv_clean_history.setVisibility(View.VISIBLE);
            } else {
                holder.tv_clean_history.setVisibility(View.GONE);
            }
            holder.tv_clean_history.setOnClickListener(v -> {
                // All stored history is removed first, then both lists become null so getItemCount
                // returns 0 and the list empties.
                DbHelper.removeAll(context);
                notifyData(null, null);
            });
            holder.rl_list_parent.setOnClickListener(v -> {
                // Both stored coordinates must be non-zero for navigation; a zero in either one
                // shows the toast instead.
                if (history.getLatitude() != 0 && history.getLongitude() != 0) {
                    Intent intent = new Intent(context, ASearchResult.class);
                    Tip tip = new Tip();
                    tip.setName(history.getName());
                    tip.setPostion(new LatLonPoint(history.getLatitude(),history.getLongitude()));
                    tip.setDistrict(history.getDistrict());
                    tip.setID(history.getPoiID());
                    tip.setAddress(history.getAddress());
                    intent.putExtra("tip",tip);
                    context.startActivity(intent);
                } else {
                    ToastUtils.INSTANCE.toastShort("未有有效经纬度，不能进行导航");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns the history count when histories exist, otherwise the tip count, otherwise 0.
        if (this.dbSearchHistories == null && this.data == null) {
            return 0;
        } else {
            if (dbSearchHistories != null) {
                return dbSearchHistories.size();
            } else if (data != null) {
                return data.size();
            } else {
                return 0;
            }
        }

    }

    /**
     * Both references are replaced together, so pass null for the mode not in use.
     */
    public void notifyData(List<Tip> list, List<DbSearchHistory> dbSearchHistory) {
        this.data = list;
        this.dbSearchHistories = dbSearchHistory;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_search_title;
        final TextView tv_searche_address;
        final TextView tv_clean_history;
        final RelativeLayout rl_list_parent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_search_title = itemView.findViewById(R.id.tv_search_title);
            tv_searche_address = itemView.findViewById(R.id.tv_searche_address);
            rl_list_parent = itemView.findViewById(R.id.rl_list_parent);
            tv_clean_history = itemView.findViewById(R.id.tv_clean_history);
        }
    }

}
