/*
 * Shows a list of ResultDataFWWD entries in a RecyclerView, one row per entry with name, distance
 * text and address. The adapter keeps the caller's list reference, and notifyData swaps that
 * reference and redraws every row. Tapping a row builds an AMap Tip from the entry's name,
 * coordinates and address and opens ASearchResult with it under the extra key "tip". If either
 * coordinate is zero, the tap shows a short toast instead.
 */
package cn.torderix.mobile.dongfeng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.entity.ResultDataFWWD;
import cn.torderix.mobile.dongfeng.ui.amap.ASearchResult;
import cn.torderix.mobile.dongfeng.utils.ToastUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.util.List;

public class MakerListAdapter extends RecyclerView.Adapter<MakerListAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The adapter stores the reference it is given, so changes to the list made elsewhere appear
     * only after notifyData or another notify call. Null is allowed and counts as zero rows.
     */
    private List<ResultDataFWWD> data;

    public MakerListAdapter(Context context, List<ResultDataFWWD> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_marker_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ResultDataFWWD point = data.get(position);
        holder.tv_search_title.setText(point.getName());
        holder.tv_search_km.setText(point.getKmResult());
        holder.tv_searche_address.setText(point.getAddress());
        // This row's history-clearing link has no use in this list, so it is hidden on every bind.
        holder.tv_clean_history.setVisibility(View.GONE);
        // Each bind sets a new listener that captures this row's entry, so a recycled holder never
        // opens the item it showed before.
        holder.rl_list_parent.setOnClickListener(v -> {
            // Both coordinates must be non-zero, so an entry at latitude 0 and longitude 114 still
            // gets the toast.
            if (point.getLatAmap() != 0 && point.getLonAmap() != 0) {
                Intent intent = new Intent(context, ASearchResult.class);
                Tip tip = new Tip();
                tip.setName(point.getName());
                tip.setPostion(new LatLonPoint(point.getLatAmap(),point.getLonAmap()));
                tip.setAddress(point.getAddress());
                intent.putExtra("tip",tip);
                context.startActivity(intent);
            } else {
                ToastUtils.INSTANCE.toastShort("未有有效经纬度，不能进行导航");
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else
            return 0;
    }

    /**
     * Replaces the list reference wholesale and redraws all rows; passing null leaves the list
     * empty.
     */
    public void notifyData(List<ResultDataFWWD> list) {
        this.data = list;
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_search_title;
        final TextView tv_search_km;
        final TextView tv_searche_address;
        final TextView tv_clean_history;
        final RelativeLayout rl_list_parent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_search_title = itemView.findViewById(R.id.tv_search_title);
            tv_search_km = itemView.findViewById(R.id.tv_search_km);
            tv_searche_address = itemView.findViewById(R.id.tv_searche_address);
            rl_list_parent = itemView.findViewById(R.id.rl_list_parent);
            tv_clean_history = itemView.findViewById(R.id.tv_clean_history);
        }
    }

}
