/*
 * Turns one weather response fetched by city id into a NewWeatherDataModel and passes it to the
 * success callback. A stream error, or any exception while the model is built, ends in the
 * no-argument error callback instead. Missing coordinate or temperature blocks become 0.0 rather
 * than failing, so a partial response still yields a model. onSubscribe and onComplete do nothing,
 * so the observer keeps no subscription state between calls.
 */
package com.dradanor.orunningplus.function.weather;

import com.dradanor.db.model.NewWeatherDataModel;
import com.dradanor.orunningplus.bean.WeatherEntity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import com.dradanor.orunningplus.utils.Logger;
import weathercode.WeatherCodeGroups;

import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CityIdWeatherObserver implements Observer<WeatherEntity> {
   public final WeatherRepository repository;
   public final Function1<? super NewWeatherDataModel, Unit> onSuccess;
   public final Function0<Unit> onError;

   public CityIdWeatherObserver(WeatherRepository repository, Function0<Unit> onError, Function1<? super NewWeatherDataModel, Unit> onSuccess) {
      super();
      this.repository = repository;
      this.onSuccess = onSuccess;
      this.onError = onError;
   }

   @Override
   public final void onSubscribe(Disposable d) {
   }

   @Override
   public final void onError(Throwable e) {
      // The Throwable is dropped, so the caller learns only that the request failed, not why.
      this.onError.invoke();
   }

   @Override
   public final void onNext(WeatherEntity t) {
      Logger.debug("requestWeatherByCityId -> " + t);

      try {
         String name = t.getName();
         // A null name is replaced by an empty string, so localizeCityName always receives a
         // non-null argument.
         String cityName = WeatherRepository.localizeCityName(name == null ? "" : name);
         NewWeatherDataModel model = new NewWeatherDataModel();
         model.setCityId(t.getId());
         model.setCityName(cityName);
         WeatherEntity.CoordBean coord = t.getCoord();
         // Each getter is re-read and null-checked on its own, so an absent coord or main block
         // yields 0.0 for just those fields.
         model.setLatitude(coord != null ? coord.getLat() : 0.0);
         coord = t.getCoord();
         model.setLongitude(coord != null ? coord.getLon() : 0.0);
         WeatherEntity.MainBean main = t.getMain();
         model.setCurrentTemp(main != null ? main.getTemp() : 0.0);
         main = t.getMain();
         model.setMaxTemp(main != null ? main.getTemp_max() : 0.0);
         main = t.getMain();
         model.setMinTemp(main != null ? main.getTemp_min() : 0.0);
         List<WeatherEntity.WeatherBean> weather = t.getWeather();
         WeatherEntity.WeatherBean condition;
         int conditionId;
         // Only the first condition entry is read. A null list or null first entry gives id 0,
         // which then goes through the group lookup like any other id. An empty list makes get(0)
         // throw, and the catch routes that to onError.
         if (weather != null && (condition = weather.get(0)) != null) {
            conditionId = condition.getId();
         } else {
            conditionId = 0;
         }

         // map the condition id to its code group, keeping it when no group matches
         int weatherCode;
         // Groups are tested in order 0 to 3, so an id present in two groups gets the lower code.
         // The stored value is therefore either a group number from 0 to 3 or a raw condition id.
         if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_0, conditionId)) {
            weatherCode = 0;
         } else if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_1, conditionId)) {
            weatherCode = 1;
         } else if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_2, conditionId)) {
            weatherCode = 2;
         } else if (ArraysKt.contains(WeatherCodeGroups.IDS_FOR_CODE_3, conditionId)) {
            weatherCode = 3;
         } else {
            weatherCode = conditionId;
         }

         model.setWeatherCode(weatherCode);
         // The update time is stored as whole seconds since the epoch, truncated by integer
         // division of the millisecond clock.
         model.setUpdateTime(new Date().getTime() / 1000);
         // The success callback runs inside the try, so an exception thrown by the callback itself
         // also triggers onError.
         this.onSuccess.invoke(model);
      } catch (Exception e) {
         e.printStackTrace();
         this.onError.invoke();
      }
   }

   @Override
   public final void onComplete() {
   }
}
