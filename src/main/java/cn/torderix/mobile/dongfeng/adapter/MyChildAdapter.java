/*
 * Lists saved map places (ResultDataMapCollection) in MyBaseAdapter rows that can be swiped right
 * to reveal a delete action and can also expand. Binding fills in the place name and address, then
 * hands over to the base class. Tapping delete sends a request with the item's id and removes the
 * row at once. add inserts into the list and then tells the base adapter the position.
 */
package cn.torderix.mobile.dongfeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.entity.ResultDataMapCollection;
import cn.torderix.mobile.dongfeng.https.HttpManager;
import cn.torderix.mobile.dongfeng.https.JsonConverter;

import com.yanxuwen.MyRecyclerview.MyBaseAdapter;
import com.yanxuwen.swipelibrary.SwipeLayout;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class MyChildAdapter extends MyBaseAdapter {

    private List<ResultDataMapCollection> data;
    private Context mContext;
    /**
     * Only the three-argument constructor sets this; otherwise it stays false.
     */
    boolean isStaggered = false;


    public MyChildAdapter(Context context, List<ResultDataMapCollection> data) {
        super(context, data);
        this.data = data;
        this.mContext = context;
    }

    public MyChildAdapter(Context context, List<ResultDataMapCollection> data, boolean isStaggered) {
        super(context, data);
        this.data = data;
        this.mContext = context;
        this.isStaggered = isStaggered;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The swipe and expand layouts are registered before setLayout builds the row view.
        addSwipe(R.layout.swipe_default2, SwipeLayout.ShowMode.LayDown, SwipeLayout.DragEdge.Right, true);
        addExpand(R.layout.expand_default);
        return new ViewHolder(setLayout(R.layout.layout_collection_item, parent));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        ResultDataMapCollection place = data.get(position);
        mViewHolder.tv_search_title.setText(place.getPlace());
        mViewHolder.tv_searche_address.setText(place.getAddress());
        // Called last, so the base adapter's per-row handling runs after the text has been set.
        super.onBindViewHolder(holder, position);
    }


    class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private TextView tv_search_title;
        private TextView tv_searche_address;
        private View swipeDelete;
        private ViewHolder mViewHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_search_title = itemView.findViewById(R.id.tv_search_title);
            tv_searche_address = itemView.findViewById(R.id.tv_searche_address);
            swipeDelete = itemView.findViewById(R.id.swipe_delete);
            // Kept so the click handler can ask this holder for its position at the moment of the
            // click, not the position when the holder was created.
            mViewHolder = this;
            swipeDelete.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.swipe_delete:
                    // The id is read from the list before remove is called, so it belongs to the
                    // tapped row. The row is removed right after the request is sent, not inside
                    // the callback, and the callback body is empty.
                    HttpManager.INSTANCE.unMapCon(new SimpleCallback<String>() {
                        @Override
                        public void onResponse(SimpleResponse<String, String> response) {
                        }
                    }, new JsonConverter(App.getContext()), "api", data.get(mViewHolder.getCurPosition()).getId());
                    remove(mViewHolder.getCurPosition());
                    break;
            }
        }
    }

    public void add(ResultDataMapCollection item, int mPosition) {
        // The list is changed first and then the base adapter is given the position, and both use
        // the same index.
        data.add(mPosition, item);
        super.add(mPosition);

    }
}
