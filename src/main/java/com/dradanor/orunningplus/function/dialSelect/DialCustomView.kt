package com.dradanor.orunningplus.function.dialSelect

/** The screen of the user's own watch faces, as its presenter sees it. */
interface DialCustomView {
    fun setPresenter(p: DialCustomPresenter)
}
