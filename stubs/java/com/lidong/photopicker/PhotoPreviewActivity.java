/*
 * Stand-in for the photo picker library (not served by Maven Central): shows the given images
 * one at a time from the given position, lets the user step through them and delete the one shown,
 * and returns the images that remain as "preview_result".
 */
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {
    public static final String EXTRA_CURRENT = "extra_current_item";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_RESULT = "preview_result";

    private ArrayList<String> photos;
    private int current;
    private ImageView image;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        photos = given == null ? new ArrayList<String>() : new ArrayList<>(given);
        current = getIntent().getIntExtra(EXTRA_CURRENT, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        index = new TextView(this);
        image = new ImageView(this);
        LinearLayout bar = new LinearLayout(this);
        root.addView(index);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        bar.addView(button("下一张", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = photos.isEmpty() ? 0 : (current + 1) % photos.size();
                show();
            }
        }));
        bar.addView(button("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < photos.size()) {
                    photos.remove(current);
                }
                show();
            }
        }));
        bar.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, photos));
                finish();
            }
        }));
        setContentView(root);
        show();
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void show() {
        current = Math.max(0, Math.min(current, photos.size() - 1));
        index.setText(photos.isEmpty() ? "0/0" : (current + 1) + "/" + photos.size());
        if (photos.isEmpty()) {
            image.setImageDrawable(null);
        } else {
            Glide.with(this).load(photos.get(current)).into(image);
        }
    }
}
