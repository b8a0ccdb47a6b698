/*
 * Callback that receives the position of a clicked item as an int.
 */
package com.meltano.mobileoazw.ui.view.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
