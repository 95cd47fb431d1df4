/*
 * Builds a flow from the shared database and returns what n_2.g gives for an IndexMappedFlow of
 * that flow and the index. The database's f and i members, with f_2.q, feed a RealmStateCallback
 * and a producer; a full buffer suspends the sender.
 */
package com.dradanor.orunningplus.manager

import com.google.firebase.sessions.f0_2
import com.dradanor.orunningplus.function.main.sport.mvp.RealmStateCallback
import database.DatabaseHolder
import io.ktor.client.plugins.auth.providers.f_2
import io.realm.kotlin.internal.d2_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.n_2

suspend fun realmCompletionFlowCollector(index: Int): Any? {
    // The cast throws ClassCastException if the holder's database is of any other type.
    val realm = DatabaseHolder.db as d2_2
    val callback = RealmStateCallback(realm.f, 2)
    val source = f0_2(callback, realm, 1)
    val terminal = f_2.q
    val completionFlow = realm.i
    val producer = io.realm.kotlin.internal.util.e_2(completionFlow, source, terminal, null)
    // -2 is the buffered channel capacity
    val flow = kotlinx.coroutines.flow.e_2(producer, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
    return n_2.g(IndexMappedFlow(flow, index))
}
