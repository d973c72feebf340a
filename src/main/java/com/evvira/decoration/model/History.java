/*
 * One stored history entry; type selects one of three kinds.
 */
package com.evvira.decoration.model;

public class History {

	public String name;
	
	public int id;
	
	public String flag;
	
	/**
	 * 1:装修公司
	 * 2：工地
	 * 3：关键字
	 * */
	public int type;
	
}
