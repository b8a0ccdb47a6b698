/*
 * Lists the files under Constant.ATTACH_PATH and lets the user pick some, then returns their
 * absolute paths to the caller. onCreate binds the views, attaches FileListAdapter and loads the
 * list with initData. Each tap passes the row position to the adapter's onItemSelect and redraws
 * the list. Choosing a menu item collects every file the adapter maps to true and returns the list
 * with RESULT_OK.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.config.Constant;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.FileListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity {
    /**
     * Key under which the caller reads the ArrayList of absolute path strings.
     */
    public static final String EXTRA_RESULT = "preview_result";
    @Bind(R.id.listview)
    ListView mListView;
    protected LoadingLayout mLoadingLayout;
    private FileListAdapter mAdapter;
    /**
     * The selection state lives in the adapter; the activity only forwards the position and
     * refreshes.
     */
    private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
            mAdapter.onItemSelect(position);
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_list);

        ButterKnife.bind(this);

        initToolBar();
        showOrHideToolBarNavigation(true);
        mLoadingLayout = LoadingLayout.bind(this);

        mAdapter = new FileListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickAvoidForceListener);
        setStatusBarCompat();

        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_queding, menu);
        return true;
    }

    /**
     * Any menu selection confirms and closes the screen; with nothing selected the caller still
     * gets RESULT_OK and an empty list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<String> resultList = new ArrayList<>();
        for (File file : mAdapter.getSelectFile().keySet()) {
            if (mAdapter.getSelectFile().get(file)) {
                resultList.add(file.getAbsolutePath());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
        return true;
    }

    public void initData() {
        List<File> selectListFile = FileUtils.list(Constant.ATTACH_PATH);
        mAdapter.notifyAdapter(selectListFile);
        // A null or empty listing switches the loading layout to state 3; otherwise state 0 shows
        // the list.
        if (selectListFile == null || selectListFile.size() == 0) {
            mLoadingLayout.setLoadingLayout(3);
        } else {
            mLoadingLayout.setLoadingLayout(0);
        }

    }

    @Override
    public String returnToolBarTitle() {
        return "文件选择";
    }
}
