package com.dradanor.orunningplus.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The values of upstream, each list replaced by its element at index (null when it is shorter). */
class IndexMappedFlow(private val upstream: Flow<*>, private val index: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect { value -> collector.emit(if (value is List<*>) value.getOrNull(index) else value) }
    }
}
