package com.dradanor.orunningplus.function.dialSelect

/** Hands the loaded watch faces to the choice screen. */
class DialSelectLoadCallback(private val activity: DialSelectActivity) : (List<DialSelectItem>) -> Unit {
    override fun invoke(items: List<DialSelectItem>) {
        activity.showDialList(items)
    }
}
