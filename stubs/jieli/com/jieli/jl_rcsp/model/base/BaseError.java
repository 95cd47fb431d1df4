// Stand-in for the JieLi jl_rcsp SDK's BaseError.
package com.jieli.jl_rcsp.model.base;

public class BaseError {
    private int code, subCode;
    private String message;

    public BaseError(int code, String message) { this(code, 0, message); }

    public BaseError(int code, int subCode, String message) { this.code = code; this.subCode = subCode; this.message = message; }

    public int getCode() { return code; }
    public int getSubCode() { return subCode; }
    public String getMessage() { return message; }

    @Override public String toString() { return "BaseError{code=" + code + ", subCode=" + subCode + ", message='" + message + "'}"; }
}
