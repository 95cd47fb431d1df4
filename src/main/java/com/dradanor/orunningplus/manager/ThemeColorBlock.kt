package com.dradanor.orunningplus.manager

import com.dradanor.orunningplus.utils.ThemeUtils
import kotlinx.coroutines.CoroutineScope

/** The block CommonHelpers.launchAsync starts: the colours of theme [index] from the database. */
class RealmCompletionFlowCollector(private val index: Int, completion: kotlin.coroutines.Continuation<*>?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? = ThemeUtils.getThemeModel(index)
}
