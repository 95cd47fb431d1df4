// Stand-in for the Topstep FitCloud SDK's FcException (base of its errors).
package com.topstep.fitcloud.sdk.exception;

public class FcException extends Exception {
    public FcException(String message) { super(message); }

    public FcException(String message, Throwable cause) { super(message, cause); }
}
