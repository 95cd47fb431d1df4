// Stand-in for the Fundo watch SDK's FundoBluetoothManager (holds the helper, the command sender and the live link).
package fundo;

import bluetooth.BluetoothCommandSender;

public class FundoBluetoothManager {
    private static final FundoBluetoothManager INSTANCE = new FundoBluetoothManager();
    public FundoBluetoothHelper helper;
    public BluetoothCommandSender commandSender;
    /** The connected link, null while no watch is connected. */
    public Object bleBluetooth;
    /** The app's queue of app-to-device frames for the connected link. */
    public queue.AToDQueue aToDQueue;

    public static FundoBluetoothManager getInstance() { return INSTANCE; }
}
