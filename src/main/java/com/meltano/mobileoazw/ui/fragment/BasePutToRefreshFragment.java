package com.meltano.mobileoazw.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.utils.TDevice;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * Base of the pull-to-refresh list tabs (A is the list's adapter type). The root view holds
 * layout_refresh (PtrFrameLayout), listview and the loading views. Pulling down asks the subclass
 * for action 0 (refresh); an idle scroll at the end of a list that fills the screen asks for action 1 (next
 * page) while no page is loading. It loads nothing itself: the subclass requests in
 * requestDataByNet and, on the reply, shows the list and calls removeFootView.
 */
public abstract class BasePutToRefreshFragment<A> extends BaseFragment {
    private final static int PULL_UP_STATE_NONE = 0;
    private final static int PULL_UP_STATE_LOADMORE = 1;

    protected View mRootView;
    protected ListView mListView;
    protected PtrFrameLayout mPtrFrameLayout;
    protected LoadingLayout mLoadingLayout;
    private LinearLayout mFooterView;
    /**
     * PULL_UP_STATE_LOADMORE while a next page is being requested; it blocks further load-more
     * requests until removeFootView.
     */
    protected int sPutUpState = PULL_UP_STATE_NONE;
    private boolean isItemfullScreen = false;

    public abstract View getRootView(LayoutInflater inflater);

    public abstract void createViewsOrListener(LayoutInflater inflater);

    /** actionType 0 loads from the start, any other value the next page. */
    public abstract void requestDataByNet(int actionType);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and reused when the fragment's view is recreated, so
        // the list, its adapter and its listeners survive.
        if (mRootView == null) {
            mRootView = getRootView(inflater);
            mLoadingLayout = LoadingLayout.bind(mRootView);
            mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.layout_refresh);
            mListView = (ListView) mRootView.findViewById(R.id.listview);
            // initRefresh uses mPtrFrameLayout and mListView, so it must come after both are
            // found; createViewsOrListener runs last and can rely on the footer and listeners.
            initRefresh();
            createViewsOrListener(inflater);
        }
        // A reused root may still hang in the old container, and a view cannot have two parents,
        // so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initRefresh() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, (int) TDevice.dpToPixel(15), 0, (int) TDevice.dpToPixel(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // Keeps the header shown for at least 1 s even when the reply comes sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setDurationToCloseHeader(1500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setPinContent(true);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only the list decides: a pull starts a refresh only when the list cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull clears the load-more state, so a page load still pending no longer blocks
                // later load-more requests.
                sPutUpState = PULL_UP_STATE_NONE;
                requestDataByNet(0);
            }
        });
        mFooterView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer, null);
        mFooterView.setVisibility(View.GONE);
        // The footer cannot be selected (false). It is added before createViewsOrListener runs,
        // since older Android versions require footers to be added before an adapter is set.
        mListView.addFooterView(mFooterView, null, false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks at most once per stop: only when scrolling has stopped, the list overflows
                // the screen and no page is loading.
                if (scrollState == SCROLL_STATE_IDLE && isItemfullScreen && sPutUpState == PULL_UP_STATE_NONE
                        && mListView.getLastVisiblePosition() >= mListView.getCount() - 1 - mListView.getFooterViewsCount()) {
                    // Set before the request, so later stops do not ask for the same page again.
                    sPutUpState = PULL_UP_STATE_LOADMORE;
                    showFootView();
                    requestDataByNet(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only when some items are off screen, so a short list never asks for a next
                // page.
                isItemfullScreen = totalItemCount > visibleItemCount;
            }
        });
    }

    /** Shows the footer (a progress and 加载中…) while the next page loads. */
    private void showFootView() {
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setPadding(0, 0, 0, 0);
    }

    public void removeFootView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
            // A negative top padding equal to its height pulls the footer out of the layout;
            // showFootView sets it back to 0.
            mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
        }
        // Reset even when there is no footer. The subclass must call this after every reply,
        // success or failure, or load-more stays blocked.
        sPutUpState = PULL_UP_STATE_NONE;
    }
}
