package app.guide;

import android.view.View;

import zhy.com.highlight.view.HightLightView;

/** A guide shown over a screen: the view it points at and the highlight layer drawn over it. */
public class HighlightGuide {
    public View anchorView;
    private final HightLightView highlightView;

    public HighlightGuide(View anchorView, HightLightView highlightView) {
        this.anchorView = anchorView;
        this.highlightView = highlightView;
    }

    public HightLightView getHighlightView() {
        return highlightView;
    }
}
