/*
 * One entry of the renovation guarantee list: its id and current stage, both kept as strings.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

/**
 * 装修保列表项（zxb_list.php 的 data）
 */
public class FitmentInfo implements Serializable {

	private String zxb_id;

	/**当前装修阶段 "0".."8"*/
	private String status;

	public String getZxb_id() {
		return zxb_id;
	}

	public String getStatus() {
		return status;
	}
}
