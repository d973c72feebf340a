/*
 * Names the database, its schema version and its column keys, which match the fields of History.
 */
package com.evvira.decoration.contant;

public class DatabaseValues {
	
	/**数据库名字*/
	public static final String DATABASE_NAME = "history";
	
	/**数据库版本号*/
	public static final int DATABASE_VERSION = 1;
	
	public static final String _ID = "id";
	
	public static final String NAME = "name";
	
	public static final String FLAG = "flag";
	
	public static final String TYPE = "type";
}
