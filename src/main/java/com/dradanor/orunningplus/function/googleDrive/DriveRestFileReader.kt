package com.dradanor.orunningplus.function.googleDrive

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.gson.JsonParser
import config.AppConfig
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Reads the sync file from the signed-in user's Google Drive through Drive's REST API (v3): finds the
 * file by name, then downloads its content. The OAuth token for the Drive scope comes from the
 * phone's account manager; the API's address from the google_drive_base_url setting (Google's own
 * by default).
 */
class DriveRestFileReader(private val context: Context, private val account: Account) : DriveSyncTask.DriveFileReader {
    override fun readSyncFile(): String {
        val token = AccountManager.get(context).blockingGetAuthToken(account, "oauth2:$DRIVE_SCOPE", true)
            ?: throw IOException("No Drive access for ${account.name}")
        val files = "${AppConfig.getConfig("google_drive_base_url").ifEmpty { "https://www.googleapis.com" }.trimEnd('/')}/drive/v3/files".toHttpUrl()
        val found = JsonParser.parseString(get(files.newBuilder().addQueryParameter("q", "name = '$SYNC_FILE_NAME' and trashed = false")
            .addQueryParameter("fields", "files(id)").build(), token)).asJsonObject.getAsJsonArray("files")
        if (found == null || found.size() == 0) throw FileNotFoundException(SYNC_FILE_NAME)
        return get(files.newBuilder().addPathSegment(found[0].asJsonObject["id"].asString).addQueryParameter("alt", "media").build(), token)
    }

    private fun get(url: HttpUrl, token: String): String =
        OkHttpClient().newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").build()).execute().use {
            if (!it.isSuccessful) throw IOException("Drive answered ${it.code}")
            it.body!!.string()
        }

    companion object {
        const val DRIVE_SCOPE = "https://www.googleapis.com/auth/drive.file"
        const val SYNC_FILE_NAME = "sync_data.json"
    }
}
