/*
 * Location, distance and detail-page fields shared by every nearby-search result. Each subclass
 * adds the fields of its own kind.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 周边搜索（surround.php）结果的共同字段。
 * 子类各自声明 uname、face_80、phone 等，这里不能重复声明（Gson 不允许同名字段）。
 */
public class RimInfo implements Serializable {

	/**纬度*/
	private String lat;

	/**经度*/
	private String lng;

	/**距离（显示文字）*/
	private String distance;

	/**详情页地址*/
	private String http;

	/**
	 * Coordinates come as strings; convert them before any map or distance maths.
	 */
	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDistance() {
		return distance;
	}

	public String getHttp() {
		return http;
	}
}
