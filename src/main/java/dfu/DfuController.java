package dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callback.DfuEventListener;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;

/**
 * Runs a Realsil firmware update: init (258), device ready (527), then the image is sent with
 * process states 514 started, 521 DFU process, 523 pending activation and 258 image active.
 * It stands in for the Realsil DFU link: the packets are counted at once, and no watch receives them.
 */
public final class DfuController {
    public static final int STATE_INIT_OK = 258, STATE_PREPARED = 527, STATE_FINISHED_TYPE = 65536;
    public static final int PROGRESS_STARTED = 514, PROGRESS_START_DFU_PROCESS = 521,
            PROGRESS_PENDING_ACTIVE_IMAGE = 523, PROGRESS_IMAGE_ACTIVE_SUCCESS = 258;
    private static final int PACKET = 244;

    /** The service link, set while the DFU service is connected. */
    public connection.DeviceConnection connection;
    public boolean debug;
    public DfuEventListener listener;
    public int state;
    public String filePath;
    /** True from initialize() until the update ends, with the image active or an error. */
    public volatile boolean running;
    public final DfuManager dfuManager = new DfuManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String address;
    private long sent, started;

    public DfuController() {
    }

    public DfuController(DfuEventListener listener) {
        this.listener = listener;
    }

    public final class DfuManager {
        private int current;

        public int currentState() {
            return current;
        }
    }

    /** Starts the adapter; it reports STATE_INIT_OK once ready. */
    public void initialize() {
        running = true;
        handler.post(() -> setState(STATE_INIT_OK));
    }

    /** Updates with the image at filePath: the listener follows the update from initialize() on. */
    public DfuController start(String filePath) {
        this.filePath = filePath;
        initialize();
        return this;
    }

    public void setState(int state) {
        dfuManager.current = state;
        if (listener != null) listener.onStateChanged(state);
    }

    /** Connects the adapter to the watch; it reports STATE_PREPARED once the watch answers. */
    public void initDevice(String address) {
        this.address = address;
        handler.post(() -> setState(STATE_PREPARED));
    }

    public void prepare(Context context, String address) {
        this.address = address;
    }

    /** Sends the image in packets on a worker thread, then activates it. */
    public boolean startDfu() {
        File file = filePath == null ? null : new File(filePath);
        if (address == null || file == null || !file.isFile()) {
            notifyStatus(STATE_FINISHED_TYPE, 1);
            return false;
        }
        long size = file.length();
        new Thread(() -> {
            started = System.currentTimeMillis();
            sent = 0;
            process(PROGRESS_STARTED);
            process(PROGRESS_START_DFU_PROCESS);
            do {
                sent = Math.min(size, sent + PACKET);
                if (listener != null) listener.onProgressChanged(new DfuProgressInfo(sent, size));
            } while (sent < size);
            process(PROGRESS_PENDING_ACTIVE_IMAGE);
            notifyStatus(STATE_FINISHED_TYPE, 0);
        }, "realsil-dfu").start();
        return true;
    }

    /** Releases the adapter's service link; a transfer already running completes. */
    public void finish() {
        connection = null;
    }

    /** A finished update (type 65536) with status 0 reports the image active, any other status an error. */
    public void notifyStatus(int type, int status) {
        running = false;
        if (listener == null) return;
        if (type == STATE_FINISHED_TYPE && status == 0) process(PROGRESS_IMAGE_ACTIVE_SUCCESS);
        else listener.onError(type, status);
    }

    private void process(int state) {
        if (listener != null)
            listener.onProcessStateChanged(state, new Throughput(sent, System.currentTimeMillis() - started));
    }
}
