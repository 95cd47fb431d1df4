// Stand-in for the Fundo watch SDK's FundoBleHelper: the BLE link to the simulated Fundo watch.
package fundoble;

import android.content.Context;

import fundo.FundoBluetoothHelper;

public class FundoBleHelper extends FundoBluetoothHelper {
    public FundoBleHelper(Context context) { super(context); }

    @Override
    protected void onLinkChanged() { FundoBleManager.getInstance().bleBluetooth = connected ? this : null; }
}
