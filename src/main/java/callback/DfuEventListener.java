package callback;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

/** Events of a Realsil firmware update run by dfu.DfuController. */
public abstract class DfuEventListener {
    public void onStateChanged(int state) {
    }

    public void onError(int type, int code) {
    }

    public void onProcessStateChanged(int state, Throughput throughput) {
    }

    public void onProcessStateChanged(int state) {
        onProcessStateChanged(state, null);
    }

    public void onProgressChanged(DfuProgressInfo info) {
    }
}
