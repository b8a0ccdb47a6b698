/*
 * Base screen for a paged list loaded from the server, with pull-down refresh and load-more on
 * scroll. Subclasses supply the command, request parameters, id key, row views and click action.
 * loadData sends the command with startSize and pageSize and merges the returned list into mData,
 * which the adapter shows. sPutUpState gates paging: an idle scroll at the end asks for the next
 * page only while it is NONE, removeFootView resets it, and a page shorter than PAGESIZE sets
 * NOMORE. Every onResume reloads the first page, and onPause cancels the latest request's tag.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.KBaseAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.utils.TDevice;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommListActivity extends BaseActivity {
    /**
     * Rows per request. The paging offset is mData.size(), so after a full first page of 10 the
     * next request starts at 10.
     */
    private final static int PAGESIZE = 10;//分页大小

    public final static int PULL_UP_STATE_NONE = 0;
    public final static int PULL_UP_STATE_LOADMORE = 1;
    public final static int PULL_UP_STATE_NOMORE = 2;
    public final static int PULL_UP_STATE_EEROR = 3;


    protected LoadingLayout mLoadingLayout;
    protected PtrFrameLayout mPtrFrameLayout;
    private ListView mListView;
    protected LinearLayout mFooterView;
    protected ProgressBar mFootViewProgressBar;
    protected TextView mFootViewText;

    /**
     * Holds one of the PULL_UP_STATE_ values; only NONE lets an idle scroll start another page
     * load.
     */
    protected int sPutUpState = PULL_UP_STATE_NONE;// 用于标识是否正在上拉刷新

    /**
     * Set by onScroll when the list has more entries than fit on screen, so a short list never
     * triggers load-more.
     */
    private boolean isItemfullScreen = false;// 用于标识列表数否占满屏幕

    /**
     * All loaded records in display order. Only a refresh that returns a non-null list clears it.
     */
    protected List<IDObject<Map<String,String>>> mData = new ArrayList<IDObject<Map<String,String>>>();

    private CommListAdapter mAdapter;
    /**
     * Holds the command plus the parameter map text of the most recent request, which onPause
     * passes to DE.cancelTag.
     */
    private String CMDTAG="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comm_list);
        initToolBar();
        showOrHideToolBarNavigation(true);
        initView();
        setStatusBarCompat();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so the list restarts from the
        // first page each time.
        refreshLoadData();
    }

    private void initView() {
        mLoadingLayout = LoadingLayout.bind(this);
        mPtrFrameLayout = (PtrFrameLayout)findViewById(R.id.layout_refresh);

        final MaterialHeader header = new MaterialHeader(this);
        int [] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, (int) TDevice.dpToPixel(15), 0, (int) TDevice.dpToPixel(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPinContent(true);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh is allowed only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // An automatic refresh already in progress is closed at once before the reload
                // starts.
                if (frame.isAutoRefresh() && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // Clearing NOMORE or LOADMORE here lets load-more work again after a refresh.
                sPutUpState = PULL_UP_STATE_NONE;
                refreshLoadData();
            }
        });
        mListView = (ListView)findViewById(R.id.listview);
        mFooterView = (LinearLayout)LayoutInflater.from(CommListActivity.this).inflate(R.layout.list_footer, null);
        mFootViewProgressBar = (ProgressBar)mFooterView.findViewById(R.id.progressbar);
        mFootViewText = (TextView)mFooterView.findViewById(R.id.text);
        // The footer starts hidden and is shown only while loading more or after a short load-more
        // page.
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
        mAdapter = new CommListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickAvoidForceListener);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止
                        // Only a stop at the list's last row asks for the next page.
                        if (isItemfullScreen && sPutUpState == PULL_UP_STATE_NONE
                                && mListView.getLastVisiblePosition() >= mListView.getCount() - 1 - mListView.getFooterViewsCount()) {
                            // Example: 10 rows plus the footer give a count of 11, so the
                            // threshold is 9 and the request fires once position 9, the last data
                            // row, is visible.
                            pullUpLoadData();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer view, so this compares all list entries with
                // the visible ones.
                if (totalItemCount> visibleItemCount) {
                    isItemfullScreen = true;
                } else {
                    isItemfullScreen = false;
                }
            }
        });

    }





    /**
     * 刷新数据
     */
    private void refreshLoadData() {
        loadData(0, PAGESIZE,true);
    }

    /**
     * 上拉刷新数据
     */
    private void pullUpLoadData() {
        // Marking LOADMORE before the request stops further idle scrolls from sending duplicate
        // page requests.
        sPutUpState = PULL_UP_STATE_LOADMORE;
        showFootView();
        loadData(mData.size(), PAGESIZE,false);

    }


    private void loadData(int startSize,
                          final int pageSize, final boolean refresh) {
        // Copies the subclass map so that adding startSize and pageSize leaves it untouched.
        // getRequestParams must not return null, because the HashMap copy constructor throws on
        // null.
        Map<String, String> param = new HashMap<String, String>(getRequestParams());
        param.put("startSize", "" + startSize);
        param.put("pageSize", "" + pageSize);
        CMDTAG=getCmd()+param;
        DE.serverCMD(getCmd(), param, new JSONHandler() {


            @Override
            public void onJSONSuccess(Object object) {
                mPtrFrameLayout.refreshComplete();
                Logger.e("" + object);
                // The result is cast unchecked to a list of string maps; a null result leaves
                // mData as it was.
                List<Map<String, String>>  data=  (List<Map<String, String>>)object;
                if (data != null) {
                    if (refresh) {
                        // A refresh replaces the rows only once new data has arrived, so a failed
                        // refresh keeps the old rows.
                        mData.clear();
                    }
                    for(Map<String, String> item:data) {
                        IDObject<Map<String,String>> record = new IDObject<Map<String,String>>(item,item.get(getIdKey()));
                        // Records equal to one already held, as judged by IDObject's equals, are
                        // skipped, so overlapping pages add no duplicates.
                        if(!mData.contains(record))
                        {
                            mData.add(record);
                        }
                    }
                    mAdapter.notifyAdapter(mData);
                }
                // Loading layout state 3 is used when no records are held at all, and 0 otherwise.
                if (mData.size()==0) {
                    mLoadingLayout.setLoadingLayout(3);
                } else {
                    mLoadingLayout.setLoadingLayout(0);
                }

                // Resets the state to NONE before the short-page check below may set NOMORE.
                removeFootView();
                // A short page is the last one: no more pages are asked for until a reload.
                if (data != null && data.size() < pageSize) {
                    sPutUpState = PULL_UP_STATE_NOMORE;
                    // After a refresh the all-loaded footer stays hidden; it is shown only when a
                    // load-more page came back short. Example: 4 rows returned for pageSize 10
                    // marks NOMORE and shows the footer text.
                    if (!refresh) showFootView();
                }
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                mPtrFrameLayout.refreshComplete();


            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
                // Hiding the footer resets the state to NONE, so the next idle scroll at the end
                // retries the same offset.
                removeFootView();
                mLoadingLayout.setLoadingLayout(1);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Subclass hooks: row views, extra request parameters, the server command, the map key whose
     * value identifies a record, and the tap action.
     */
    protected  abstract  View adapterGetView(int position, View convertView, ViewGroup parent);
    protected  abstract  Map<String, String>  getRequestParams();
    protected  abstract  String getCmd();
    protected  abstract  String getIdKey();
    protected  abstract  void onClickItem( IDObject<Map<String,String>> record);





    /**
     * Row creation is delegated to the activity's adapterGetView; rows are supplied through
     * notifyAdapter with mData.
     */
    class  CommListAdapter extends KBaseAdapter<IDObject<Map<String,String>>> {

        public CommListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return  CommListActivity.this.adapterGetView(position,convertView,parent);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Only the tag of the last request made is cancelled.
        DE.cancelTag(CMDTAG);
    }

    @Override
    public String returnToolBarTitle() {
        return "标题未定义";
    }

    /**
     * Shows the footer and sets its content from sPutUpState. In NONE the footer is made visible
     * but its content is left unchanged.
     */
    public void showFootView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
            mFooterView.setPadding(0, 0, 0, 0);
        }

        switch (sPutUpState) {
            case PULL_UP_STATE_LOADMORE:// 正在加载更多
                mFootViewProgressBar.setVisibility(View.VISIBLE);
                mFootViewText.setText(R.string.loading);
                break;
            case PULL_UP_STATE_NOMORE:// 已经加载完毕
                mFootViewProgressBar.setVisibility(View.GONE);

                mFootViewText.setVisibility(View.VISIBLE);
                mFootViewText.setText(R.string.all_load);

                break;
            case PULL_UP_STATE_EEROR:// 加载失败
                mFootViewProgressBar.setVisibility(View.GONE);
                mFootViewText.setVisibility(View.VISIBLE);
                mFootViewText.setText(R.string.error_load);
                break;

            default:
                break;
        }
    }

    public void removeFootView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
            // Negative top padding equal to its height pulls the footer's space out of the list.
            // Before the first layout that height is 0.
            mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
        }
        // Resetting to NONE lets the next idle scroll at the end request another page.
        sPutUpState = PULL_UP_STATE_NONE;
    }




    private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
            // The position goes straight to the adapter, which lines up because the list has no
            // header views.
            IDObject<Map<String,String>> item=mAdapter.getItem(position);
            onClickItem(item);
        }
    };
    /**
     * Lets subclasses fetch the record shown at an adapter position.
     */
    protected IDObject<Map<String,String>> getItem(int position){
        return  mAdapter.getItem(position);
    }
}
