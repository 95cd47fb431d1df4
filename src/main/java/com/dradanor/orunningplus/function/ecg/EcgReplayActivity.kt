/*
 * Replays a recorded ECG trace. The sticky ECG_DETAIL_DATA event splits the model's ecgData on "|"
 * into ecgValues and rewinds playIndex. applyReplayState runs a timer from playIndex to the last
 * sample, and each tick goes to EcgReplayConsumer; when the timer finishes, playIndex returns to 0
 * and replayState to false. onDestroy disposes the timer and leaves the event bus.
 */
package com.dradanor.orunningplus.function.ecg

import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityEcgReplayBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import event.EventMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Plays an ECG recording back (the model posted as "ECG_DETAIL_DATA"): one sample every 8 ms drawn
 * on the trace. replayState is true while it plays.
 */
class EcgReplayActivity : BaseActivity<ActivityEcgReplayBinding>() {
    /**
     * The timer starts counting at this index. Completion resets it to 0.
     */
    @JvmField
    var playIndex = 0

    @JvmField
    var ecgValues: List<String>? = null

    var replayState = false
    private var playback: Disposable? = null

    override fun getLayoutId() = R.layout.activity_ecg_replay

    override fun initInfo() {}

    override fun initView() {
        registerEventBus(this)
        mBind.ecgView.setOnClickListener(DialClickDispatcher(this, 2))
    }

    override fun initData() {}

    /** Starts playback when it is stopped, stops it when it plays. */
    fun applyReplayState(playing: Boolean) {
        // Any running timer is disposed first, so at most one timer feeds the trace. With playing
        // true, the method stops here, which ends playback.
        playback?.dispose()
        if (playing) return
        val values = ecgValues ?: return
        // Example: with 1000 values and playIndex 250, the timer emits 250 to 999, which is 750
        // ticks. The first comes at once and the rest 8 ms apart, so the replay lasts about 6 s.
        playback = Observable.intervalRange(playIndex.toLong(), (values.size - playIndex).toLong(), 0, 8, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { playIndex = 0; replayState = false }
            .subscribe(EcgReplayConsumer(this, 0), EcgReplayConsumer(this, 1))
    }

    /**
     * True only when the caller reports no playback and samples are loaded.
     */
    fun refreshReplayState(playing: Boolean) {
        replayState = !playing && ecgValues != null
    }

    /**
     * Sticky, so data posted before this screen registered is still delivered when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "ECG_DETAIL_DATA") {
            // A null ecgData leaves ecgValues null, and applyReplayState then does nothing.
            ecgValues = (event.data as ECGModel).ecgData?.split("|")
            playIndex = 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer from driving the trace after the screen is gone.
        playback?.dispose()
        unregisterEventBus(this)
    }
}
