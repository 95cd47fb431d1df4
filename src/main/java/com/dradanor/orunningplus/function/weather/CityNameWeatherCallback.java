/*
 * Handles the Retrofit response to a city-name search. It reads the raw body, parses it with Gson
 * into a CityEntity, and converts each result to a LocalWeatherModel through BPRepository. Each of
 * those then becomes a NewWeatherDataModel, and the whole list is delivered in one call. A
 * transport failure, an empty or missing result list, or any parse or conversion exception all end
 * in the same no-argument failure callback.
 */
package com.dradanor.orunningplus.function.weather;

import com.google.gson.Gson;
import com.dradanor.db.model.LocalWeatherModel;
import com.dradanor.db.model.NewWeatherDataModel;
import com.dradanor.orunningplus.bean.CityEntity;
import com.dradanor.orunningplus.manager.BPRepository;

import applog.AppLogger;
import com.dradanor.orunningplus.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CityNameWeatherCallback implements Callback<ResponseBody> {
   public final Function1<? super List<NewWeatherDataModel>, Unit> onSuccess;
   public final Function0<Unit> onFailure;
   public final WeatherRepository repository;

   public CityNameWeatherCallback(WeatherRepository repository, Function0<Unit> onFailure, Function1<? super List<NewWeatherDataModel>, Unit> onSuccess) {
      super();
      this.onSuccess = onSuccess;
      this.onFailure = onFailure;
      this.repository = repository;
   }

   @Override
   public final void onFailure(Call<ResponseBody> call, Throwable t) {
      // The failure callback runs before the call and the error are logged.
      this.onFailure.invoke();
      Logger.debug("onFailure   call " + call);
      Logger.debug("onFailure   t " + t);
   }

   @Override
   public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      try {
         // For a non-successful HTTP response, Retrofit's body() is null, and the resulting
         // exception falls into the catch and reports failure. string() consumes the body, so it
         // can be read only once.
         String jsonCity = response.body().string();
         CityEntity cityEntity = new Gson().fromJson(jsonCity, CityEntity.class);
         Logger.debug("requestWeatherByCityName -》" + cityEntity);
         List<CityEntity.ListBean> list = cityEntity.getList();
         if (list != null && !list.isEmpty()) {
            List<LocalWeatherModel> localModels = BPRepository.toLocalWeatherModels(cityEntity);
            // The list is pre-sized to the number of converted local models.
            List<NewWeatherDataModel> newWeatherModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localModels, 10));
            for (LocalWeatherModel localModel : localModels) {
               // Each result is converted with false as the second argument, whereas
               // LocalWeatherObserver passes true. Each conversion also gets its own new Date.
               newWeatherModels.add(WeatherRepository.toNewWeatherDataModel(localModel, false, new Date()));
            }

            // The success callback never receives an empty list, because the empty case is routed
            // to onFailure.
            this.onSuccess.invoke(newWeatherModels);
         } else {
            Logger.debug("onResponsegetList为空");
            this.onFailure.invoke();
         }
      } catch (Exception e) {
         this.onFailure.invoke();
         e.printStackTrace();
         AppLogger.error("onResponse: 解析异常  ", e);
      }
   }
}
