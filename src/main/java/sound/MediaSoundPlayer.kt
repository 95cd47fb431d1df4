/*
 * Lazily creates a single player per process, keeping the application context when one exists,
 * plus a file descriptor that callers set.
 */
package sound

import android.content.Context
import android.content.res.AssetFileDescriptor

/** Plays the app's media sound; one per process. */
class MediaSoundPlayer private constructor(val context: Context) {
    var fileDescriptor: AssetFileDescriptor? = null

    companion object {
        private var instance: MediaSoundPlayer? = null

        /**
         * Synchronized so two first callers cannot each build a player; contexts passed after the
         * first call are ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MediaSoundPlayer =
            instance ?: MediaSoundPlayer(context.applicationContext ?: context).also { instance = it }
    }
}
