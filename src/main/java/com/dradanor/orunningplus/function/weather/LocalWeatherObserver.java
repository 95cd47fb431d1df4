/*
 * Processes the weather response for the current location. A body status of 429 is turned into an
 * error through this observer's own onError. Otherwise missing parts are replaced by fresh beans,
 * the condition id is grouped, and a blocking database write runs. The model is then converted and
 * sent to onSuccess, and only after that is the weather sync time stored. The static counter is
 * shared process-wide, so its value depends on the order in which onNext, onError and onComplete
 * arrive.
 */
package com.dradanor.orunningplus.function.weather;

import com.brinevia.openai.client.internal.a_2;
import com.google.android.gms.internal.measurement.WeatherAnswers;
import com.valbelia.command.CommonHelpers;
import com.dradanor.db.model.LocalWeatherModel;
import com.dradanor.db.model.NewWeatherDataModel;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.R;
import com.dradanor.orunningplus.bean.WeatherEntity;
import com.dradanor.orunningplus.utils.SpUtils;

import database.DatabaseHolder;
import com.dradanor.orunningplus.utils.DateUtils;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import com.dradanor.orunningplus.utils.Logger;
import weathercode.WeatherCodeGroups;

import java.util.Date;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Observer for current-location weather. It maps the entity to a LocalWeatherModel and then to a
 * NewWeatherDataModel. It counts deliveries in the static WeatherAnswers.count.
 */
public final class LocalWeatherObserver implements Observer<WeatherEntity> {
   public final WeatherRepository repository;
   public final Function1<? super NewWeatherDataModel, Unit> onSuccess;
   public final Function0<Unit> onFailure;

   public LocalWeatherObserver(WeatherRepository repository, Function0<Unit> onFailure, Function1<? super NewWeatherDataModel, Unit> onSuccess) {
      super();
      this.repository = repository;
      this.onFailure = onFailure;
      this.onSuccess = onSuccess;
   }

   @Override
   public final void onSubscribe(Disposable d) {
   }

   @Override
   public final void onError(Throwable e) {
      // Resetting here and in onComplete keeps the count from carrying over to the next
      // subscription. Within one subscription it rises once per onNext.
      WeatherAnswers.count = 0;
      this.onFailure.invoke();
      Logger.error("onError:  请求城市天气错误   " + e);
      e.printStackTrace();
   }

   @Override
   public final void onNext(WeatherEntity weatherEntity) {
      // shared request counter, reset on completion or error
      WeatherAnswers.count++;
      Logger.debug("onNext weatherEntity :" + weatherEntity);
      // The status is read from the response body, not the HTTP layer. 429 is the HTTP Too Many
      // Requests code.
      boolean rateLimited = Integer.valueOf(weatherEntity.getCod()).equals(429);
      // The default 3 reaches the model only when the first condition id is in IDS_FOR_CODE_3.
      // With an empty condition list, no weather code is set at all.
      int weatherCode = 3;
      if (rateLimited) {
         String[] apiArr = CommonHelpers.getAppResources(OSportApplication.context, "getContext().resources")
               .getStringArray(R.array.api_key);
         Logger.debug("imei 为空 随机返回  ");
         String apiKey = apiArr[new Random().nextInt(apiArr.length)];
         // Calling onError directly resets the counter and runs onFailure, but it does not end the
         // upstream stream. No model is built and the sync time is not updated.
         this.onError(new Throwable("Key blocked, invalid retry !! "));
      } else {
         WeatherEntity.MainBean main = weatherEntity.getMain();
         if (main == null) {
            // Missing main, weather, coord or sys parts are swapped for empty beans or an empty
            // list. The fields then take the beans' default values instead of throwing.
            main = new WeatherEntity.MainBean();
         }

         double currentTemp = main.getTemp();
         double currentMaxTemp = main.getTemp_max();
         double currentMinTemp = main.getTemp_min();
         List weather = weatherEntity.getWeather();
         if (weather == null) {
            weather = EmptyList.INSTANCE;
         }

         WeatherEntity.CoordBean coord = weatherEntity.getCoord();
         if (coord == null) {
            coord = new WeatherEntity.CoordBean();
         }

         String name = weatherEntity.getName();
         String cityName = WeatherRepository.localizeCityName(name == null ? "" : name);
         LocalWeatherModel model = new LocalWeatherModel();
         model.setCurrentTemp(currentTemp);
         model.setMaxTemp(currentMaxTemp);
         model.setMinTemp(currentMinTemp);
         model.setCityName(cityName);
         WeatherEntity.SysBean sys = weatherEntity.getSys();
         String country = (sys == null ? new WeatherEntity.SysBean() : sys).getCountry();
         model.setCountry(country != null ? country : "");
         model.setCityId(weatherEntity.getId());
         model.setLatitude(coord.getLat());
         model.setLongitude(coord.getLon());
         model.setLocated(false);
         // The timestamp is treated as seconds and scaled to milliseconds. The long literal keeps
         // the multiplication in long arithmetic before the value is formatted as a yyyy-MM-dd
         // string.
         model.setDate(DateUtils.formatDate("yyyy-MM-dd", new Date(weatherEntity.getDt() * 1000L)));
         // If the condition list is empty, the weather code, main text and description stay unset
         // on the model.
         if (!weather.isEmpty()) {
            // map the condition id to its code group, keeping it when no group matches
            int conditionId = ((WeatherEntity.WeatherBean) weather.get(0)).getId();
            if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_0, conditionId)) {
               weatherCode = 0;
            } else if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_1, conditionId)) {
               weatherCode = 1;
            } else if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_2, conditionId)) {
               weatherCode = 2;
            } else if (!ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_3, conditionId)) {
               weatherCode = conditionId;
            }

            model.setWeatherCode(weatherCode);
            if (!weather.isEmpty()) {
               model.setWeatherMain(String.valueOf(((WeatherEntity.WeatherBean) weather.get(0)).getMain()));
               model.setWeatherDescription(String.valueOf(((WeatherEntity.WeatherBean) weather.get(0)).getDescription()));
            }
         }

         // The blocking write runs on the thread that delivers onNext, before conversion and
         // delivery.
         DatabaseHolder.db.writeBlocking(a_2.F);
         // The second argument is true here, whereas CityNameWeatherCallback passes false.
         NewWeatherDataModel newModel = WeatherRepository.toNewWeatherDataModel(model, true, new Date());
         this.onSuccess.invoke(newModel);
         // There is no try block here, so an exception in any earlier step, including the success
         // callback, skips this write and does not call onFailure from this method.
         SpUtils.putLong(DateUtils.currentTime(), "WEATHER_SYNC_TIME");
      }
   }

   @Override
   public final void onComplete() {
      // The counter is cleared once the stream completes normally.
      WeatherAnswers.count = 0;
   }
}
