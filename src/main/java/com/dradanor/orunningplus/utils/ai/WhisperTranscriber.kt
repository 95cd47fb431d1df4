/*
 * Sends an audio file to OpenAI's transcription endpoint and returns the recognised text. The
 * companion holds the API key. It reads the key from SpUtils under "open_ai", or falls back to
 * AppConfig's default when that entry is empty. On first use, the companion registers with
 * EventBus and reloads the key whenever an "ai_key_update" event arrives. Each transcribe call
 * builds a new client from the current key, so a changed key applies from the next call.
 */
package com.dradanor.orunningplus.utils.ai

import com.brinevia.openai.api.audio.TranscriptionRequest
import com.brinevia.openai.api.file.FileSource
import com.brinevia.openai.api.http.Timeout
import com.brinevia.openai.client.OpenAI
import com.brinevia.openai.client.OpenAIConfig
import com.dradanor.orunningplus.utils.SpUtils
import config.AppConfig
import event.EventMessage
import okio.source
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import kotlin.time.Duration.Companion.seconds

class WhisperTranscriber {
    companion object {
        val client: OpenAI by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OpenAI(apiKey)
        }
        var apiKey =SpUtils.getString("open_ai","").takeUnless { it.isEmpty() } ?: AppConfig.defaultApiKey()

        init {
            EventBus.getDefault().register(this)
        }

        /** The key screen posts "ai_key_update" after saving or deleting the key: read it again. */
        @Subscribe
        fun onGetEvent(event: EventMessage) {
            if (event.type == "ai_key_update") apiKey = SpUtils.getString("open_ai","").takeUnless { it.isEmpty() } ?: AppConfig.defaultApiKey()
        }
    }

    suspend fun transcribe(path: String): String {
        val file = File(path)
        // The file source is closed by use once the request returns or throws.
        return file.source().use { source ->
            val request = TranscriptionRequest(FileSource(file.name, source))
            // A 60-second socket timeout allows time for long uploads and slow responses.
            val openAI = OpenAI(OpenAIConfig(apiKey, Timeout(socket = 60.seconds)))
            val transcription = openAI.transcription(request)
            transcription.text
        }
    }
}
