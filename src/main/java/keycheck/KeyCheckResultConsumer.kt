package keycheck

import api.KeyCheckResponse
import com.dradanor.orunningplus.function.key.KeyCheckActivity
import com.dradanor.orunningplus.utils.SpUtils
import io.reactivex.rxjava3.functions.Consumer

/** Keeps the entered test key only when the server accepts it; otherwise shows the server's answer. */
class KeyCheckResultConsumer(private val activity: KeyCheckActivity, private val key: String) : Consumer<KeyCheckResponse> {
    override fun accept(response: KeyCheckResponse) {
        if (response.status == 0 && response.msg == "success") {
            SpUtils.putString(key, "TEST_KEY_VALUE")
            activity.mBind.tvKeyValue.text = key
        } else {
            activity.showToast(response.msg ?: "")
        }
    }
}
