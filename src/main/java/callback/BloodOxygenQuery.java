package callback;

import com.realsil.sdk.dfu.model.DfuProgressInfo;

/** What the Realsil DFU service reports while it updates a watch: progress, state and the end. */
public abstract class BloodOxygenQuery {
    public void onProgress(DfuProgressInfo info) {
    }

    public void onStateChanged(int state) {
    }

    public void onDfuFinished(int state) {
    }
}
