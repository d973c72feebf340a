package com.evvira.decoration.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求信息：地址、文本参数和要上传的文件
 */
public class RequestInfo {

	/**请求地址*/
	public String requestUrl;

	public Context context;

	/**文本参数，创建时即可 put*/
	public Map<String, String> params = new HashMap<String, String>();

	/**文件参数：字段名 -> 本地文件路径；不为空时以 multipart 上传*/
	public Map<String, String> fileParmas = new HashMap<String, String>();

	/**
	 * 参数的 JSON 文本，用于日志
	 */
	public String getJsonparams() {
		// Only params go into the JSON; the fileParmas paths are not included.
		return new Gson().toJson(params);
	}
}
