package com.dradanor.orunningplus.function.contact

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A contact row's avatar: the phone contact's photo, looked up by number or by name off the main
 * thread; the image is left as it is when the contact has none.
 */
open class AvatarLoader(private val key: String, private val byPhone: Boolean, private val view: ImageView) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = view.context
        val photo = withContext(Dispatchers.IO) { runCatching { photoUri(context) }.getOrNull() }
        if (photo != null) view.setImageURI(Uri.parse(photo))
    }

    private fun photoUri(context: Context): String? {
        val uri = if (byPhone) Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(key))
        else Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(key))
        context.contentResolver.query(uri, arrayOf(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0)
        }
        return null
    }
}

/** The SOS card's avatar, by number. */
class LoadItemAvatarByPhone(phone: String, view: ImageView, continuation: Any?) : AvatarLoader(phone, true, view)

/** The SOS card's avatar, by name. */
class LoadItemAvatarByName(name: String, view: ImageView, continuation: Any?) : AvatarLoader(name, false, view)

/** A contact row's avatar, by number. */
class LoadAvatarByPhone(phone: String, view: ImageView, continuation: Any?) : AvatarLoader(phone, true, view)

/** A contact row's avatar, by name. */
class LoadAvatarByName(name: String, view: ImageView, continuation: Any?) : AvatarLoader(name, false, view)
