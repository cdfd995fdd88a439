/*
 * Wraps a list of stations in rows; nothing here gives it a default, so getRows returns null until
 * rows is set.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.response;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmStationBean;

import java.util.List;

/**
 * 电台列表（我的电台、分类下的电台）
 */
public class StationListResponseModel {
	private List<FmStationBean> rows;

	public List<FmStationBean> getRows() {
		return rows;
	}

	public void setRows(List<FmStationBean> rows) {
		this.rows = rows;
	}
}
