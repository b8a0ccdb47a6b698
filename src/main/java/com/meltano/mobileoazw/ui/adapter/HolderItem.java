/*
 * Plain key/value row holder with a showNext flag that defaults to false. Its fields are
 * package-private with no accessors, so only code in this package can read them.
 */
package com.meltano.mobileoazw.ui.adapter;

public class HolderItem{
    String key;
    String value;
    boolean showNext = false;

    public HolderItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
    public HolderItem(String key, String value,boolean showNext) {
        this.key = key;
        this.value = value;
        this.showNext = showNext;
    }
}
