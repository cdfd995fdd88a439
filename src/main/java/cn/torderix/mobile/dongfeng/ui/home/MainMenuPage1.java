/*
 * Builds the product menu page with four entries: violation lookup, chauffeur service, tyre
 * service and the shop. The activity is the click listener for all of them. Each tap starts a
 * screen and then logs a type "6" user operation named after that entry's string resource. The two
 * web entries pass a title and a URL to the shared web screen under WEB_TITLE and WEB_URL.
 */
package cn.torderix.mobile.dongfeng.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.app.MyApplication;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.ui.WebCommonActivity;
import cn.torderix.mobile.dongfeng.ui.luntai.LuntaiActivity;
import cn.torderix.mobile.dongfeng.ui.regulation.ViolationActivity;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

/**
 * 菜单产品界面
 */
public class MainMenuPage1 implements View.OnClickListener {
	private Activity activity;
	/**
	 * These keys are the bundle extras the web screen reads for its title and address.
	 */
	public static final String WEB_TITLE="title";
	public static final String WEB_URL="url";
	private LinearLayout ll_violation,ll_daijia,ll_luntai,ll_shop;
	
	public MainMenuPage1(Activity activity) {
		this.activity = activity;
		// The constructor's inflated view is not kept. Each initView call inflates a new layout
		// and rebinds the four fields to it.
		initView();
	}

	/**
	 * Returns the inflated page so the caller can add it to its own container.
	 */
	public ViewGroup initView() {
		ViewGroup vp = (ViewGroup) activity.getLayoutInflater().inflate(
				R.layout.main_menu_page1, null);
		ll_violation=(LinearLayout) vp.findViewById(R.id.ll_violation);
		ll_daijia=(LinearLayout) vp.findViewById(R.id.ll_daijia);
		ll_luntai=(LinearLayout) vp.findViewById(R.id.ll_luntai);
		ll_shop=(LinearLayout) vp.findViewById(R.id.ll_shop);
		ll_violation.setOnClickListener(this);
		ll_daijia.setOnClickListener(this);
		ll_luntai.setOnClickListener(this);
		ll_shop.setOnClickListener(this);
		return vp;
	}



	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.ll_violation:
			//违章查询
			Intent intent=new Intent(activity,ViolationActivity.class);
			activity.startActivity(intent);
			UserMessageHttp.addUserOperate(MyApplication.getInstance().getDataPreferences(), 
					makeUserBean(activity.getString(R.string.menu_weizhang), "6"));
			break;
		case R.id.ll_daijia:
			//代驾服务

			intent=new Intent(activity,WebCommonActivity.class);
			String latlon=MyApplication.getInstance().getDataPreferences().getLatLon();
			String phone=MyApplication.getInstance().getDataPreferences().getPhone();
			String url="";
			// The stored location has the form "lat_lon": index 0 becomes lat and index 1 becomes
			// lng. For example, "30.5_114.3" gives lat=30.5 and lng=114.3.
			if (latlon!=null&&!latlon.equals("")) {
				String[] lonlat=latlon.split("_");
				url="http://h5.edaijia.cn/app/index.html?os=android&lng="+lonlat[1]+"&lat="+lonlat[0]+"&from=YOUR_PARTNER_ID&phone="+phone;
			}else{
				// Without a saved location the URL carries only the OS, the partner parameter and
				// the phone.
				url="http://h5.edaijia.cn/app/index.html?os=android&from=YOUR_PARTNER_ID&phone="+phone;
			}
			Bundle bundle=new Bundle();
			bundle.putString(WEB_TITLE, "代驾服务");
			bundle.putString(WEB_URL, url);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			UserMessageHttp.addUserOperate(MyApplication.getInstance().getDataPreferences(),
					makeUserBean(activity.getString(R.string.menu_daijia), "6"));
			break;
		case R.id.ll_luntai:
			//轮胎服务	
			intent=new Intent(activity,LuntaiActivity.class);
			activity.startActivity(intent);
			UserMessageHttp.addUserOperate(MyApplication.getInstance().getDataPreferences(), 
					makeUserBean(activity.getString(R.string.menu_luntai), "6"));
			break;
		case R.id.ll_shop:
			//小康商城
			intent=new Intent(activity,WebCommonActivity.class);
			bundle=new Bundle();
			bundle.putString(WEB_TITLE, "小康商城");
			// The shop address comes from a string resource rather than being built here.
			bundle.putString(WEB_URL, activity.getString(R.string.xiaokang_shop));
			intent.putExtras(bundle);
			activity.startActivity(intent);
			UserMessageHttp.addUserOperate(MyApplication.getInstance().getDataPreferences(), 
					makeUserBean(activity.getString(R.string.menu_xiaokang), "6"));
			break;
		}
	}
	
	/**
	 * Builds the logged operation with the current time in milliseconds, as a string, for its
	 * start time.
	 */
	private UserMessageBean makeUserBean(String name,String type){
		//记录用户操作
		UserMessageBean userBean=new UserMessageBean();
		userBean.setStartTime(System.currentTimeMillis()+"");
		userBean.setName(name);
		userBean.setType(type);
		return userBean;
	}

}
