// Stand-in for the OpenAI Kotlin client (not served under this package name): the audio
// transcription call, sent with OkHttp as a multipart POST to the configured host.
package com.brinevia.openai.client

import com.brinevia.openai.api.audio.Transcription
import com.brinevia.openai.api.audio.TranscriptionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.buffer
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class OpenAI(val config: OpenAIConfig) {
    constructor(token: String) : this(OpenAIConfig(token))

    private val http = OkHttpClient.Builder().apply {
        config.timeout.socket?.let { readTimeout(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
        config.timeout.connect?.let { connectTimeout(it.inWholeMilliseconds, TimeUnit.MILLISECONDS) }
    }.build()

    suspend fun transcription(request: TranscriptionRequest): Transcription = withContext(Dispatchers.IO) {
        val audio = request.audio.source.buffer().readByteArray()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", request.audio.name, audio.toRequestBody("application/octet-stream".toMediaType()))
            .addFormDataPart("model", request.model)
            .apply { request.language?.let { addFormDataPart("language", it) } }
            .build()
        val call = Request.Builder().url(config.host + "audio/transcriptions")
            .header("Authorization", "Bearer ${config.token}").post(body).build()
        http.newCall(call).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $text")
            Transcription(JSONObject(text).optString("text"))
        }
    }
}
