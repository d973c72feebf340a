/*
 * A nearby worker. Adds name, avatar and phone to RimInfo's location and distance fields.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 周边的工人（from=gr）
 */
public class RimGrInfo extends RimInfo implements Serializable {

	/**工人用户名*/
	private String uname;

	/**头像地址*/
	private String face_80;

	private String phone;

	public String getUname() {
		return uname;
	}

	public String getFace_80() {
		return face_80;
	}

	public String getPhone() {
		return phone;
	}
}
