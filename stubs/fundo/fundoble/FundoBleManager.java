// Stand-in for the Fundo watch SDK's FundoBleManager (BLE variant of FundoBluetoothManager).
package fundoble;

import bluetooth.BluetoothCommandSender;

public class FundoBleManager {
    private static final FundoBleManager INSTANCE = new FundoBleManager();
    public FundoBleHelper helper;
    public BluetoothCommandSender commandSender;
    public Object bleBluetooth;

    public static FundoBleManager getInstance() { return INSTANCE; }
}
