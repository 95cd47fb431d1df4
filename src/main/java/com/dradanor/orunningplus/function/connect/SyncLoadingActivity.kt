package com.dradanor.orunningplus.function.connect

import androidx.appcompat.app.AppCompatActivity

/** The screen shown while data syncs from the watch; the sync callback closes it on the main thread. */
class SyncLoadingActivity : AppCompatActivity()
