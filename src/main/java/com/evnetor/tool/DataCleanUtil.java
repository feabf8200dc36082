/*
 * Measures a file tree's size in bytes and turns it into a KB, MB or GB string, and deletes a tree
 * depth first. getCacheSize feeds getFolderSize into getFormatSize, and deleteFolderFile recurses
 * on its own path argument.
 */
package com.evnetor.tool;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除
 */
public class DataCleanUtil {

	/**
	 * 目录（或文件）大小的文字，如 "12.50KB"
	 */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 删除目录下的所有文件和子目录，deleteThisPath 为 true 时连同该目录
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (UtilTool.isNull(filePath)) {
			return;
		}
		try {
			File file = new File(filePath);
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						// Children are always deleted with true, so the whole subtree goes before
						// this directory's own delete, and File.delete fails on a directory that
						// still has entries.
						deleteFolderFile(f.getAbsolutePath(), true);
					}
				}
			}
			if (deleteThisPath) {
				file.delete();
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, and the boolean from delete is not checked, so
			// the caller never learns that a deletion failed.
			e.printStackTrace();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		// listFiles gives null when the directory can't be read, and such a directory counts as 0
		// bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kb = size / 1024;
		// Anything under 1024 bytes reads as "0KB"; 1536 bytes gives kb 1.5 and "1.50KB".
		if (kb < 1) {
			return "0KB";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}

}
