/*
 * Drives the activity that handles Strava's sign-in redirect against an HTTP server on a free
 * loopback port, so the token exchange it makes can be observed. setUp starts the server, points
 * the remote-config defaults at it and blanks both stored tokens. returnFromStrava then builds the
 * activity from a view intent and pumps the main looper until the title gets text. The handler
 * records each request line and answers with tokens or an error according to status, which a test
 * must set before the activity is built.
 */
package com.dradanor.orunningplus.function.strava

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.utils.SpUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/** The return from Strava's sign-in: the code of the redirect is exchanged for tokens at a local token server. */
@RunWith(RobolectricTestRunner::class)
class StravaResponeTest {
    /**
     * Port 0 lets the system pick a free port, and backlog 0 takes the default; setUp reads the
     * real port back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * Lines are added on the server's thread, so the handler appends under a lock; the tests read
     * the list only after the wait loop.
     */
    private val requests = ArrayList<String>()
    private var status = 200

    @Before
    fun setUp() {
        server.createContext("/") { ex ->
            synchronized(requests) { requests.add("${ex.requestMethod} ${ex.requestURI}") }
            // Any status other than 200 gets the error body, so the 400 set in the second test
            // yields no tokens.
            val body = (if (status == 200) """{"token_type":"Bearer","access_token":"acc-1","refresh_token":"ref-1","expires_at":1}""" else """{"message":"Bad Request"}""").toByteArray()
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "strava_base_url" to "http://localhost:${server.address.port}/", "strava_client_id" to "777", "strava_client_secret" to "own-secret"))
        // Both tokens are blanked so the stored-token checks cannot pass on values left by an
        // earlier test.
        SpUtils.put("", "STRAVA_TOKEN")
        SpUtils.put("", "REFRESH_TOKEN")
    }

    @After
    fun tearDown() = server.stop(0)

    private fun returnFromStrava(query: String): StravaResponeActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("xs://com.dradanor.orunningplus/stravaRespone?$query"))
        val screen = Robolectric.buildActivity(StravaResponeActivity::class.java, intent).setup().visible().get()
        val title = screen.mBind.tvTitle
        val until = System.currentTimeMillis() + 10_000
        // Ends once the title has text or after 10 s; the sleep gives the server thread time to
        // answer, and idle runs what was posted back to the main looper.
        while (title.text.isNullOrEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen
    }

    @Test
    fun theCodeIsExchangedForTokensAndOkGoesToTheMainScreen() {
        val screen = returnFromStrava("state=&code=own-code-42&scope=read,activity:write")
        // Exactly one POST, carrying the redirect's code, the configured client id and secret and
        // grant_type authorization_code in the query.
        assertEquals(listOf("POST /api/v3/oauth/token?client_id=777&client_secret=own-secret&code=own-code-42&grant_type=authorization_code"), requests)
        // The stored access token joins token_type and access_token with a space: "Bearer" and
        // "acc-1" give "Bearer acc-1".
        assertEquals("Bearer acc-1", SpUtils.getString("STRAVA_TOKEN", ""))
        assertEquals("ref-1", SpUtils.getString("REFRESH_TOKEN", ""))
        assertEquals(screen.getString(R.string.strava_success), screen.mBind.tvTitle.text.toString())
        screen.findViewById<TextView>(R.id.btn_sure).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRefusedCodeOrADeniedSignInShowsTheFailure() {
        status = 400
        val refused = returnFromStrava("state=&code=used-code")
        // The refused code still costs one request; the list is not cleared, so the count staying
        // 1 below shows an error redirect without a code sends nothing.
        assertEquals(1, requests.size)
        assertEquals("", SpUtils.getString("REFRESH_TOKEN", ""))
        assertEquals(refused.getString(R.string.strava_file), refused.mBind.tvTitle.text.toString())

        val denied = returnFromStrava("state=&error=access_denied")
        assertEquals(1, requests.size)
        assertEquals(denied.getString(R.string.strava_file), denied.mBind.tvTitle.text.toString())
    }
}
