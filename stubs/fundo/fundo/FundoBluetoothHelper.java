// Stand-in for the Fundo watch SDK's FundoBluetoothHelper: the link to the simulated Fundo watch.
package fundo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FundoBluetoothHelper {
    public interface Listener {
        void onConnectionStateChanged(boolean connected, String address);
        void onDataReceived(byte[] data);
    }

    public static final int CMD_SYNC_STEPS = 0x51;
    protected final Context context;
    protected BluetoothAdapter adapter;
    protected String address;
    protected boolean connected;
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** What the app wrote to the watch, by command byte. */
    protected final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();

    public FundoBluetoothHelper(Context context) { this.context = context; }

    public boolean initialize() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        this.address = address;
        connected = true;
        onLinkChanged();
        for (Listener l : listeners) l.onConnectionStateChanged(true, address);
        return true;
    }

    public void disconnect() {
        if (!connected) return;
        connected = false;
        onLinkChanged();
        for (Listener l : listeners) l.onConnectionStateChanged(false, address);
    }

    protected void onLinkChanged() { FundoBluetoothManager.getInstance().bleBluetooth = connected ? this : null; }

    public boolean isConnected() { return connected; }

    public String getAddress() { return address; }

    /**
     * Writes a frame (command byte, then payload) to the watch. It keeps settings and answers:
     * a frame with only a command byte reads back what was set, the step sync answers today's steps.
     */
    public boolean write(byte[] frame) {
        if (!connected || frame == null || frame.length == 0) return false;
        int cmd = frame[0] & 0xFF;
        byte[] answer;
        if (cmd == CMD_SYNC_STEPS) {
            int steps = watchsim.Wearer.stepsToday();
            answer = new byte[]{(byte) cmd, (byte) (steps >> 24), (byte) (steps >> 16), (byte) (steps >> 8), (byte) steps};
        } else if (frame.length == 1) {
            byte[] v = settings.getOrDefault(cmd, new byte[0]);
            answer = new byte[v.length + 1];
            answer[0] = (byte) cmd;
            System.arraycopy(v, 0, answer, 1, v.length);
        } else {
            settings.put(cmd, java.util.Arrays.copyOfRange(frame, 1, frame.length));
            answer = new byte[]{(byte) cmd, 0};
        }
        for (Listener l : listeners) l.onDataReceived(answer);
        return true;
    }
}
