package com.dradanor.orunningplus.function.main.textRemind

/** Extra keys of the text reminder editor. */
object Constant {
    /** Whether the editor opens an existing reminder. */
    const val EXTRA_IS_EDIT = "is_edit"

    /** The reminder to edit, read by the editor under "remind". */
    const val EXTRA_REMIND_INFO = "remind"
}
