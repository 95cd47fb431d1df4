// Stand-in for RxAndroidBle (RxJava 3 flavour) ScanFilter: built without criteria, it matches every device.
package com.polidea.rxandroidble3.scan;

public class ScanFilter {
    public static class Builder {
        public ScanFilter build() { return new ScanFilter(); }
    }
}
