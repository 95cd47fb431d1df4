/*
 * Listens to a media controller and forwards track and play state to the active watch manager.
 * Metadata updates write into the four Ref holders shared with the caller and push title and
 * artist once per change. The pushed values are recorded in receiverService.lastTitle and
 * lastArtist. Playback updates reuse those recorded values, so a play state is forwarded only
 * after at least one track has been synced. Manager types other than the three listed are ignored
 * in both paths.
 */
package com.dradanor.orunningplus.service

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.BluetoothManager2
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import kotlin.jvm.internal.Ref
import config.AppConfig

class MediaSessionCallback(
    val trackName: Ref.ObjectRef<String>,
    val artistName: Ref.ObjectRef<String>,
    val albumArtistName: Ref.ObjectRef<String>,
    val albumName: Ref.ObjectRef<String>,
    val receiverService: NotificationReceiverService
) :
    MediaController.Callback() {
    override fun onMetadataChanged(metadata: MediaMetadata?) {
        metadata?.let {
            trackName.element = it.getString(MediaMetadata.METADATA_KEY_TITLE)
            artistName.element = it.getString(MediaMetadata.METADATA_KEY_ARTIST)
            albumArtistName.element = it.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)
            albumName.element = it.getString(MediaMetadata.METADATA_KEY_ALBUM)
            Logger.debug("---------------------------------",receiverService.tag)
            Logger.debug("| trackName: ${trackName.element}",receiverService.tag)
            Logger.debug("| artistName: ${artistName.element}",receiverService.tag)
            Logger.debug("| albumArtistName: ${albumArtistName.element}",receiverService.tag)
            Logger.debug("| albumName: ${albumName.element}",receiverService.tag)
            Logger.debug("---------------------------------",receiverService.tag)

            try {
                // Skips the work when title and artist match the last pair pushed, so repeated
                // metadata callbacks for the same track do not resend it.
                if (trackName.element != receiverService.lastTitle || artistName.element != receiverService.lastArtist) {
                    when (RealmUpdateManager.getAppManager().getmDeviceManager()) {
                        is BleDeviceManager,
                        is VeepooManager,
                        is BluetoothManager2 -> {
                            // Music info is pushed only when the music_info preference is on;
                            // while it is off, lastTitle and lastArtist keep their old values.
                            if (SpUtils.getBoolean("music_info", false)) {
                                if (trackName.element != null && artistName.element != null) {
                                    if (trackName.element != receiverService.lastTitle || artistName.element != receiverService.lastArtist) {
                                        RealmUpdateManager.getAppManager().syncMusicInfo(
                                            trackName.element!!,
                                            artistName.element!!
                                        )
                                        // These are recorded only after syncMusicInfo returns, so
                                        // if it throws they stay unchanged and the same track is
                                        // tried again on the next callback.
                                        receiverService.lastTitle = trackName.element
                                        receiverService.lastArtist = artistName.element
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the manager lookup or the sync is logged and swallowed, so
                // later media callbacks still run.
                Logger.error(e)
            }


        }
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {
        state?.let {
            // Only STATE_PLAYING counts as playing; paused, stopped, buffering and every other
            // state are sent as not playing.
            var music = it.state == PlaybackState.STATE_PLAYING
            when (RealmUpdateManager.getAppManager().getmDeviceManager()) {
                is VeepooManager,
                is BluetoothManager2,
                is BleDeviceManager -> {
                    // Needs both current metadata and a previously synced pair. The title and
                    // artist sent come from lastTitle and lastArtist, not from the Ref holders.
                    if (trackName.element != null && artistName.element != null && receiverService.lastTitle != null && receiverService.lastArtist != null) {
                        val appManager = RealmUpdateManager.getAppManager()
                        val title = receiverService.lastTitle!!
                        val artist = receiverService.lastArtist!!
                        when (val deviceManager = appManager.mDeviceManager) {
                            is BleDeviceManager -> {
                                androidx.health.connect.client.records.SharedHelpers.log("同步音乐播放状态：", music)
                                val volumeState = AppConfig.getVolumeState()
                                val currentVolume = volumeState.currentVolume
                                val maxVolume = volumeState.maxVolume
                                val minVolume = volumeState.minVolume
                                val volumeStep = volumeState.volumeStep
                                // 播放中为 1，暂停为 2
                                val playState = if (music) 1 else 2
                                // The volume step, current, minimum and maximum volume come from
                                // the stored AppConfig volume state and go out with the play state
                                // in one music-control command.
                                deviceManager.sendCommand(
                                    Logger.commandBuilder().musicControl(
                                        playState,
                                        volumeStep,
                                        currentVolume,
                                        minVolume,
                                        maxVolume
                                    )
                                )
                            }

                            is BluetoothManager2 -> {
                                androidx.health.connect.client.records.SharedHelpers.log("同步音乐播放状态：", music)
                                // The artist goes through the lyrics call, then the title, then a
                                // state byte of 1 for playing or 0 otherwise; with no
                                // bleConnection nothing is sent.
                                deviceManager.bleConnection?.sendLyrics(artist)
                                deviceManager.bleConnection?.sendSongTitle(title)
                                deviceManager.bleConnection?.setMusicPlayerState((if (music) 1 else 0).toByte())
                            }

                            is VeepooManager -> {
                                // Veepoo devices take title, artist and the playing flag in a
                                // single call.
                                deviceManager.syncMusicPlayStatus(title, artist, music)
                            }
                        }
                    }
                }
            }

        }
    }
}
