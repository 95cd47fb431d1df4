/*
 * Sends media-key presses and music-stream volume steps to the system through a single
 * AudioManager fetched from the application context. Play/pause, previous and next are throttled
 * by timestamps kept in the instance, so rapid repeated calls within 300 ms are dropped. Each key
 * is sent through the companion's pressKey as a down event followed by an up event.
 */
package com.dradanor.orunningplus.utils

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import com.dradanor.orunningplus.OSportApplication

class MusicControl {
    private val audioManager: AudioManager
    /**
     * Shared by playPause and previous, so a previous call within 300 ms of a play/pause (or the
     * reverse) is also ignored.
     */
    private var lastPlayTime = 0L
    /**
     * next keeps its own timestamp, so it is throttled only against earlier next calls.
     */
    private var lastNextTime = 0L

    init {
        val app = OSportApplication.getContext()
        audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val packageManager = app.packageManager
    }

    /**
     * 播放/暂停
     */
    fun playPause() {
        val currentTime = System.currentTimeMillis()
        // Calls at 1000 ms and then 1200 ms differ by 200, so the second is ignored; a call at
        // 1301 ms passes.
        if (currentTime - lastPlayTime > 300L) {
            lastPlayTime = currentTime
            // Read before the key is sent, so it reflects the state before the toggle; the log
            // fires only when nothing was playing beforehand.
            val isMusicActive = audioManager.isMusicActive
            pressKey(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            if (!isMusicActive)
                Logger.d("音乐控制 isMusicActive0")
        }
    }

    /**
     * 上一首
     */
    fun previous() {
        Logger.d("音乐控制 isMusicActive2")
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastPlayTime > 300L) {
            lastPlayTime = currentTime
            pressKey(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            logMusicState()
        }


    }

    /**
     * 下一首
     */
    fun next() {
        Logger.d("音乐控制 isMusicActive3 +${lastNextTime}")
        val currentTime = System.currentTimeMillis()
        if (currentTime-lastNextTime>300L){
            lastNextTime = currentTime
            pressKey(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT)
            logMusicState()
        }
    }

    /**
     * 增大音量
     */
    fun volumeUp() {
        // Raises the music stream by one step, and FLAG_SHOW_UI shows the system volume panel.
        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE,
            AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * 减小音量
     */
    fun volumeDown() {

        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER,
            AudioManager.FLAG_SHOW_UI
        )
    }

    /**
     * 日志输出当前音乐播放状态
     */
    fun logMusicState() {
        Logger.d("音乐控制 isMusicActive =${audioManager}++ ${audioManager.isMusicActive}")
    }

    companion object {
        @JvmField
        val instanceLazy: holder.ThemeHolder = coroutine.CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MusicControl() }

        /**
         * 模拟按键事件
         */
        fun pressKey(audioManager: AudioManager, keyCode: Int) {
            // A down event followed by an up event forms a complete press for whichever media
            // session receives it.
            val eventDown = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            audioManager.dispatchMediaKeyEvent(eventDown)

            val eventUp = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            audioManager.dispatchMediaKeyEvent(eventUp)
        }
    }
}
