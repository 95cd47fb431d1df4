package sound

import android.content.Context
import android.content.res.AssetFileDescriptor

/** Plays the alarm tone (finding the phone from the watch); the service loads its sound file. */
class AlarmSoundPlayer(val context: Context) {
    var fileDescriptor: AssetFileDescriptor? = null

    companion object {
        @JvmStatic
        var instance: AlarmSoundPlayer? = null
    }
}
