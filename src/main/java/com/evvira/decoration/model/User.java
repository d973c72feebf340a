/*
 * The logged-in user, holding account, profile, role, birthday, city and balance fields with
 * getters and setters. The object is parsed from the login response and stored as JSON in
 * preferences. Field names must therefore stay equal to the JSON keys, or values silently stop
 * loading from either source.
 */
package com.evvira.decoration.model;

/**
 * 登录用户，字段名与登录接口返回的 data 一致；也以 JSON 存在偏好设置里
 */
public class User {

	private String uid;

	/**用户名*/
	private String uname;

	/**密码，网页地址里的 {upass}*/
	private String passwd;

	/**真实姓名*/
	private String realname;

	private String mobile;

	private String mail;

	/**头像地址*/
	private String face_80;

	/**角色：member, designer, company, gr, shop*/
	private String from;

	/**生日年月日，"0" 表示未填；JSON 里没有时保持 "0"*/
	private String Y = "0";

	private String M = "0";

	private String D = "0";

	/**所在城市 id，可能是 "省,市,区"*/
	private String city_id;

	/**账户余额*/
	private String gold;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getFace_80() {
		return face_80;
	}

	public void setFace_80(String face_80) {
		this.face_80 = face_80;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getY() {
		return Y;
	}

	public void setY(String y) {
		Y = y;
	}

	public String getM() {
		return M;
	}

	public void setM(String m) {
		M = m;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * The balance is text and has no setter here.
	 */
	public String getGold() {
		return gold;
	}

	@Override
	public String toString() {
		// Leaves out passwd, so printing a User does not show the password.
		return "User [uid=" + uid + ", uname=" + uname + ", realname=" + realname
				+ ", mobile=" + mobile + ", mail=" + mail + ", face_80=" + face_80
				+ ", from=" + from + ", Y=" + Y + ", M=" + M + ", D=" + D
				+ ", city_id=" + city_id + ", gold=" + gold + "]";
	}
}
