/*
 * One renovation stage on the diary detail screen, holding the stage's diary entries and the arrow
 * drawable shown on its group header.
 */
package com.evvira.decoration.model;

import com.evvira.decoration.R;

import java.util.ArrayList;

/**
 * 日记详情的一个装修阶段：阶段号、名称、展开箭头和该阶段的日记
 */
public class DiaryDetailInfo {

	/**阶段号 "1".."8"*/
	private String status;

	private String stepName;

	/**箭头图片，分组收起时向右*/
	private int arrowRes = R.drawable.arrow1_right;

	/**
	 * Starts empty, so an object built in code returns a list from getDetail, not null.
	 */
	private ArrayList<DiaryInfo> detail = new ArrayList<DiaryInfo>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public int getArrowRes() {
		return arrowRes;
	}

	public void setArrowRes(int arrowRes) {
		this.arrowRes = arrowRes;
	}

	/**
	 * Returns the list itself, so callers fill a stage by adding to it.
	 */
	public ArrayList<DiaryInfo> getDetail() {
		return detail;
	}
}
