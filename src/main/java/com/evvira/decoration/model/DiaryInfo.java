/*
 * One diary entry: stage, text, post time, stage name and picture addresses, with getters, setters
 * and a toString that prints every field.
 */
package com.evvira.decoration.model;

import java.util.ArrayList;

/**
 * 一篇日记（diary_view.php 的 detail）
 */
public class DiaryInfo {

	private String status;

	private String content;

	/**发表时间*/
	private String dateline;

	private String stepName;

	/**图片地址*/
	public ArrayList<String> pic = new ArrayList<String>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	/**
	 * Returns the same list object as the public pic field, so a change made through either is
	 * seen by both.
	 */
	public ArrayList<String> getPic() {
		return pic;
	}

	@Override
	public String toString() {
		return "DiaryInfo [status=" + status + ", content=" + content
				+ ", dateline=" + dateline + ", stepName=" + stepName + ", pic="
				+ pic + "]";
	}
}
