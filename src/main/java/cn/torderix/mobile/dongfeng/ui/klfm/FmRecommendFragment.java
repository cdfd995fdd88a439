/*
 * Reuses FmMyStationFragment's list, tap-to-programs flow and result handling. It loads the first
 * page of stations with an empty category id instead of the followed stations, and hides the
 * unfollow button.
 */
package cn.torderix.mobile.dongfeng.ui.klfm;

import com.android.pc.ioc.internet.InternetConfig;

import cn.torderix.mobile.dongfeng.zhttp.ServiceFactory;

/**
 * 推荐电台：不带分类（cid 为空）请求电台列表第一页，服务端返回推荐的电台；点击打开节目清单
 */
public class FmRecommendFragment extends FmMyStationFragment {

	@Override
	protected void loadStations() {
		InternetConfig config = new InternetConfig();
		config.setCharset("utf-8");
		config.setKey(HTTP_STATION_LIST);
		config.setContent_type_web("application/json");
		ServiceFactory.getRequestEntry().getFmStationByCategory(dp.getUserName(), getFmActivity().getOpenId(), "", "1",
				config, this);
	}

	@Override
	protected boolean showConcern() {
		return false;
	}
}
