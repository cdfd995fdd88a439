/*
 * Unlike the self-nested lists, items here use a separate static nested JobBean with id and name,
 * and the outer object holds only beans.
 */
package cn.torderix.mobile.dongfeng.model.response;

import java.util.List;

/**
 * 行业/岗位列表
 */
public class JobResponseModel {
	private List<JobResponseModel.JobBean> beans;

	public List<JobResponseModel.JobBean> getBeans() {
		return beans;
	}

	public static class JobBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
