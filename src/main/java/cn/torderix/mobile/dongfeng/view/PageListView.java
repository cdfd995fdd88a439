/*
 * Extends ListView with two extra rows. Pulling down at least PULL_DISTANCE while the top is
 * visible makes the header show a loading label and calls onRefresh. Tapping the footer does the
 * same for onLoadMore. The caller turns the labels back with stopRefresh and stopLoadMore once its
 * data arrives. The footer stays hidden until setPullLoadEnable(true).
 */
package cn.torderix.mobile.dongfeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;

/**
 * A list with a refresh header (pulling down at the top asks for a refresh) and a load-more footer
 * (a tap asks for the next page). The header takes list position 0; each shows its state.
 */
public class PageListView extends ListView {

	public interface OnListViewPullListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * In pixels, used both as each row's minimum height and as the drag needed to trigger a
	 * refresh.
	 */
	private static final int PULL_DISTANCE = 80;
	private final TextView header;
	private final TextView footer;
	private OnListViewPullListener listener;
	/**
	 * -1 means no press is being tracked.
	 */
	private float downY = -1;

	public PageListView(Context context) {
		this(context, null);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, R.string.list_pull_refresh);
		footer = row(context, R.string.list_load_more);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a tap does nothing and the label stays unchanged.
				if (listener != null) {
					footer.setText(R.string.list_loading);
					listener.onLoadMore();
				}
			}
		});
		// isSelectable false keeps the header and footer rows from being selected like data items.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	private static TextView row(Context context, int text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(PULL_DISTANCE);
		return view;
	}

	public void setOnListViewPullListener(OnListViewPullListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		header.setText(R.string.list_pull_refresh);
	}

	public void stopLoadMore() {
		footer.setText(R.string.list_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// For example, a press at y=100 released at y=200 drags 100 px, which is more than 80.
			// If position 0, the header, is visible, a refresh starts. A drag of exactly 80 does
			// not count.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && getFirstVisiblePosition() == 0 && listener != null) {
				header.setText(R.string.list_loading);
				listener.onRefresh();
			}
			// Reset after every release, so a later release without a tracked press cannot reuse
			// an old downY.
			downY = -1;
			break;
		default:
			break;
		}
		// Always passed on, so normal scrolling and item taps still work after a refresh is
		// triggered.
		return super.onTouchEvent(ev);
	}
}
