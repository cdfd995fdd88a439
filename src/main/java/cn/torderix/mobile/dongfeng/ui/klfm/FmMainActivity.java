/*
 * Hosts the FM screens. A bottom RadioGroup swaps five fragments into one container and starts on
 * the playing page. onCreate starts the image loader, reads the openid and weather from the
 * session, and requests the user's followed stations; resultOk sorts replies by request key and
 * stores this one as myStations. Fragments read and change that list through the get, add and
 * remove methods, and call setFilterBean to mark followed stations; stations match by trimmed,
 * case-insensitive cid. The back button and onDestroy both clear the shared PlayList, and
 * onDestroy also shuts down the image loader.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torderix.mobile.dongfeng.R;
import cn.torderix.mobile.dongfeng.model.UserMessageBean;
import cn.torderix.mobile.dongfeng.model.response.MainWeatherResponseModel;
import cn.torderix.mobile.dongfeng.ui.BaseFragmentActivity;
import cn.torderix.mobile.dongfeng.ui.TitleWeather;
import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;
import cn.torderix.mobile.dongfeng.ui.klfm.model.response.StationListResponseModel;
import cn.torderix.mobile.dongfeng.ui.klfm.util.PlayList;
import cn.torderix.mobile.dongfeng.ui.weather.WeatherActivity;
import cn.torderix.mobile.dongfeng.utils.JsonUtils;
import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;
import cn.torderix.mobile.dongfeng.zhttp.UserMessageHttp;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Fragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FM主界面
 */
public class FmMainActivity extends BaseFragmentActivity {
	/**
	 * The same key is set on the request config and checked in resultOk's switch, which routes the
	 * reply.
	 */
	private final int HTTP_MYSTATION_LIST = 1;// 我的电台
	private RadioGroup bottomRg;
	
	private String openid;

	private TextView title_name;
	private ImageButton base_title_back;

	private List<FmStationBean> myStations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_main_activity);
		// Runs before initView, which shows the first fragment.
		Handler_Fragment.insetFragment(this, R.id.fragment_container);
		// Started here and destroyed in onDestroy, so each new activity starts it again.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		openid = (String) session.getData("session_openid");
		initTitle();
		initView();
		// Key 1 sends the reply to the HTTP_MYSTATION_LIST case. The annotated resultOk and
		// resultErr methods on this activity receive the outcome.
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_MYSTATION_LIST);
		config.setContent_type_web("application/json");
		ServiceFactory.getRequestEntry().getFmMyStations(dp.getUserName(), config, this);
	}

	public String getOpenId(){

		return openid;

	}

	private void initTitle() {

		title_name =(TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.GONE);
		base_title_back =(ImageButton) findViewById(R.id.base_title_back);
		base_title_back.setOnClickListener(new View.OnClickListener() {

			/**
			 * 返回：清空播放列表并关闭界面
			 */
			@Override
			public void onClick(View v) {
				// Clears the queue, the current radio and the current audio before closing.
				if(PlayList.getInstance() != null){
					PlayList.getInstance().setValueAudios(null);
					PlayList.getInstance().setCurrentRadio(null);
					PlayList.getInstance().setCurrentAudio(null);}
				finish();
			}
		});

		// The session weather feeds the title widget. A tap logs a user operation of type "3" with
		// the current time in milliseconds, then opens WeatherActivity.
		MainWeatherResponseModel bean = (MainWeatherResponseModel) session.getData("session_weather");
		TitleWeather ll_weather = new TitleWeather(findViewById(R.id.base_title),bean);
		ll_weather.getView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserMessageBean bean = new UserMessageBean();
				bean.setName("出行天气");
				bean.setStartTime(System.currentTimeMillis() + "");
				bean.setType("3");
				UserMessageHttp.addUserOperate(dp, bean);
				Intent intent = new Intent(FmMainActivity.this, WeatherActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {

		// The playing page is shown and rb_play is checked before the listener is attached, so
		// that first check does not fire it.
		Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
		bottomRg =(RadioGroup) findViewById(R.id.rg_grade);
		bottomRg.check(R.id.rb_play);
		bottomRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_play:
					Handler_Fragment.showFragmentNoReview(FmPlayingFragment.class.getName());
					break;
				case R.id.rb_my_station:
					Handler_Fragment.showFragmentNoReview(FmMyStationFragment.class.getName());
					break;
				case R.id.rb_recommend:
					Handler_Fragment.showFragmentNoReview(FmRecommendFragment.class.getName());
					break;
				case R.id.rb_all_station:
					Handler_Fragment.showFragmentNoReview(FmAllStationFragment.class.getName());
					break;
				case R.id.rb_off_line:
					Handler_Fragment.showFragmentNoReview(FmDownloadFragment.class.getName());
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Takes a radio button id, not an index. Checking it fires the listener, which shows the
	 * matching fragment.
	 */
	protected void setRadioGroupCheck(int position) {
		bottomRg.check(position);
	}

	@Override
	 protected void onDestroy() {
		super.onDestroy();
		// Clears the same three PlayList values as the back button.
		if(PlayList.getInstance() != null){
			PlayList.getInstance().setValueAudios(null);
			PlayList.getInstance().setCurrentRadio(null);
			PlayList.getInstance().setCurrentAudio(null);
			}
		ImageLoader.getInstance().destroy();

	}

	@InjectHttpOk
	private void resultOk(ResponseEntity res) {
		// A missing response or body is ignored.
		if ((res == null) || (res.getContentAsString() == null)) {
			return;
		}
		switch (res.getKey()) {
		case HTTP_MYSTATION_LIST:
			StationListResponseModel bean = (StationListResponseModel) JsonUtils.parseResponseDataJson(res.getContentAsString(), StationListResponseModel.class.getName());

			// Replaces the whole list with the server rows, which drops any stations added locally
			// before the reply.
			setMyStations(bean.getRows());
		default:
			break;
		}
	}

	@InjectHttpErr
	private void resultErr(ResponseEntity res) {
		// Errors only print a separator, and myStations is left as it was.
		System.out.println("-------------------------------");
	}

	public List<FmStationBean> getMyStations() {
		// Creates an empty list on first use so callers never get null. Callers get this same
		// list, so their changes alter myStations.
		if (myStations == null) {
			myStations = new ArrayList<FmStationBean>();
		}
		return myStations;
	}

	public void setMyStations(List<FmStationBean> myStations) {
		this.myStations = myStations;
	}

	public void addMyStations(FmStationBean bean) {
		if (myStations == null) {
			myStations = new ArrayList<FmStationBean>();
		}
		// Skips a station whose cid is already in the list.
		boolean isContains = isContains(myStations, bean);
		if (!isContains) {
			myStations.add(bean);
		}
	}

	/**
	 * 删除item项
	 * @param bean
	 */
	public void removeStations(FmStationBean bean) {
		if (myStations != null) {

			// Removes entries whose trimmed cid equals the given one, ignoring case.
			for (int i = 0; i < myStations.size(); i++) {
				FmStationBean fb = myStations.get(i);
				if (fb.getCid().trim().equalsIgnoreCase(bean.getCid().trim())) {
					myStations.remove(i);
				}
			}
		}
	}

	/**
	 * 外部传入的值与网络数据进行对比，如果已经关注，进行标识
	 * @param stationsList
	 * @return
	 */
	public List<FmStationBean> setFilterBean(List<FmStationBean> stationsList) {

		if(stationsList == null || stationsList.size()<=0) {
			return stationsList;}

		// Changes the given objects and returns the same list. Each followUp is reset to 0, then
		// set to 1 if the cid is in myStations. For example, " A1" matches a followed "a1".
		for (FmStationBean fb : stationsList) {

			if (fb.getFollowUp() != 0) {
				fb.setFollowUp(0);
			}

			if (myStations != null && myStations.size() > 0 && isContains(myStations, fb)) {

				fb.setFollowUp(1);
			}
		}

		return stationsList;
	}

	/**
	 * 判断列表中是否已有相同cid的电台
	 * @param beanList
	 * @param bean
	 * @return
	 */
	private boolean isContains(List<FmStationBean> beanList, FmStationBean bean) {
		// An empty list gives false. Every cid must be non-null, because trim is called on both
		// sides.
		if (beanList == null || beanList.size() <= 0) {
			return false;
		}

		Iterator<FmStationBean> iterator = beanList.iterator();
		while (iterator.hasNext()) {
			FmStationBean fb = iterator.next();
			if (fb.getCid().trim().equalsIgnoreCase(bean.getCid().trim())) {
				return true;
			}
		}

		return false;
	}
}
