package com.dradanor.orunningplus.function.googleDrive

/** The presenter of the Drive screen. */
interface IGoogleDrivePresenter
