package com.dradanor.orunningplus.function.main.settings.mvp

import presenter.BasePresenter

/** The settings page's presenter: it holds the page while it is attached. */
class SettingsPresenter : BasePresenter {
    var mView: SettingsView? = null

    override fun detachView() {
        mView = null
    }
}
