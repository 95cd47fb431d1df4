package com.google.android.play.core.appupdate;

/** What the store says about an update of the app: a is its availability (2: one is available). */
public class a_2 {
    public final int a;
    private final boolean immediateAllowed;

    public a_2(int availability, boolean immediateAllowed) {
        this.a = availability;
        this.immediateAllowed = immediateAllowed;
    }

    /** Whether the update may be installed at once. */
    public boolean a() {
        return immediateAllowed;
    }
}
