// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.design.widget;

/** The support library's own AppBarLayout type; no layout of the app holds one. */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(android.content.Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (layout, offset) -> listener.onOffsetChanged(AppBarLayout.this, offset));
    }
}
