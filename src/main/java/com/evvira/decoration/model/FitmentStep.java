/*
 * Serializable record of one decoration step, with private fields behind plain getters and setters
 * and a toString that lists every field. yezhu_status and company_status each hold 0 until
 * confirmed and 1 once confirmed to move to the next step. status keeps the current decoration
 * state separately.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

public class FitmentStep implements Serializable {
	
	/**装修记录的id*/
	private String step_id;
	
	private String zxb_id;

	private String uid;
	
	private String company_id;

	// 装修的哪个阶段
	private String step;

	// 0表示未确认，1表示已经确认进入下一阶段
	private int yezhu_status;

	// 0表示未确定，1表示已经确认进入下一阶段
	private int company_status;

	// 当前装修状态
	private int status;
	

	public String getStep_id() {
		return step_id;
	}

	public void setStep_id(String step_id) {
		this.step_id = step_id;
	}

	public String getZxb_id() {
		return zxb_id;
	}

	public void setZxb_id(String zxb_id) {
		this.zxb_id = zxb_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public int getYezhu_status() {
		return yezhu_status;
	}

	public void setYezhu_status(int yezhu_status) {
		this.yezhu_status = yezhu_status;
	}

	public int getCompany_status() {
		return company_status;
	}

	public void setCompany_status(int company_status) {
		this.company_status = company_status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "FitmentStep [step_id=" + step_id + ", zxb_id=" + zxb_id
				+ ", uid=" + uid + ", company_id=" + company_id + ", step="
				+ step + ", yezhu_status=" + yezhu_status + ", company_status="
				+ company_status + ", status=" + status + "]";
	}


}
