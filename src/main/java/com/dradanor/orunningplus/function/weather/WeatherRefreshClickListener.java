/*
 * Click handler for one weather item's refresh control. It throttles taps using the adapter's
 * lastRefreshTime and shows the adapter's progress dialog with a 10-second auto-dismiss. It then
 * starts a WeatherRefreshTask asynchronously, with success and failure callbacks bound to the
 * adapter.
 */
package com.dradanor.orunningplus.function.weather;

import android.view.View;

import com.dradanor.orunningplus.utils.ColorUtils;

import com.dradanor.orunningplus.utils.DateUtils;
import com.dradanor.orunningplus.utils.Logger;

public final class WeatherRefreshClickListener implements View.OnClickListener {
  public final NewWeatherAdapter adapter;
  public final int position;
  public final int type;

  public WeatherRefreshClickListener(NewWeatherAdapter adapter, int position, int type) {
    super();
    this.adapter = adapter;
    this.position = position;
    this.type = type;
  }

  @Override
  public final void onClick(View view) {
    NewWeatherAdapter adapter = this.adapter;
    Logger.debug("点击更新天气");
    long currentTime = DateUtils.currentTime();
    // ignore repeated taps within the throttle interval
    if (currentTime - adapter.lastRefreshTime > 3L) {
      adapter.lastRefreshTime = currentTime;
      if (!adapter.dialog.isShowing()) {
        adapter.dialog.show();
        // Removing before posting keeps a single pending dismissal. If the dialog is already
        // showing, its existing timer is left as it is.
        adapter.handler.removeCallbacks(adapter.dismissDialogRunnable);
        adapter.handler.postDelayed(adapter.dismissDialogRunnable, 10000L);
      }

      WeatherRefreshSuccessCallback onSuccessAction = new WeatherRefreshSuccessCallback(adapter, this.type);
      WeatherRefreshFailureCallback onFailureAction = new WeatherRefreshFailureCallback(adapter);
      WeatherRepository repository = adapter.repository;
      // The row position goes to the task, and the type goes only to the success callback.
      ColorUtils.runAsync(new WeatherRefreshTask(onFailureAction, this.position, repository, onSuccessAction));
    }

  }
}
