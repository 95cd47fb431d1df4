// Stand-in for the OpenAI Kotlin client (not served under this package name): the audio
// transcription call, sent with OkHttp as a multipart POST to the configured host, and the image
// generation call, a JSON POST answered with the images' addresses.
package com.brinevia.openai.client

import com.brinevia.openai.api.audio.Transcription
import com.brinevia.openai.api.audio.TranscriptionRequest
import com.brinevia.openai.api.image.ImageCreation
import com.brinevia.openai.api.image.ImageURL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class OpenAI(val config: OpenAIConfig) {
    constructor(token: String) : this(OpenAIConfig(token))

    /**
     * The configured request timeout is never applied here: only socket, as the read timeout, and
     * connect reach OkHttp, unlike the client, which applies all three.
     */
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
            // A failed call throws a plain IOException carrying the status and body, where the
            // client raises its own API exception types.
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $text")
            Transcription(JSONObject(text).optString("text"))
        }
    }

    suspend fun imageURL(creation: ImageCreation): List<ImageURL> = withContext(Dispatchers.IO) {
        val json = JSONObject().put("prompt", creation.prompt).put("response_format", "url")
        creation.n?.let { json.put("n", it) }
        creation.size?.let { json.put("size", it.size) }
        val call = Request.Builder().url(config.host + "images/generations")
            .header("Authorization", "Bearer ${config.token}")
            .post(json.toString().toRequestBody("application/json".toMediaType())).build()
        http.newCall(call).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $text")
            val data = JSONObject(text).optJSONArray("data") ?: JSONArray()
            (0 until data.length()).map { ImageURL(data.getJSONObject(it).getString("url"), data.getJSONObject(it).optString("revised_prompt").ifEmpty { null }) }
        }
    }
}
