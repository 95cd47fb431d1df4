// Stand-in for the GATT link SDK's BleController (holds the BleManager).
package ble;

public class BleController {
    private static final BleController INSTANCE = new BleController();
    public final BleManager bleManager = new BleManager();

    public static BleController getInstance() { return INSTANCE; }
}
