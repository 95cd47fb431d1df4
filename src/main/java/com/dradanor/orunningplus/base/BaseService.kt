package com.dradanor.orunningplus.base

import android.app.Service

/** Base of the app's services. */
abstract class BaseService : Service()
