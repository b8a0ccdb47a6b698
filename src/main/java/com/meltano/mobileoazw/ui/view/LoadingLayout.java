package com.meltano.mobileoazw.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meltano.mobileoazw.R;

/**
 * The loading overlay of a screen (layout loading_views, laid over the content): state 0 shows the
 * content, 1 the error text, 2 the progress (the state on binding), 3 the empty text.
 */
public class LoadingLayout {
    private final View layout;
    private final View progress;
    private final TextView text;
    private int state;

    private LoadingLayout(View root) {
        layout = root.findViewById(R.id.loading_layout);
        progress = root.findViewById(R.id.loading_progress);
        text = (TextView) root.findViewById(R.id.loading_text);
        // Starting in state 2 keeps the progress up from binding until the first load reports
        // content, an error or an empty result.
        setLoadingLayout(2);
    }

    public static LoadingLayout bind(Activity activity) {
        return new LoadingLayout(activity.getWindow().getDecorView());
    }

    public static LoadingLayout bind(View view) {
        return new LoadingLayout(view);
    }

    public void setLoadingLayout(int state) {
        this.state = state;
        // Only state 0 hides the overlay; any other value, unknown ones too, keeps it over the
        // content.
        layout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // States other than 1 and 3 fall back to the loading text.
        text.setText(state == 1 ? R.string.error_load : state == 3 ? R.string.empty_load : R.string.loading);
    }

    public int getState() {
        return state;
    }
}
