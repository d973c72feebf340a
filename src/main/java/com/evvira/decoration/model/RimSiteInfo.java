/*
 * A nearby construction site: RimInfo's fields plus title, estate name, foreman, picture and
 * phone.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 周边的在建工地（from=homesite）
 */
public class RimSiteInfo extends RimInfo implements Serializable {

	/**工地名称*/
	private String title;

	/**小区名称*/
	private String home_name;

	/**承接工长*/
	private String comname;

	/**图片地址*/
	private String face_80;

	private String phone;

	public String getTitle() {
		return title;
	}

	public String getHome_name() {
		return home_name;
	}

	public String getComname() {
		return comname;
	}

	public String getFace_80() {
		return face_80;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public String toString() {
		// Prints the inherited distance and http through their getters, because those fields are
		// private to RimInfo. lat and lng are left out.
		return "RimSiteInfo [title=" + title + ", home_name=" + home_name
				+ ", comname=" + comname + ", face_80=" + face_80 + ", phone="
				+ phone + ", distance=" + getDistance() + ", http=" + getHttp() + "]";
	}
}
