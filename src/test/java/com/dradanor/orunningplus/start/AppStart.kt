package com.dradanor.orunningplus.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The README's start command: Robolectric creates the manifest's application, then this starts
 * the launcher activity as the system would, lets its splash run, and prints what the first
 * screen shows and where it goes next.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launcher: ${launch.component!!.className}")
        val screen = launch(launch.component!!.className)
        println("First screen shows:")
        printViews(screen.window.decorView, "  ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next = shadowOf(app).nextStartedActivity
        println("Goes on to: ${next?.component?.className ?: "nothing yet"}")
        if (next != null) {
            val second = launch(next.component!!.className)
            println("Which shows:")
            printViews(second.window.decorView, "  ")
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun launch(name: String): Activity =
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().visible().get()

        /** Every view of the tree under root, root first and each parent before its children. */
        fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

        /** The rows a list shows once laid out on a 720 by 1000 px screen. */
        fun rows(list: RecyclerView): List<View> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 1000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /** Waits until no more than 40 s of the minute have passed: the veepoo stand-in counts the day's steps by the minute, so a sync and a read of its count a few seconds apart then see the same minute. */
        fun freshMinute() {
            while (java.util.Calendar.getInstance().get(java.util.Calendar.SECOND) > 40) Thread.sleep(200)
        }

        /** A started local HTTP server on a free port: each request's URI goes into [requests], and it answers 200 with what [reply] gives then. */
        fun answeringServer(requests: MutableList<String>, reply: () -> String): HttpServer =
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { ex ->
                    synchronized(requests) { requests.add(ex.requestURI.toString()) }
                    val body = reply().toByteArray()
                    ex.sendResponseHeaders(200, body.size.toLong())
                    ex.responseBody.use { it.write(body) }
                }
                start()
            }

        fun printViews(view: View, indent: String) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
            if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { ": \"$it\"" } ?: ""}")
            if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), if (id != null) "$indent  " else indent)
        }
    }
}
