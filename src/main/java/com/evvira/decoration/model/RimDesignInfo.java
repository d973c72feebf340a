/*
 * A nearby designer. Adds name, avatar, phone, case count and school to the shared location fields
 * from RimInfo.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 周边的设计师（from=designer）
 */
public class RimDesignInfo extends RimInfo implements Serializable {

	/**设计师用户名*/
	private String uname;

	/**头像地址*/
	private String face_80;

	private String phone;

	/**案例数*/
	private String case_num;

	/**毕业院校*/
	private String school;

	public String getUname() {
		return uname;
	}

	public String getFace_80() {
		return face_80;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The case count is returned as text; parse it before doing arithmetic.
	 */
	public String getCase_num() {
		return case_num;
	}

	public String getSchool() {
		return school;
	}
}
