package com.meltano.mobileoazw.config;

import android.os.Environment;

public class Constant {

	public static boolean ISITEMSCROLL = false;// 表示向上回弹
	public static Integer PAGENUMHOW = 0;// PAGENUMHOW,pageNum(一页的数量)
	public static Integer PAGESIZE = 0; // PAGESIZE总页数
	/** The folder whose files the user can attach to an online application: the device's downloads. */
	public static final String ATTACH_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
}
