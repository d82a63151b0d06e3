/*
 * Wraps java.io.File: isFileExist asks the file system for a regular file, while getFileName only
 * splits the path.
 */
package com.zz.common.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * path是一个存在的文件返回true
	 */
	public static boolean isFileExist(String path) {
		return new File(path).isFile();
	}

	/**
	 * 得到路径中最后的文件名
	 */
	public static String getFileName(String path) {
		return new File(path).getName();
	}
}
