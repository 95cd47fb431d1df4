// Stand-in for the HTSmart wristband2 SDK's PacketData (one protocol packet: command, key, payload).
package com.htsmart.wristband2.packet;

public class PacketData {
    private final byte cmdId, keyId;
    private final byte[] keyData;

    public PacketData(byte cmdId, byte keyId, byte[] keyData) { this.cmdId = cmdId; this.keyId = keyId; this.keyData = keyData; }

    public byte getCmdId() { return cmdId; }
    public byte getKeyId() { return keyId; }
    public byte[] getKeyData() { return keyData; }
}
