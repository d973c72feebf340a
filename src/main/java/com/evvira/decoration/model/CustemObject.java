/*
 * Wraps one string, empty by default, and toString returns it unchanged.
 */
package com.evvira.decoration.model;

public class CustemObject {

	public String data = "";
	
	@Override
	public String toString() {
		return data;
	}
}
