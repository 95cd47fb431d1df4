package com.dradanor.orunningplus.function.main.settings.mvp

/** The settings page as its presenter sees it. */
interface SettingsView {
    /** Asks to withdraw consent; on confirm the app's data is cleared and function runs. */
    fun showWithdrawDialog(function: Function0<*>)

    /** Starts over at the welcome screen. */
    fun openWelcome()
}
