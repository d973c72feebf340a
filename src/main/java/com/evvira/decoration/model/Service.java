/*
 * Service-page carousel data: a version code and its image addresses.
 */
package com.evvira.decoration.model;

import java.util.List;

/**
 * 服务页轮播图（service.php）：版本号和图片地址
 */
public class Service {

	/**图片版本号，大于本地缓存的版本时重新下载*/
	public String code;

	/**
	 * Image addresses, downloaded again when code is newer than the cached version.
	 */
	public List<String> url;
}
