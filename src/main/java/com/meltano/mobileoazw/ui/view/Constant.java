package com.meltano.mobileoazw.ui.view;

public class Constant {

	public static boolean ISITEMSCROLL = false;// 表示向上回弹
	public static Integer PAGENUMHOW = 0;// PAGENUMHOW,pageNum(一页的数量)
	public static Integer PAGESIZE = 0; // PAGESIZE总页数
}
