package com.meltano.mobileoazw.ui.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * createView builds a page's view; UpdateUI then fills it with one item's data.
 */
public interface Holder<T> {
	/**
	 * 创建View
	 * 
	 * @param context
	 * @return
	 */
	View createView(Context context);

	/**
	 * 绑定数据
	 * 
	 * @param context
	 * @param position
	 * @param data
	 */
	void UpdateUI(Context context, int position, T data);
}
