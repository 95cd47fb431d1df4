// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.v4.app;

/** The support library's fragment manager type, holding the fragments it was given. */
public class FragmentManager {
    private final java.util.List<Fragment> fragments = new java.util.ArrayList<>();

    public java.util.List<Fragment> getFragments() {
        return fragments;
    }
}
