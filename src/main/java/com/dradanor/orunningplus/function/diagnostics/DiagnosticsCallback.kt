package com.dradanor.orunningplus.function.diagnostics

import com.google.android.gms.tasks.OnSuccessListener

/** Success listener of a Play task that hands the result on to [func]; kind 2 is the Google Fit revoke. */
class DiagnosticsCallback<T>(private val kind: Int, private val func: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        func(result)
    }
}
