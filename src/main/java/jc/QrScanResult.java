package jc;

import android.content.Intent;

/** Result of the QR-code scan screen: the text read (null when cancelled) and the result intent. */
public final class QrScanResult {
    public final String contents;
    public final Intent intent;

    public QrScanResult(String contents, Intent intent) {
        this.contents = contents;
        this.intent = intent;
    }
}
