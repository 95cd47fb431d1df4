// Stand-in for the JieLi RCSP SDK's FatFsWatch (watch file-system reads).
package com.jieli.jl_rcsp.watch.fatfs;

import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;

public class FatFsWatch {
    /** Hands a finished read to its callback: the bytes on success, an error when nothing was read. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void c(OnWatchOpCallback callback, byte[] data) {
        if (callback == null) return;
        if (data != null) callback.onSuccess(data);
        else callback.onFailed(new BaseError(4, "read file failed"));
    }
}
