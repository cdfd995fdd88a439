/*
 * Wraps an album's program list in rows; nothing here gives it a default, so getRows returns null
 * until rows is set.
 */
package cn.torderix.mobile.dongfeng.ui.klfm.model.response;

import cn.torderix.mobile.dongfeng.ui.klfm.model.FmProgramBean;

import java.util.List;

/**
 * 专辑的节目列表
 */
public class ProgramListByAlbumResponseModel {
	private List<FmProgramBean> rows;

	public List<FmProgramBean> getRows() {
		return rows;
	}

	public void setRows(List<FmProgramBean> rows) {
		this.rows = rows;
	}
}
