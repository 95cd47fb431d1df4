package storage

import com.dradanor.orunningplus.utils.SpUtils

/** Values the app keeps between runs: the address of the quote server. */
class MMKVStore private constructor() {
    val requestUrl: String get() = SpUtils.getString("today_quote_request_url", "")

    companion object {
        @JvmField val staticStoreMMKV = MMKVStore()
    }
}
