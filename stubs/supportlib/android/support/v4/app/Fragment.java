// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
