package zc

import android.content.Context
import android.provider.MediaStore
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia

/** Reads the picker's images page by page from the media store, newest first. */
class PageLoader private constructor(private val context: Context, @JvmField val config: PictureSelectionConfig) {

    /** Told the images of one page, the page number and whether more pages follow. */
    fun interface OnPageResult {
        fun onComplete(data: List<LocalMedia>, page: Int, hasMore: Boolean)
    }

    /** Up to [limit] images of the bucket (-1: every bucket) from the start of page [page] of [pageSize]. */
    fun loadPage(bucketId: Long, page: Int, limit: Int, pageSize: Int): List<LocalMedia> {
        val result = ArrayList<LocalMedia>()
        val columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        val selection = if (bucketId == -1L) null else MediaStore.Images.Media.BUCKET_ID + " = ?"
        val args = if (bucketId == -1L) null else arrayOf(bucketId.toString())
        try {
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )?.use { cursor ->
                if (cursor.moveToPosition((page - 1) * pageSize)) {
                    do {
                        val path = cursor.getString(0)
                        val media = LocalMedia(path, path, cursor.getString(1))
                        media.position = result.size
                        result.add(media)
                    } while (result.size < limit && cursor.moveToNext())
                }
            }
        } catch (e: SecurityException) {
            // Without the photo permission the page stays empty.
        }
        return result
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): PageLoader = PageLoader(
            context.applicationContext ?: context,
            (context as? PictureSelectorActivity)?.config ?: PictureSelectionConfig()
        )
    }
}
