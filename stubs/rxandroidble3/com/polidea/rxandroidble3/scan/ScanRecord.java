// Stand-in for RxAndroidBle (RxJava 3 flavour) ScanRecord: what a device advertises.
package com.polidea.rxandroidble3.scan;

import android.os.ParcelUuid;

import java.util.List;

public interface ScanRecord {
    /** The services the device advertises, or null when it names none. */
    List<ParcelUuid> getServiceUuids();
}
