package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.entity.ParperManager;

public class TestFinishActivity extends BaseActivity {


    @Bind(R.id.tv_score)
    TextView tv_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_finish);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();


        // The score is a whole-number percentage of all questions. For example, 7 right of 9 gives
        // 700 / 9 = 77. An empty question list scores 0.
        int num = ParperManager.getInstance().getQuestionIds().size();
        int rightNum = ParperManager.getInstance().getRightNum();

        int score = num == 0 ? 0 : rightNum * 100 / num;
        tv_score.setText(score + "分");
    }

    /**
     * Opens the wrong-answer review, which reads the same ParperManager data.
     */
    @OnClick(R.id.submit)
    void submitAction(View view) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), ShowErrorActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The review reads the paper while this screen is open; leaving it clears the paper.
        if (isFinishing()) {
            ParperManager.getInstance().clear();
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "考试结果";
    }

}
