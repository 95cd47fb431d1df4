package com.dradanor.orunningplus.function.googleDrive

/** The Drive screen as its presenter sees it. */
interface IGoogleDriveView
