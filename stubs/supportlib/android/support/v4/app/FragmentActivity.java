// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.v4.app;

/** The support library's activity type; the app's activities are androidx ones, never this. */
public class FragmentActivity extends android.app.Activity {
    private final FragmentManager fragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }
}
