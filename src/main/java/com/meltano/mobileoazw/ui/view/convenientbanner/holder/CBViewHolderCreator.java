/*
 * Single-method factory whose createHolder returns a value of the Holder type.
 */
package com.meltano.mobileoazw.ui.view.convenientbanner.holder;

/**
 * ViewHodler创建器，根据自己的UI样式传入不同的创建器
 * @param <Holder>
 */
public interface CBViewHolderCreator<Holder> {
    public Holder createHolder();
}
