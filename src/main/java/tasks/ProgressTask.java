/*
 * Runs one of three periodic jobs on the timer thread, picked by kind, against a target cast to
 * the type that kind expects. A RateMeter's accumulated count becomes a per-second rate and is
 * reset after each report. A dial fragment is polled until its progress value stops changing, at
 * which point the task cancels itself.
 */
package tasks;

import android.app.Activity;

import com.dradanor.orunningplus.function.main.clockface.DialThemeLoader;
import com.dradanor.orunningplus.function.main.clockface.MassiveDialFragment;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import metrics.RateMeter;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask {
   public static final int DEFAULT_KIND = 0;
   // 0 ticks a TimerClient, 1 samples a RateMeter, anything else checks a MassiveDialFragment's progress
   public final int kind;
   /**
    * Must match the type kind expects, or run throws ClassCastException.
    */
   public final Object target;

   public ProgressTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            TimerClient.onTimer((TimerClient) this.target);
            break;
         case 1:
            long currentTimeMillis = System.currentTimeMillis();
            long taskDuration = ((RateMeter) this.target).lastSampleTime;
            // Skips while no baseline time is set or the clock hasn't moved forward, which also
            // keeps the divisor above zero.
            if (taskDuration != 0L && currentTimeMillis > taskDuration) {
               // Converts the count per elapsed millisecond to per second with integer division,
               // e.g. 30 samples over 1500 ms gives 30000 / 1500 = 20.
               long lastStepsToFrequency = 1000 * ((RateMeter) this.target).sampleCount / (currentTimeMillis - taskDuration);
               ((RateMeter) this.target).rateListener.onRate(lastStepsToFrequency);
               ((RateMeter) this.target).lastSampleTime = currentTimeMillis;
               ((RateMeter) this.target).sampleCount = 0;
            }
            break;
         default:
            MassiveDialFragment massiveDialFragment = (MassiveDialFragment) this.target;
            int progress = massiveDialFragment.progress;
            // Progress unchanged since the previous run counts as stalled. The loader is posted to
            // the UI thread only while the fragment has an activity, and cancel() stops this task
            // from running again.
            if (progress == massiveDialFragment.lastProgress) {
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Logger.log("检查进度相同！");
               Activity activity = massiveDialFragment.getActivity();
               if (activity != null) {
                  activity.runOnUiThread(new DialThemeLoader(massiveDialFragment, 1));
               }
               cancel();
            } else {
               // Otherwise the current value becomes the baseline that the next run compares
               // against.
               massiveDialFragment.lastProgress = progress;
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Logger.log("检查进度不相同！");
            }
            break;
      }
   }
}
