/*
 * Returns the external storage root as an absolute path ending in a separator.
 */
package com.evvira.decoration.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡路径
 */
public class SDCardUtils {

	/**
	 * SD 卡根目录，以 / 结尾
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
}
