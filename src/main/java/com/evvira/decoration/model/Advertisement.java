/*
 * Result of an advertisement request: status, message, version string and image URL.
 */
package com.evvira.decoration.model;

public class Advertisement {
	
	/**0表示获取成功,1表示获取失败*/
	public int state;

	/**获取的结果信息*/
	public String message;
	
	public String versionCode;
	
	/**广告图片的地址*/
	public String url;

}
