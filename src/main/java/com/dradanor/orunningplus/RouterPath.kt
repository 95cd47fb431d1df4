package com.dradanor.orunningplus

/** ARouter paths of the app's screens. */
object RouterPath {
    const val tipVisTempActivity = "/app/TipVisTempActivity"
}
