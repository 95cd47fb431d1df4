// Stand-in for the Android Support Library class that SmartRefreshLayout 2.1.0 (as served, built on the
// support library) names: the androidx class it became.
package android.support.v7.widget;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(android.content.Context context) {
        super(context);
    }
}
