/*
 * Landscape home screen for the car-unit mode. On injected init it records itself in a static
 * field, starts HOMEService once when switching into USB mode, fills a grid with the user's stored
 * menus passed through MenuUtils.initHMenus plus a trailing add item, and starts the weather
 * lookup. The static instance lets finishSelf close this screen from elsewhere.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.data.db.MainMenuHelper;
import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.service.HOMEService;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.util.List;

/**
 * 车机模式 (横屏) 首页：MenuUtils.initHMenus 的菜单、用户添加的应用与“添加”项
 */
@InjectLayer(R.layout.h_main_menu)
public class HMainMenuActivity extends MenuBaseActivity {

	/**
	 * Points at the latest created screen; init overwrites it, while finishSelf and onDestroy
	 * clear it.
	 */
	private static HMainMenuActivity instance;

	@InjectView
	TextView title_name;
	@InjectView
	GridView gv_home;

	/** 关闭车机首页 (断开车机时) */
	public static void finishSelf() {
		if (instance != null) {
			instance.finish();
			instance = null;
		}
	}

	@InjectInit
	private void init() {
		instance = this;
		// 车机首页即进入车机模式：退出/返回悬浮窗 (悬浮窗 5 秒后会再打开本页，不再重复启动)
		if (!MyApplication.IS_USB) {
			MyApplication.IS_USB = true;
			startService(new Intent(this, HOMEService.class));
		}
		title_name.setText(R.string.app_name);
		showMenus();
		loadWeather();
	}

	private void showMenus() {
		List<MenuBean> menus = MenuUtils.initHMenus(new MainMenuHelper(this, dp.getUserName()).queryMainMenus());
		menus.add(MainMenuActivity.addBean(this));
		gv_home.setAdapter(new MenuGridAdapter(menus, this, getLayoutInflater(), R.layout.menu_popup_items, 80, null));
	}

	@Override
	public void initPopup(MenuBean bean) {
		MenuPopupWindow popup = new MenuPopupWindow(this);
		popup.addItems(bean);
		popup.show(gv_home);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the grid from the database when the add-app screen returns, whatever its result
		// code.
		if (requestCode == MenuUtils.REQUEST_ADD_H) {
			showMenus();
		}
	}

	@Override
	protected void onDestroy() {
		// Compare first: if a newer screen already replaced the field, destroying an older one
		// must not clear it, or finishSelf could no longer reach the live screen.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
