package com.obvelio.fundo.dfu;

import android.content.Context;
import android.net.Uri;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;

/** Settings of one Nordic DFU run, started with b(context, service class). */
public final class f_2 {
    public final String a;
    /** Device name. */
    public String b;
    /** Keep the bond. */
    public boolean c;
    /** Firmware as a content Uri, else e, else the raw resource f. */
    public Uri d;
    public String e;
    public int f;
    /** Mime type of the firmware. */
    public String g = DfuBaseService.MIME_TYPE_ZIP;
    /** File type; 0 is automatic (zip). */
    public int h;
    /** Buttonless secure DFU without bond sharing allowed. */
    public boolean j;

    public f_2(String address) {
        this.a = address;
    }

    public static void a(Context context) {
        DfuServiceInitiator.createDfuNotificationChannel(context);
    }

    @SuppressWarnings("unchecked")
    public DfuServiceController b(Context context, Class<?> service) {
        DfuServiceInitiator i = new DfuServiceInitiator(a).setDeviceName(b).setKeepBond(c)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(j);
        if (DfuBaseService.MIME_TYPE_ZIP.equals(g) && h == 0) {
            if (d != null) i.setZip(d, e); else if (e != null) i.setZip(e); else i.setZip(f);
        } else {
            if (d != null) i.setBinOrHex(h, d, e); else if (e != null) i.setBinOrHex(h, e); else i.setBinOrHex(h, f);
        }
        return i.start(context, (Class<? extends DfuBaseService>) service);
    }
}
