package com.dradanor.orunningplus.function.dialSelect

/** Loads the watch faces to choose from and makes one the current face. */
interface DialPreviewView {
    fun loadDialList(callback: DialSelectLoadCallback)

    fun selectDial(dialId: Long)
}
