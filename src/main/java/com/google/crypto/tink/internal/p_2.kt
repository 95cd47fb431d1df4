package com.google.crypto.tink.internal

/** Marker type of the shared callback class; it declares no calls. */
interface p_2
