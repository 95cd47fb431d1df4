/*
 * Uses a loopback HttpServer that records every request and answers with a fixed transcription, or
 * an error when status is not 200; openai.host points the app at it. saveKey drives the key screen
 * through its views. The tests check that a key is trimmed and stored under open_ai, that delete
 * clears it after a confirm dialog, and that WhisperTranscriber sends each call with whatever key
 * is stored at that moment.
 */
package com.dradanor.orunningplus.function.ai

import com.dradanor.orunningplus.start.AppStart
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ai.WhisperTranscriber
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress

/** The OpenAI key screen (save, delete) and the speech-to-text call that uses the saved key, against a local server. */
@RunWith(RobolectricTestRunner::class)
class OpenAIKeyTest {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val requests = ArrayList<String>()
    private var status = 200

    @Before
    fun setUp() {
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            // Each record is method, path, Authorization header and body split by spaces; the last
            // test reads fields 2 and 3 as the scheme and the key.
            synchronized(requests) { requests.add("${ex.requestMethod} ${ex.requestURI.path} ${ex.requestHeaders.getFirst("Authorization")} $body") }
            val answer = (if (status == 200) """{"text":"run five kilometres"}""" else """{"error":{"message":"Incorrect API key provided"}}""").toByteArray()
            // status is read for each request, so changing it between calls changes only the
            // replies that follow.
            ex.sendResponseHeaders(status, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        System.setProperty("openai.host", "http://localhost:${server.address.port}/v1/")
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("openai.host")
    }

    private fun saveKey(key: String) {
        val screen = Robolectric.buildActivity(OpenAIKeyActivity::class.java).setup().visible().get()
        val use = screen.findViewById<TextView>(R.id.btn_use_key)
        // On open, the use button is enabled only when a key is already stored.
        assertEquals(SpUtils.getString("open_ai", "").isNotEmpty(), use.isEnabled)
        screen.findViewById<EditText>(R.id.et_key).setText(key)
        // Typing a key enables the button even when none was stored before.
        assertTrue(use.isEnabled)
        use.performClick()
        // Saving closes the key screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aKeyIsSavedAndDeleted() {
        // Starts with no key, so saveKey sees the button disabled at first.
        SpUtils.putString("", "open_ai")
        // The spaces around the key must be trimmed before it is stored, as the next assert shows.
        saveKey("  sk-test-own-key ")
        assertEquals("sk-test-own-key", SpUtils.getString("open_ai", ""))

        val screen = Robolectric.buildActivity(OpenAIKeyActivity::class.java).setup().visible().get()
        assertEquals("sk-test-own-key", screen.findViewById<EditText>(R.id.et_key).text.toString())
        // The delete label is shown only while a key is stored.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_delete_key).visibility)
        // The clear icon opens a confirm dialog rather than deleting at once.
        screen.findViewById<View>(R.id.iv_clear_key).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Finds the dialog's confirm button by its OK text among all views of the dialog window.
        AppStart.views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == screen.getString(R.string.ok) }.performClick()
        // Runs the main-thread work posted by the confirm before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", SpUtils.getString("open_ai", ""))
        assertEquals("", screen.findViewById<EditText>(R.id.et_key).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_delete_key).visibility)
        // With the key gone, the use button is disabled again.
        assertTrue(!screen.findViewById<View>(R.id.btn_use_key).isEnabled)
    }

    @Test
    fun aTranscriptionGoesWithTheSavedKeyAndARefusedKeyFails() {
        SpUtils.putString("", "open_ai")
        saveKey("sk-test-voice")
        // A four-byte temp file; only its name and the upload matter, not its content.
        val audio = File.createTempFile("memo", ".m4a").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // runBlocking waits for the suspend call, which returns the server's fixed text.
        assertEquals("run five kilometres", runBlocking { WhisperTranscriber().transcribe(audio.path) })
        val sent = requests.single()
        assertTrue(sent, sent.startsWith("POST /v1/audio/transcriptions Bearer sk-test-voice "))
        // The multipart body must name a model field and carry the file name, which starts with
        // memo.
        assertTrue(sent, sent.contains("name=\"model\"") && sent.contains("memo"))

        // From here the server refuses, so transcribe must throw an IOException whose message
        // begins with the status.
        status = 401
        try {
            runBlocking { WhisperTranscriber().transcribe(audio.path) }
            fail("a refused key must not give a text")
        } catch (e: IOException) {
            assertTrue(e.message!!, e.message!!.startsWith("HTTP 401"))
        }
    }

    @Test
    fun aKeyChangedOnTheScreenReachesTheNextTranscription() {
        SpUtils.putString("", "open_ai")
        saveKey("sk-first")
        val audio = File.createTempFile("memo", ".m4a").apply { writeBytes(byteArrayOf(5, 6)) }
        runBlocking { WhisperTranscriber().transcribe(audio.path) }
        // Saving a second key must change the header of the very next call, without a restart.
        saveKey("sk-second")
        runBlocking { WhisperTranscriber().transcribe(audio.path) }

        val screen = Robolectric.buildActivity(OpenAIKeyActivity::class.java).setup().visible().get()
        screen.findViewById<View>(R.id.iv_clear_key).performClick()
        // Confirms the delete the same way as in the first test.
        AppStart.views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == screen.getString(R.string.ok) }.performClick()
        runBlocking { WhisperTranscriber().transcribe(audio.path) }
        // Joins fields 2 and 3 of each record: the Authorization scheme and the key.
        val auths = requests.map { it.split(" ")[2] + " " + it.split(" ")[3] }
        assertEquals(listOf("Bearer sk-first", "Bearer sk-second"), auths.take(2))
        // After the delete, the third request must carry no sk- key.
        assertTrue(auths[2], !auths[2].contains("sk-"))
    }
}
