/*
 * Binds a list of MenuBean entries to grid cells that each show an icon and a label, and wires
 * touch, click and long-press handlers on every icon. A type 1 entry takes its icon from a
 * WebImageCache. Other entries parse a drawable resource id from the drawable string, and a null
 * or empty string falls back to the launcher icon. Pressing an icon darkens it until release or
 * cancel. A click opens the entry through MenuUtils.openApp and then reports the operation through
 * UserMessageHttp, reusing one shared UserMessageBean for every click. A long press on a
 * non-default entry passes it to the activity's initPopup.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.utils.DensityUtil;
import cn.torderix.mobile.dongfeng.view.async.WebImageCache;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

import java.util.List;

/**
 * 类描述：首页菜单适配 <br>
 */
public class MenuGridAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount and getItem read the caller's list directly.
	 */
	private List<MenuBean> items;
	private LayoutInflater mLayoutInflater;
	private MenuBaseActivity context;
	/**
	 * Icon edge length in dp, converted to pixels by DensityUtil.dip2px for both width and height;
	 * MenuPopupWindow passes 80.
	 */
	private int itemSize;
	private AlertDialog.Builder builder;
	private int layoutId;

	public MenuGridAdapter(List<MenuBean> list, MenuBaseActivity context,
			LayoutInflater mLayoutInflater, int layoutId, int size,
			AlertDialog.Builder builder) {
		this.items = list;
		this.context = context;
		this.mLayoutInflater = mLayoutInflater;
		this.layoutId = layoutId;
		this.itemSize = size;
		this.builder = builder;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MenuBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// View lookup and icon sizing run only for newly inflated cells; recycled cells get their
		// ViewHolder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(layoutId, null);
			holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
			holder.iv_menu.getLayoutParams().height = DensityUtil.dip2px(
					context, itemSize);
			holder.iv_menu.getLayoutParams().width = DensityUtil.dip2px(
					context, itemSize);
			holder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Picks the icon source: a cached bitmap for type 1, a parsed resource id for other types,
		// or the launcher icon when the drawable string is null or empty.
		if (items.get(position).getDrawable() != null
				&& !"".equals(items.get(position).getDrawable())) {
			if (items.get(position).getType() == 1) {// 应用类型菜单的图标从缓存中读取
				View view = convertView.findViewById(R.id.rl_menu_bg);
				if(view != null)
				{
					view.setBackgroundColor(android.R.color.transparent);
				}
				// A new cache object is made on every bind, and the drawable string is used as the
				// lookup key.
				WebImageCache cache = new WebImageCache(context);
				Bitmap bm = cache.get(items.get(position).getDrawable());
				holder.iv_menu.setImageBitmap(bm);
			} else {
				// The drawable string holds a resource id as decimal text, as MenuUtils.initBeans
				// builds it with String.valueOf; non-numeric text throws NumberFormatException
				// here.
				holder.iv_menu.setImageResource(Integer.parseInt(items.get(position).getDrawable()));
			}
		} else {
			holder.iv_menu.setImageResource(R.drawable.ic_launcher);
		}
		// Listeners are set again on every bind because a recycled cell still carries the handlers
		// of the position it showed before.
		holder.iv_menu.setOnTouchListener(new MenuOnTouchListener(position));
		// Default entries get no long-press handler from this method.
		if (!items.get(position).getIsDefault()) {
			holder.iv_menu.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					context.initPopup(items.get(position));
					// Restores full brightness after the press darkening; returning false leaves
					// the long press unconsumed.
					changeLight((ImageView) v, 0);
					return false;
				}
			});
		}
		holder.iv_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuUtils.openApp(items.get(position), context);
				changeLight((ImageView) v, 0);
				//统计系统操作
				menuBean = items.get(position);
				// Start time is the current epoch milliseconds as text.
				userBean.setStartTime(System.currentTimeMillis()	+ "");
				userBean.setName(menuBean.getName());
				userBean.setType(getUpdateType(menuBean.getType()));
				UserMessageHttp.addUserOperate(context.dp, userBean);
			}
		});
		holder.tv_menu.setText(items.get(position).getName());
		return convertView;
	}
	/**
	 * 系统操作用户统计 
	 */
	private MenuBean menuBean;
	private UserMessageBean userBean = new UserMessageBean();
	/**
	 * Maps a menu type to an operation code: types 1 and 6 give "4", types 2 to 5 and 7 to 10 give
	 * "6", and any other type gives "". For example, the navigation entry with type 6 reports "4".
	 */
	private String getUpdateType(int type) {
		String update_type = "";
		switch (type) {
		case 1: // 应用程序
			update_type = "4";
			break;
		case 2:// 系统设置
			update_type = "6";
			break;
		case 3: // 呼出页面
			update_type = "6";
			break;
		case 4: // 系统设置
			update_type = "6";
			break;
		case 5: // 添加菜单
			update_type = "6";
			break;
		case 6: // 打开第三方应用
			update_type = "4";
			break;
		case 7:
			update_type = "6";
			break;
		case 8:
			update_type = "6";
			break;
		case 9:
			update_type = "6";
			break;
		case 10:
			update_type = "6";
			break;
		}
		return update_type;
	}

	/**
	 * Caches a cell's child views in the cell's tag so recycled cells skip findViewById.
	 */
	private class ViewHolder {
		ImageView iv_menu;
		TextView tv_menu;
		RelativeLayout rl_menu;
	}

	/**
	 * 改变图标亮度
	 * 
	 * @param imageview
	 * @param brightness
	 */
	private void changeLight(ImageView imageview, int brightness) {
		// The matrix adds brightness to each of R, G and B and leaves alpha alone. With -80, a
		// channel value of 200 becomes 120; with 0 the matrix is the identity.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
	class MenuOnTouchListener implements View.OnTouchListener {
		private int position;

		MenuOnTouchListener(int pos) {
			position = pos;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Darkens on press and restores on release or cancel, for example when the grid takes
			// over the gesture to scroll.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView) v, -80);
				break;
			case MotionEvent.ACTION_UP:
				changeLight((ImageView) v, 0);
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own click and long-press
			// handling still runs.
			return false;

		}
	}

}
