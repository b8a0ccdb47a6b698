package com.meltano.mobileoazw.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of a target view. The target is taken out of its
 * parent and put back, at the same place and with the same layout, inside a frame that also holds
 * the badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        // Hidden until showCount gets a count that is neither empty nor zero.
        setVisibility(GONE);

        // target must already have a parent, or getParent is null and this throws; build the badge
        // after the target's layout is in place.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The target's own params go to the frame, so the frame takes its place and size while the
        // target fills the frame.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge is drawn on top of it.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        parent.addView(frame, index, params);
    }

    /** Shows the count; a blank or zero count hides the badge. */
    public void showCount(String count) {
        setText(count);
        // isEmpty is checked first, so a null count hides the badge instead of failing in trim();
        // " 0 " also hides it.
        setVisibility(TextUtils.isEmpty(count) || "0".equals(count.trim()) ? GONE : VISIBLE);
    }
}
