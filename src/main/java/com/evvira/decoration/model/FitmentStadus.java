/*
 * Current stage of one renovation guarantee. Unlike FitmentInfo, the stage is an int and can be
 * changed after parsing.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 装修保当前阶段（zxb_step.php 的 data.status）
 */
public class FitmentStadus implements Serializable {

	/**当前阶段 0..8*/
	private int status;

	private String zxb_id;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getZxb_id() {
		return zxb_id;
	}
}
