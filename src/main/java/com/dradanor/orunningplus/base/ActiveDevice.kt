package com.dradanor.orunningplus.base

/** The watch the app currently talks to; each vendor's device class extends it. */
abstract class ActiveDevice
