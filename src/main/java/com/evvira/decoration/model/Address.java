/*
 * Serializable record for one region, with public fields plus matching getters and setters;
 * toString prints all four fields. City, Area and Province extend it without adding any fields.
 */
package com.evvira.decoration.model;

import java.io.Serializable;

public class Address implements Serializable{

	/**等级*/
	public String dengji;
	/**名字*/
	public String diming;
	/**代码*/
	public String daima;
	public String zidi;

	public String getDengji() {
		return dengji;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public String getDiming() {
		return diming;
	}

	public void setDiming(String diming) {
		this.diming = diming;
	}

	public String getDaima() {
		return daima;
	}

	public void setDaima(String daima) {
		this.daima = daima;
	}

	public String getZidi() {
		return zidi;
	}

	public void setZidi(String zidi) {
		this.zidi = zidi;
	}

	@Override
	public String toString() {
		return "Address [dengji=" + dengji + ", diming=" + diming + ", daima="
				+ daima + ", zidi=" + zidi + "]";
	}
}
