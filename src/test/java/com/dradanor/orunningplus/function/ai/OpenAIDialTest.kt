/*
 * Runs a loopback HttpServer on a free port and points the app at it through the openai.host
 * system property. The server answers /img/ paths with fixed picture bytes. Any other path gets a
 * generation reply, or an error body when status is not 200, and each such request is recorded.
 * generate saves a key, opens the dial screen, sends a prompt and waits for loading to end. The
 * tests then check the request, the saved files, the grid, the viewer and the dial pushed to the
 * watch, or that a refused key leaves all of these empty.
 */
package com.dradanor.orunningplus.function.ai

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.BluetoothDeviceInfo
import com.dradanor.orunningplus.function.connect.WatchConnectTest
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.start.AppStart
import com.dradanor.orunningplus.utils.SpUtils
import com.inuker.bluetooth.library.jieli.dial.JLWatchHolder
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/** AI dials: a prompt goes to a local image server with the saved key; the images are saved, listed, shown and pushed to the watch. */
@RunWith(RobolectricTestRunner::class)
class OpenAIDialTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Holds only non-image requests, each as method, path, Authorization header and body joined by
     * spaces; the handler adds under a lock because it runs on the server's thread.
     */
    private val requests = ArrayList<String>()
    /**
     * Set before a request to choose the reply: 200 gives two image URLs, and any other value
     * gives the error body with that status.
     */
    private var status = 200
    /**
     * 9000 bytes in a repeating pattern, so saved files can be matched by both length and content.
     */
    private val picture = ByteArray(9000) { (it * 7).toByte() }
    private val folder get() = File(app.filesDir, "ai_image")

    @Before
    fun setUp() {
        server.createContext("/") { ex ->
            val answer = if (ex.requestURI.path.startsWith("/img/")) picture else {
                synchronized(requests) { requests.add("${ex.requestMethod} ${ex.requestURI.path} ${ex.requestHeaders.getFirst("Authorization")} ${ex.requestBody.readBytes().decodeToString()}") }
                // The image URLs point back to this server, so the downloads land in the /img/
                // branch.
                val base = "http://localhost:${server.address.port}/img"
                (if (status == 200) """{"created":1,"data":[{"url":"$base/a.png"},{"url":"$base/b.png"}]}""" else """{"error":{"message":"Incorrect API key provided"}}""").toByteArray()
            }
            // takeIf drops the status for /img/ paths, so pictures are always served with 200,
            // even in the 401 test.
            ex.sendResponseHeaders(status.takeIf { !ex.requestURI.path.startsWith("/img/") } ?: 200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
        // Keeps the /v1/ prefix that the path assertions expect; tearDown clears the property
        // again.
        System.setProperty("openai.host", "http://localhost:${server.address.port}/v1/")
        // Removes images left by earlier runs, so file counts see only this test's downloads.
        folder.deleteRecursively()
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("openai.host")
    }

    /**
     * Advances the main looper in 50 ms steps until done holds or 10 s of wall time pass; the
     * final assert fails the test on timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(done())
    }

    /** Saves the key on the key screen and opens the AI faces screen it goes on to; asks for images of the prompt. */
    private fun generate(key: String, prompt: String): OpenAIDialActivity {
        val keyScreen = Robolectric.buildActivity(OpenAIKeyActivity::class.java).setup().visible().get()
        keyScreen.findViewById<EditText>(R.id.et_key).setText(key)
        keyScreen.findViewById<View>(R.id.btn_use_key).performClick()
        // The key screen starts the dial screen itself, and the intent it started is built into a
        // real activity below.
        val next = shadowOf(keyScreen).nextStartedActivity
        assertEquals(OpenAIDialActivity::class.java.name, next.component!!.className)
        val dial = Robolectric.buildActivity(OpenAIDialActivity::class.java, next).setup().visible().get()
        dial.findViewById<EditText>(R.id.et_prompt).setText(prompt)
        dial.findViewById<View>(R.id.iv_refresh).performClick()
        // The loading view going away marks the reply as handled, whether it succeeded or failed.
        waitFor { dial.findViewById<View>(R.id.layout_loading).visibility == View.GONE }
        return dial
    }

    @Test
    fun aPromptMakesImagesThatAreSavedListedShownAndPushedAsADial() {
        // Makes a watch with this name and MAC visible and binds it, so the picked dial has a
        // device to go to.
        WatchConnectTest.watchNear("VWatch", WatchConnectTest.MAC)
        AppManager.instance.bindDevice(BluetoothDeviceInfo("VWatch", WatchConnectTest.MAC, 0, "DEVICE_VEEPOO"))
        // The flag starts at 0, and the push checked at the end must set it to 1.
        SpUtils.put(0, "use_an_ai_dial")
        val dial = generate("sk-dial-own", "a fox running over hills at dawn")
        // single() requires exactly one generation request.
        val sent = requests.single()
        // The space after the key separates the Authorization field from the JSON body in the
        // record.
        assertTrue(sent, sent.startsWith("POST /v1/images/generations Bearer sk-dial-own "))
        assertTrue(sent, sent.contains("\"prompt\":\"a fox running over hills at dawn\""))
        // Downloads finish off the main thread, so the test waits until both files reach the full
        // 9000 bytes.
        waitFor { folder.listFiles()?.count { it.length() == picture.size.toLong() } == 2 }
        folder.listFiles()!!.forEach { assertArrayEquals(picture, it.readBytes()) }
        val grid = dial.findViewById<RecyclerView>(R.id.rv_images)
        assertEquals(2, AppStart.rows(grid).size)

        // The history screen reads the same folder, so it lists both new files.
        val history = Robolectric.buildActivity(AIImageHistoryActivity::class.java).setup().visible().get()
        assertEquals(2, AppStart.rows(history.findViewById(R.id.rv_images)).size)

        AppStart.rows(grid)[1].performClick()
        val show = shadowOf(dial).nextStartedActivity
        assertEquals(AIImageShowActivity::class.java.name, show.component!!.className)
        val image = File(show.getStringExtra("IMAGE_URL")!!)
        // The viewer is given a file inside ai_image, not the server URL.
        assertEquals(folder.absolutePath, image.parentFile!!.absolutePath)
        val shown = Robolectric.buildActivity(AIImageShowActivity::class.java, show).setup().visible().get()
        assertTrue(shown.findViewById<View>(R.id.iv_image).isShown)
        assertEquals("a fox running over hills at dawn", shown.findViewById<TextView>(R.id.tv_prompt).text.toString())
        // Picking a picture finishes the dial screen.
        assertTrue(dial.isFinishing)

        // The test expects the watch's current dial to be the file name upper-cased, with a
        // leading slash.
        waitFor { JLWatchHolder.getCurrentDial() == "/" + image.name.uppercase() }
        assertEquals(1, SpUtils.getInt("use_an_ai_dial", 0))
    }

    @Test
    fun aRefusedKeyLeavesTheGridEmptyAndSavesNothing() {
        // Set before generate so that the single request is refused.
        status = 401
        val dial = generate("sk-refused", "a calm blue sea")
        assertTrue(requests.single().startsWith("POST /v1/images/generations Bearer sk-refused "))
        assertEquals(null, dial.html)
        assertEquals(0, AppStart.rows(dial.findViewById(R.id.rv_images)).size)
        // Confirm stays enabled after the failure.
        assertTrue(dial.findViewById<View>(R.id.btn_confirm).isEnabled)
        // listFiles returns null when the folder was never created, and ?: 0 counts that as empty.
        assertEquals(0, folder.listFiles()?.size ?: 0)
    }
}
