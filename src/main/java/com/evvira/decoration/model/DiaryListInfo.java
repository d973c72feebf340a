/*
 * One row of the renovation diary list. It is read-only after parsing, and Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 装修日记列表项（diary_list.php 的 data）
 */
public class DiaryListInfo implements Serializable {

	private String diary_id;

	/**日记标题*/
	private String title;

	/**小区名称*/
	private String home_name;

	/**承接工长*/
	private String company_name;

	/**当前进度名称*/
	private String statusName;

	/**封面图地址*/
	private String thumb;

	public String getDiary_id() {
		return diary_id;
	}

	public String getTitle() {
		return title;
	}

	public String getHome_name() {
		return home_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getThumb() {
		return thumb;
	}

	@Override
	public String toString() {
		// Prints every field, including the cover address.
		return "DiaryListInfo [diary_id=" + diary_id + ", title=" + title
				+ ", home_name=" + home_name + ", company_name=" + company_name
				+ ", statusName=" + statusName + ", thumb=" + thumb + "]";
	}
}
