package com.dradanor.orunningplus.function.main.today.mvp

import presenter.BasePresenter

/** The presenter of the watch face page. */
interface DialPresenter : BasePresenter
