// Stand-in for the JieLi jl_bt_ota SDK's BaseError (same fields as the RCSP one).
package com.jieli.jl_bt_ota.model.base;

public class BaseError extends com.jieli.jl_rcsp.model.base.BaseError {
    public BaseError(int code, String message) { super(code, message); }

    public BaseError(int code, int subCode, String message) { super(code, subCode, message); }
}
