package com.dradanor.orunningplus.bean

/** Everything the user exports: the profile and the records of each kind, by kind name. */
data class AllDataBean(
    var userInfo: Any? = null,
    var records: Map<String, List<Any>> = emptyMap()
)
