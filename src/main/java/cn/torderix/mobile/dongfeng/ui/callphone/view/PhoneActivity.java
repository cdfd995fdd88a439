/*
 * Shows a phone screen whose content area switches among four fragments (collect, keypad, record,
 * contact) as the bottom radio group changes. The title bar hides its text and gets a back button
 * that closes the activity. It also gets a weather widget built from the weather model kept in the
 * session. Tapping the widget logs a type "6" user operation and then opens the weather screen.
 */
package cn.torderix.mobile.dongfeng.ui.callphone.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseFragmentActivity;
import cn.torderix.mobile.dongfeng.ui.TitleWeather;
import cn.torderix.mobile.dongfeng.ui.weather.WeatherActivity;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

/**
 * 类名称：PhoneActivity
 */
public class PhoneActivity extends BaseFragmentActivity {
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	private RadioGroup bottomRg;
	private TextView title_name;
	private ImageButton base_title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_main_activity);
		// The title must be set up after setContentView, because it looks up views in the inflated
		// layout.
		initTitle();
		initView();
	}


	private void initTitle() {
		title_name=(TextView) findViewById(R.id.title_name);
		// The title text is hidden so that the weather widget can take its place in the bar.
		title_name.setVisibility(View.GONE);
		base_title_back=(ImageButton) findViewById(R.id.base_title_back);
		base_title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// Whatever model was stored earlier under "session_weather" is cast and passed to the
		// widget as is.
		MainWeatherResponseModel bean=(MainWeatherResponseModel) session.getData("session_weather");
		TitleWeather ll_weather = new TitleWeather(findViewById(R.id.base_title), bean);
		ll_weather.getView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//记录用户操作
				UserMessageBean bean=new UserMessageBean();
				bean.setName("出行天气");
				bean.setStartTime(System.currentTimeMillis()+"");
				bean.setType("6");
				// The operation is logged before the weather screen starts, with the current time
				// in milliseconds as a string.
				UserMessageHttp.addUserOperate(dp,bean);
				Intent intent=new Intent(PhoneActivity.this,WeatherActivity.class);
				PhoneActivity.this.startActivity(intent);
			}
		});
	}


	/**
	 * 初始化控件
	 */
	private void initView(){
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		bottomRg = (RadioGroup) findViewById(R.id.rg_grade);
		// The listener is attached after the layout is inflated, so only later selection changes
		// put a fragment into the container.
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A fresh transaction is begun on each change, because a transaction that has been
				// committed cannot be committed again.
				fragmentTransaction = fragmentManager.beginTransaction();
				Fragment fragment = null;
				switch (checkedId) {
				case R.id.rb_shoucang:
					fragment = new FragmentCollect();
					break;
				case R.id.rb_keyboard:
					fragment = new FragmentCall();
					break;
				case R.id.rb_record:
					fragment = new FragmentRecord();
					break;
				case R.id.rb_contact:
					fragment = new FragmentContact();
					break;
				default:
					break;
				}
				// replace removes any fragment currently in the container, so only one tab's
				// fragment is shown at a time.
				fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
			}
		});
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	
}
