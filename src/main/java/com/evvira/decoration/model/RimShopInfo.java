/*
 * A nearby material supplier: RimInfo's fields plus name, avatar, phone, address and contact
 * person.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 周边的材料商（from=shop）
 */
public class RimShopInfo extends RimInfo implements Serializable {

	/**材料商用户名*/
	private String uname;

	/**头像地址*/
	private String face_80;

	private String phone;

	/**地址*/
	private String addr;

	/**联系人*/
	private String contact;

	public String getUname() {
		return uname;
	}

	public String getFace_80() {
		return face_80;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public String getContact() {
		return contact;
	}
}
