// Stand-in for the KCT bluetooth SDK's KCTBluetoothManager: one simulated KCT watch (scan, link, commands, dial push).
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.conn.c;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import watchsim.Wearer;

public class KCTBluetoothManager {
    public static final int CMD_SYNC = 0x05, KEY_STEPS = 0x01, READ = 0x80;
    private static final KCTBluetoothManager INSTANCE = new KCTBluetoothManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** What the app wrote to the watch, by command << 8 | key. */
    private final Map<Integer, byte[]> settings = new ConcurrentHashMap<>();
    private final List<CustomClockDialItem> dials = new ArrayList<>();
    private Context context;

    public static KCTBluetoothManager getInstance() { return INSTANCE; }

    public void init(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public void registerListener(IConnectListener l) { if (l != null && !c.getInstance().listeners().contains(l)) c.getInstance().listeners().add(l); }

    public void unregisterListener(IConnectListener l) { c.getInstance().listeners().remove(l); }

    /** Reports the watches near the phone: the devices the phone's Bluetooth adapter knows, none while it is off. */
    public void scanDevice(boolean start) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!start || adapter == null || !adapter.isEnabled() || adapter.getBondedDevices() == null) return;
        for (BluetoothDevice d : adapter.getBondedDevices()) handler.postDelayed(() -> c.E(1, d), 200);
    }

    public void connect(String address, int type, boolean needPair, boolean autoReconnect, boolean first) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) return;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        c.getInstance().setState(c.STATE_CONNECTING, device);
        handler.postDelayed(() -> {
            if (c.getInstance().getState() == c.STATE_CONNECTING) c.getInstance().setState(c.STATE_CONNECTED, device);
        }, 300);
    }

    public void disConnect_a2d() {
        if (c.getInstance().getState() == c.STATE_DISCONNECTED) return;
        c.getInstance().setState(c.STATE_DISCONNECTING, null);
        c.getInstance().setState(c.STATE_DISCONNECTED, null);
    }

    public int getConnectState() { return c.getInstance().getState(); }

    public boolean isConnected() { return c.getInstance().isConnected(); }

    /** Sends a frame to the watch. It stores settings and answers each frame; reads (key | 0x80) answer the stored value. */
    public boolean sendCommand_a2d(byte[] frame) {
        if (!isConnected() || frame == null || frame.length < 4 || frame[0] != BLEBluetoothManager.HEAD) return false;
        int cmd = frame[2] & 0xFF, key = frame[3] & 0xFF;
        byte[] payload = new byte[Math.min(frame[1] & 0xFF, frame.length - 4)];
        System.arraycopy(frame, 4, payload, 0, payload.length);
        byte[] answer;
        if (cmd == CMD_SYNC && key == KEY_STEPS) answer = int32(stepsToday());
        else if ((key & READ) != 0) answer = settings.getOrDefault(cmd << 8 | (key & ~READ), new byte[0]);
        else { settings.put(cmd << 8 | key, payload); answer = new byte[]{0}; }
        byte[] reply = BLEBluetoothManager.pack(cmd, key, answer);
        handler.post(() -> c.getInstance().receive(reply));
        return true;
    }

    /** The payload last written to a setting (command, key), or null. */
    public byte[] getSetting(int cmd, int key) { return settings.get(cmd << 8 | key); }

    /** Steps the watch counted today: the wearer's steps since midnight. */
    public int stepsToday() {
        return Wearer.stepsToday();
    }

    /** Pushes a dial file; when it arrived the watch lists it as its current dial. */
    public PushFlashDataController pushFlashData(byte[] data, String name, PushFlashDataCallback callback) {
        PushFlashDataController controller = new PushFlashDataController(data, callback);
        controller.start(() -> {
            synchronized (dials) {
                for (CustomClockDialItem d : dials) d.setCurrent(false);
                dials.add(new CustomClockDialItem(dials.size() + 1, name, true));
            }
        });
        return controller;
    }

    public List<CustomClockDialItem> getDialList() { synchronized (dials) { return new ArrayList<>(dials); } }

    private static byte[] int32(int v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }
}
