/*
 * Helpers for listing the visible regular files in a folder and formatting byte counts as readable
 * sizes. The getSizeDesc overloads funnel a path or File into the double version, which steps up
 * by factors of 1024 and rounds to two decimals.
 */
package com.meltano.mobileoazw.utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/**
	 * 获取该路径下所有非隐藏文件的列表(不含文件夹)
	 * 
	 * @param path
	 * @return
	 */

	public static List<File> list(String path) {

		List<File> selectListFile = new ArrayList<File>();
		File file = new File(path);
		// A missing folder or one that cannot be listed yields an empty list, never null.
		if (!file.exists())
			return selectListFile;
		File[] listFile = file.listFiles();
		if (listFile == null)
			return selectListFile;
		for (File tempFile : listFile) {
			if (tempFile.isFile() && !tempFile.isHidden()) {
				selectListFile.add(tempFile);
			}
		}
		return selectListFile;
	}

	public static String getSizeDesc(String filePath) {
		return getSizeDesc(new File(filePath));
	}
	public static String getSizeDesc(File file) {
		// A null file counts as 0 bytes, giving 0.0Byte.
		return getSizeDesc(file == null ? 0 : file.length());
	}

	/**
	 * 
	 * @param size 单位为字节(Byte)
	 * @return
	 */
	public static String getSizeDesc(double size) {
		String result;
		double kiloByte = size / 1024;
		// Negative sizes give 未知; sizes under 1024 bytes print the raw double, e.g. 500 gives
		// 500.0Byte.
		if (size < 0) {
			result = "未知";
		}else if (kiloByte < 1) {
			result = size + "Byte";
		} else {
			double megaByte = kiloByte / 1024;
			if (megaByte < 1) {
				// Going through Double.toString avoids the double's full binary expansion; e.g.
				// 1536 bytes gives 1.5, rounded half-up to 1.50KB.
				BigDecimal temp = new BigDecimal(Double.toString(kiloByte));
				result = temp.setScale(2, BigDecimal.ROUND_HALF_UP)
						.toPlainString() + "KB";
			} else {
				double gigaByte = megaByte / 1024;
				if (gigaByte < 1) {
					BigDecimal temp = new BigDecimal(Double.toString(megaByte));
					result = temp.setScale(2, BigDecimal.ROUND_HALF_UP)
							.toPlainString() + "MB";
				} else {
					double teraBytes = gigaByte / 1024;
					if (teraBytes < 1) {
						BigDecimal temp = new BigDecimal(
								Double.toString(gigaByte));
						result = temp.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString() + "GB";
					} else {
						BigDecimal temp = new BigDecimal(teraBytes);
						result = temp.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toPlainString() + "TB";
					}
				}
			}
		}
		return result;
	}
}
