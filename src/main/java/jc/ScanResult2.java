package jc;

import android.content.Intent;

/** Result of the QR-code scan screen: the text read (null when cancelled) and the result intent. */
public final class ScanResult2 {
    public final String contents;
    public final Intent intent;

    public ScanResult2(String contents, Intent intent) {
        this.contents = contents;
        this.intent = intent;
    }
}
