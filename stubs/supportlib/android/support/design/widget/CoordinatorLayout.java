// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.design.widget;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
