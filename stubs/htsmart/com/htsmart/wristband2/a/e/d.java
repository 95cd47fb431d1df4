// Stand-in for HTSmart wristband2 SDK internals: packet filters of its data-sync module.
package com.htsmart.wristband2.a.e;

import com.htsmart.wristband2.packet.PacketData;

public class d {
    /** Data (command 0x05) packet announcing the records to sync. */
    public static boolean B(PacketData p) { return p.getCmdId() == 0x05 && p.getKeyId() == 0x02; }

    /** Data (command 0x05) packet carrying records. */
    public static boolean v(PacketData p) { return p.getCmdId() == 0x05 && p.getKeyId() == 0x03; }
}
