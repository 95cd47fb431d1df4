/*
 * Reads a horizontal swipe from finger down to finger up. A leftward move of more than 20 px
 * scrolls the row by the width of its last child, revealing that child. A rightward move of more
 * than 20 px scrolls the row back. Swipes, openMenu and closeMenu all go through setStatus.
 * setStatus ignores a call that would not change the state, so the listener hears only real
 * changes. setSlide(false) leaves all touches to LinearLayout.
 */
package com.dradanor.orunningplus.function.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that slides left to show its delete menu. The status listener hears each opening and
 * closing.
 */
public class LeftDeleteView extends LinearLayout {
    public interface StatusChangeLister {
        void onStatusChange(boolean open);
    }

    private boolean slide = true;
    private boolean open;
    private float downX;
    private StatusChangeLister mStatusChangeLister;

    public LeftDeleteView(Context context) {
        this(context, null);
    }

    public LeftDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setMStatusChangeLister(StatusChangeLister lister) {
        this.mStatusChangeLister = lister;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        setStatus(true);
    }

    public void closeMenu() {
        setStatus(false);
    }

    private void setStatus(boolean open) {
        if (this.open == open) return;
        this.open = open;
        // With one child or none there is no menu. The row scrolls by 0 and only the flag and the
        // listener change.
        int menu = getChildCount() > 1 ? getChildAt(getChildCount() - 1).getWidth() : 0;
        scrollTo(open ? menu : 0, 0);
        if (mStatusChangeLister != null) mStatusChangeLister.onStatusChange(open);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slide) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // For example, down at 300 and up at 250 gives dx -50, which opens the menu. Up at 290
            // gives dx -10, which does nothing.
            if (dx < -20) openMenu(); else if (dx > 20) closeMenu();
        }
        return super.onTouchEvent(event);
    }
}
