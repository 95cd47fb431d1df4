package com.dradanor.orunningplus.function.main.today.mvp

/** The reminder list screen, which RemindPresenter fills. */
interface RemindView
