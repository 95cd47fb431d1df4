// Stand-in for the Limbic SDK's LimbicBleManager: link to the simulated Limbic device.
package limbic;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LimbicBleManager {
    public interface ConnectionListener { void onConnectionChanged(String address, boolean connected); }

    public static final LimbicBleManager instance = new LimbicBleManager();
    public Context context;
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private String address;

    /**
     * Reports connected at once with no Bluetooth link; the SDK must reach the device first.
     */
    public void connect(String address) {
        this.address = address;
        for (ConnectionListener l : listeners) l.onConnectionChanged(address, true);
    }

    public void disconnect() {
        String a = address;
        if (a == null) return;
        address = null;
        for (ConnectionListener l : listeners) l.onConnectionChanged(a, false);
    }

    public boolean isConnected() { return address != null; }

    public String getAddress() { return address; }
}
