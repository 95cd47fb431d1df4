package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.ble.callback.BleCallbackDispatcher

/** Hands the media volume to the dispatcher's listener when the system reports a volume change. */
class VolumeReceiver(private val dispatcher: BleCallbackDispatcher) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "android.media.VOLUME_CHANGED_ACTION") return
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
        dispatcher.listener?.invoke(audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
