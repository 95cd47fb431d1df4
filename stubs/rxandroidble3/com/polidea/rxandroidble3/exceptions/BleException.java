// Stand-in for RxAndroidBle (RxJava 3 flavour) BleException.
package com.polidea.rxandroidble3.exceptions;

public class BleException extends RuntimeException {
    public BleException() { }

    public BleException(String message) { super(message); }
}
