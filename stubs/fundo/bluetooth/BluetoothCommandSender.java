// Stand-in for the Fundo watch SDK's BluetoothCommandSender (writes command frames through a helper).
package bluetooth;

import fundo.FundoBluetoothHelper;

public class BluetoothCommandSender {
    private final FundoBluetoothHelper helper;

    public BluetoothCommandSender(FundoBluetoothHelper helper) { this.helper = helper; }

    public boolean send(int cmd, byte... payload) {
        byte[] frame = new byte[payload.length + 1];
        frame[0] = (byte) cmd;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        return send(frame);
    }

    public boolean send(byte[] frame) { return helper != null && helper.write(frame); }
}
