// Stand-in for the OpenAI Kotlin client's audio transcription request and result.
package com.brinevia.openai.api.audio

import com.brinevia.openai.api.file.FileSource

class TranscriptionRequest(val audio: FileSource, val model: String = "whisper-1", val language: String? = null)

class Transcription(val text: String)
