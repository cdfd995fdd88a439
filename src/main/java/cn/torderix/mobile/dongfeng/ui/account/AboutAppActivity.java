/*
 * Shows the about screen: the injection framework inflates the about_app layout, fills the Views
 * fields and routes clicks from the bound views to click. From there the user can close the screen
 * or open the feedback or version-check screen.
 */
package cn.torderix.mobile.dongfeng.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.ui.BaseActivity;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;

@InjectLayer(R.layout.about_app)
public class AboutAppActivity extends BaseActivity {
	Intent intent;
	
	@InjectAll
	Views v;
	
	@InjectInit
	private void init(){
		v.title_name.setText("关于软件");
	}
	
	/**
	 * Picks the action from the clicked view's id; a bound view with no case here, such as
	 * user_agreement, does nothing when clicked.
	 */
	public void click(View v){
		switch(v.getId()){
		case R.id.base_title_back:
			finish();
			break;
		case R.id.set_feedback:
			startActivity(new Intent(this,FeedBackActivity.class));
			break;
		case R.id.set_edition:
			startActivity(new Intent(this,VersionDetectionActivity.class));
			break;
		}
	}
	
	
	/**
	 * Field names match the view ids that click compares against.
	 */
	class Views{
		@InjectBinder(listeners=OnClick.class, method="click")
		ImageButton base_title_back;
		
		 TextView title_name;
		
		@InjectBinder(listeners=OnClick.class, method="click")
		RelativeLayout set_edition,set_feedback,user_agreement;
	}
}
