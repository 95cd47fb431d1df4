package com.google.android.material.snackbar;

import android.app.Dialog;
import android.view.View;

/** The app's click handler of dialog buttons (the kind picks the dialog): 9 OK of the ECG grade calibration, whose grade is already kept. */
public final class DialogButtonClickListener implements View.OnClickListener {
    private final int kind;
    private final Object arg;
    private final Object target;

    public DialogButtonClickListener(int kind, Object arg, Object target) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (kind == 9) ((Dialog) arg).dismiss();
    }
}
