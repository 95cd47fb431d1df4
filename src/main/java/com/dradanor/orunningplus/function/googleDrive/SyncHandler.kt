package com.dradanor.orunningplus.function.googleDrive

import android.os.Handler
import android.os.Looper

/** Runs the Drive screen's updates for its presenter on the given looper. */
class SyncHandler(@JvmField val presenter: GoogleDrivePresenter, looper: Looper) : Handler(looper)
