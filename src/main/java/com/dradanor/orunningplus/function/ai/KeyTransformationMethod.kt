package com.dradanor.orunningplus.function.ai

import android.text.method.PasswordTransformationMethod

/** Hides the typed key as a password field does. */
class KeyTransformationMethod : PasswordTransformationMethod()
