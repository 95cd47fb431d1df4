package com.dradanor.orunningplus.function.main.today.mvp

/** A presenter that loads the watch faces of the bound watch for a DialView. */
interface MvpPresenter : DialPresenter
