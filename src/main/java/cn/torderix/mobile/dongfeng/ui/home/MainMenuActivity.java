/*
 * Portrait home screen. After injection it adds the product page view, builds the menu grid from
 * the user's stored menus via MenuUtils.initMenus with null slots dropped and an add item
 * appended, and starts the weather lookup inherited from MenuBaseActivity. addBean is
 * package-visible so HMainMenuActivity can append the same add item.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.data.db.MainMenuHelper;
import cn.torderix.mobile.dongfeng.model.MenuBean;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.util.Collections;
import java.util.List;

/**
 * 首页 (手机竖屏)：默认菜单 (MenuUtils.initMenus)、用户添加的应用与“添加”项，下方为产品页 MainMenuPage1
 */
@InjectLayer(R.layout.main_menu)
public class MainMenuActivity extends MenuBaseActivity {

	@InjectView
	TextView title_name;
	@InjectView
	GridView gv_home;
	@InjectView
	LinearLayout ll_page;

	@InjectInit
	private void init() {
		title_name.setText(R.string.app_name);
		ll_page.addView(new MainMenuPage1(this).initView());
		showMenus();
		loadWeather();
	}

	private void showMenus() {
		List<MenuBean> menus = MenuUtils.initMenus(new MainMenuHelper(this, dp.getUserName()).queryMainMenus());
		// initMenus 里尚无内容的默认项不显示
		menus.removeAll(Collections.singleton(null));
		// The add item always comes last, after every stored or default menu.
		menus.add(addBean(this));
		gv_home.setAdapter(new MenuGridAdapter(menus, this, getLayoutInflater(), R.layout.menu_popup_items, 64, null));
	}

	/** “添加”项：打开添加应用页 */
	static MenuBean addBean(MenuBaseActivity activity) {
		MenuBean add = new MenuBean();
		add.setName(activity.getString(R.string.menu_add));
		add.setIsDefault(true);
		add.setType(5);
		return add;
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
		// Reloads the grid when the add-app screen returns under REQUEST_ADD_H, the same request
		// code the car-unit screen uses, regardless of result code.
		if (requestCode == MenuUtils.REQUEST_ADD_H) {
			showMenus();
		}
	}
}
