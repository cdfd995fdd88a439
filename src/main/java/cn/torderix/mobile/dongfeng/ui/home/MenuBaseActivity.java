package cn.torderix.mobile.dongfeng.ui.home;

import cn.torderix.mobile.dongfeng.model.MenuBean;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;

/**
 * 显示菜单的界面的基类：长按非默认菜单时弹出菜单 (initPopup)
 */
public abstract class MenuBaseActivity extends BaseActivity {

	public abstract void initPopup(MenuBean bean);
}
