/*
 * Holds a banner's data lists and a main-thread timer that advances a page counter every three
 * seconds, wrapping at the number of URLs. start or executeDelayedTask schedules the timer and
 * killDelayedTask stops it; the Runnable reposts itself, so it keeps running until removed. A
 * click on the view passes the current page as both indexes to the listener, and only when there
 * are URLs. The setters return this so they can be chained.
 */
package com.dradanor.orunningplus.view.superbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A banner that turns through its pages on a timer; a tap reports the page shown. */
public class SuperBanner extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(int bannerIndex, int imageIndex);
    }

    private static final long PAGE_MILLIS = 3000L;
    /**
     * Bound to the main looper, so the page counter is changed on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> banners = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private int page;
    private int scrollMillis;
    private int roundRadius;
    private OnItemClickListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the counter: with 4 URLs page 3 goes to 0; with no URLs the counter
            // is left alone.
            if (!urls.isEmpty()) page = (page + 1) % urls.size();
            handler.postDelayed(this, PAGE_MILLIS);
        }
    };

    public SuperBanner(Context context) {
        this(context, null);
    }

    public SuperBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !urls.isEmpty()) listener.onItemClick(page, page);
        });
    }

    public SuperBanner setDataOrigin(List<?> banners, List<String> urls) {
        this.banners.clear();
        if (banners != null) this.banners.addAll(banners);
        this.urls.clear();
        if (urls != null) this.urls.addAll(urls);
        // Restarts at the first page because the old index may be past the end of the new lists.
        page = 0;
        return this;
    }

    /** One dot per page in the given layout, drawn with the given drawable. */
    public SuperBanner setIndicatorLayoutParam(ViewGroup layout, int drawable, int widthDp, int heightDp, int marginDp) {
        if (layout == null) return this;
        layout.removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        // Dots are counted from urls, so setDataOrigin must be called before this.
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(drawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (widthDp * d), (int) (heightDp * d));
            // Half the margin goes on each side, so neighbouring dots end up marginDp apart.
            lp.leftMargin = (int) (marginDp * d / 2);
            lp.rightMargin = lp.leftMargin;
            layout.addView(dot, lp);
        }
        return this;
    }

    public SuperBanner setViewPagerScroller(int millis) {
        scrollMillis = millis;
        return this;
    }

    public SuperBanner setItemPadding(int padding) {
        setPadding(padding, 0, padding, 0);
        return this;
    }

    public SuperBanner setRoundRadius(int radius) {
        roundRadius = radius;
        return this;
    }

    public SuperBanner setBannerBackColor(int type, String color) {
        try {
            // Only strings starting with '#' are handed to Color.parseColor.
            if (color != null && color.startsWith("#")) setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
            // an unreadable colour leaves the background as it is
        }
        return this;
    }

    public SuperBanner setBannerSize(int width, int height) {
        // Needs a measured width and existing layout params; before layout the call does nothing.
        if (width > 0 && height > 0 && getLayoutParams() != null && getWidth() > 0) {
            // Keeps the width-to-height ratio: a 1080 px wide view given 16 by 9 gets 1080 * 9 /
            // 16 = 607 px height, after integer division.
            getLayoutParams().height = getWidth() * height / width;
            requestLayout();
        }
        return this;
    }

    public SuperBanner setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public SuperBanner start() {
        executeDelayedTask();
        return this;
    }

    public int getPage() {
        return page;
    }

    public void executeDelayedTask() {
        // Removing first keeps a single pending turn, so repeated calls do not speed up paging.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, PAGE_MILLIS);
    }

    public void killDelayedTask() {
        handler.removeCallbacks(turn);
    }
}
