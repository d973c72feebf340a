/*
 * Public static profile values that any class can write and read.
 */
package com.evvira.decoration.contant;

public class ContantValues {
	
	public static String nickname;
	
	public static String photo;
	
	public static String type;
	
	public static String open_id;

}
