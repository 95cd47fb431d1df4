/*
 * OkHttp callback for a forecast request belonging to one NewWeatherDataModel. It reads the
 * response body as text and hands it to one of the repository's two forecast parsers. That parser
 * also receives the success and failure callbacks and decides which one to call. After
 * dispatching, the current time is stored in shared preferences as the forecast sync time.
 */
package com.dradanor.orunningplus.function.weather;

import com.dradanor.db.model.NewWeatherDataModel;
import com.dradanor.orunningplus.utils.SpUtils;

import com.dradanor.orunningplus.utils.DateUtils;
import com.dradanor.orunningplus.utils.Logger;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FutureWeatherCallback implements Callback {
   public final int type;
   public final WeatherRepository repository;
   public final NewWeatherDataModel model;
   public final Function1<? super String, Unit> onSuccess;
   public final Function0<Unit> onFailure;

   public FutureWeatherCallback(int type, WeatherRepository repository, NewWeatherDataModel model, Function1<? super String, Unit> onSuccess, Function0<Unit> onFailure) {
      super();
      this.type = type;
      this.repository = repository;
      this.model = model;
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
   }

   @Override
   public final void onFailure(Call call, IOException e) {
      Logger.error("请求未来天气失败：" + e);
      this.onFailure.invoke();
   }

   @Override
   public final void onResponse(Call call, Response response) {
      ResponseBody body = response.body();
      // When the body is null, neither callback runs and no sync time is written, so the caller
      // gets no result at all.
      if (body != null) {
         try {
            Logger.debug("请求未来天气成功！！");
            String json = body.string();
            // type selects the forecast format to parse
            if (this.type == 1) {
               this.repository.parseMethodOneForecast(json, this.model, this.onSuccess, this.onFailure);
            } else if (this.type == 2) {
               this.repository.parseMethodTwoForecast(json, this.model, this.onSuccess, this.onFailure);
            }

            // The sync time is saved even when type is neither 1 nor 2 and no parser ran. It is
            // also saved when a parser reports failure through its callback without throwing. Only
            // an exception from reading the body or from a parser skips it.
            SpUtils.putLong(DateUtils.currentTime(), "FUTURE_WEATHER_SYNC_TIME");
         } catch (Exception e) {
            Logger.error(e);
            // Any exception from reading the body or from parsing is logged and reported once
            // through the failure callback.
            this.onFailure.invoke();
         }
      }
   }
}
