package picker

import android.content.Intent
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.lang.ref.WeakReference

/**
 * A picture selection started from a fragment (held weakly), for chooseMode pictures; the
 * picked pictures come back to the fragment's onActivityResult.
 */
class PictureSelectorHelper(fragment: Fragment, val chooseMode: Int) {
    val fragment = WeakReference(fragment)

    companion object {
        /** The pictures a selection returned. */
        @JvmStatic
        fun obtainSelectedMedia(data: Intent?): List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
    }
}
