/*
 * BannerAdapter reads the creator, the list and the click listener from the banner's fields. So
 * setPages must come first, and notifyDataSetChanged goes through the adapter that setPages
 * installs. The adapter reports every old page as gone, so a data change rebuilds all pages with
 * new holders. Turning runs on the view's own message queue: the turn task moves one page and
 * reposts itself while the flag holds.
 */
package com.meltano.mobileoazw.ui.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meltano.mobileoazw.ui.view.convenientbanner.holder.CBViewHolderCreator;
import com.meltano.mobileoazw.ui.view.convenientbanner.holder.Holder;
import com.meltano.mobileoazw.ui.view.convenientbanner.listener.OnItemClickListener;

import java.util.List;

/**
 * A banner of pages, one a data item, each drawn by a Holder from the creator. It keeps the list
 * it is given, so the caller refills that list and calls notifyDataSetChanged. startTurning moves
 * to the next page every interval, wrapping round, until stopTurning.
 */
public class ConvenientBanner<T> extends ViewPager {
    private CBViewHolderCreator<? extends Holder<T>> creator;
    private List<T> datas;
    private OnItemClickListener onItemClickListener;
    private long interval;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With no pages the task neither moves nor reposts, so the modulo never divides by
            // zero, and turning stays stopped until startTurning is called again.
            if (turning && getAdapter() != null && getAdapter().getCount() > 0) {
                // Wraps round: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
                postDelayed(turn, interval);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
        setAdapter(new BannerAdapter());
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public ConvenientBanner startTurning(long interval) {
        // Removing any queued turn first keeps a second startTurning from running two chains at
        // once.
        stopTurning();
        this.interval = interval;
        turning = true;
        postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop every page and instantiate it again,
            // so refilled data shows.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after setPages still applies.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is its own key, matching isViewFromObject.
            container.removeView((View) object);
        }
    }
}
