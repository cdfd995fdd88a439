/*
 * Wraps a full-screen, focusable PopupWindow that holds a grid of menu entries collected through
 * addItems. The constructor inflates the layout and builds the window, so show can be called right
 * away. Each call to show binds a new MenuGridAdapter over the current entries and centers the
 * window over the anchor's window. Tapping an item opens it through MenuUtils.openApp and then
 * dismisses the window while popCanClose is true. Tapping the background layout also dismisses it.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：长按菜单出现 <br>
 */
public class MenuPopupWindow {

	private List<MenuBean> menus = new ArrayList<MenuBean>();
	private LayoutInflater layoutInflater;
	/**
	 * Decides whether an item tap closes the window after opening the entry.
	 */
	private boolean popCanClose = true;
	private PopupWindow pop;
	private GridView mGridView;
	private OnMenuClickListener mOnMenuClickListener;
	private MenuBaseActivity activity;

	public MenuPopupWindow(MenuBaseActivity activity) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(activity);
		initView(layoutInflater);
	}

	public void initView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.menu_popup, null);
		mGridView = (GridView) view.findViewById(R.id.gdi_grid);
		// The listener is a field initializer, and those run before the constructor body, so it is
		// already set when the constructor calls initView.
		mGridView.setOnItemClickListener(mInternalItemClickListener);
		RelativeLayout rl_popup = (RelativeLayout) view
				.findViewById(R.id.rl_popup);
		rl_popup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pop is assigned later in initPopupWindow, but this handler can only fire once
				// the window is shown.
				pop.dismiss();
			}
		});
		initPopupWindow(view);
	}

	public void initPopupWindow(View view) {
		// The window fills its parent in both directions, so the inflated root acts as a
		// full-screen backdrop.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置popupwindow可获得焦点
		pop.setFocusable(true);
		// 设置popupwindow的背景
		ColorDrawable cd = new ColorDrawable(activity.getResources()
				.getColor(R.color.pop_background));
		pop.setBackgroundDrawable(cd);
		// 设置popupwindow点击外部消失
		pop.setOutsideTouchable(true);
	}

	public void addItems(MenuBean menu) {
		// Entries accumulate across shows with no duplicate check.
		this.menus.add(menu);
	}

	public void show(View anchor) {
		// A fresh adapter on each show picks up entries added since the last show; icons are 80 dp
		// and no dialog builder is passed.
		mGridView.setAdapter(new MenuGridAdapter(menus, activity,
				layoutInflater, R.layout.menu_popup_items, 80, null));
		// Gravity.CENTER with zero offsets places the window in the middle of the anchor's window.
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private AdapterView.OnItemClickListener mInternalItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MenuUtils.openApp(menus.get(position), activity);
			if (popCanClose)
				pop.dismiss();
		}
	};

	public OnMenuClickListener getOnMenuClickListener() {
		return mOnMenuClickListener;
	}

	public void setOnMenuClickListener(
			OnMenuClickListener mOnMenuClickListener) {
		this.mOnMenuClickListener = mOnMenuClickListener;
	}

	/**
	 * Callback shape that receives the popup and the tapped position.
	 */
	public static interface OnMenuClickListener {
		void onMenuClicked(MenuPopupWindow popupwindow, int position);
	}
}
