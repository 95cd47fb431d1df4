package kotlin.jvm.internal;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/** Map camera moves. */
public final class j_2 {
    private j_2() {
    }

    public static CameraUpdate C(LatLng target, float zoom) {
        return CameraUpdateFactory.newLatLngZoom(target, zoom);
    }
}
