/*
 * Plain data holder whose public lists are filled directly from the parsed response.
 */
package com.evvira.decoration.model;

import java.util.List;

/**
 * 欢迎页轮播图（event.php）：图片地址、内容和标题一一对应
 */
public class Images {

	public List<String> url;

	public List<String> content;

	public List<String> title;
}
