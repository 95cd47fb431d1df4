// Stand-in for HTSmart wristband2 SDK internals: packet filters of its settings module.
package com.htsmart.wristband2.a.a;

import com.htsmart.wristband2.packet.PacketData;

public class u_2 {
    /** Settings (command 0x02) answer carrying the watch's configuration. */
    public static boolean j(PacketData p) { return p.getCmdId() == 0x02 && p.getKeyId() == 0x2E; }

    /** Settings (command 0x02) answer carrying the user's profile. */
    public static boolean g(PacketData p) { return p.getCmdId() == 0x02 && p.getKeyId() == 0x23; }
}
