// Stand-in for the Android Support Library class that ARouter 1.5.2 (as served, built on the
// support library) starts its activities through: the androidx class it became.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
