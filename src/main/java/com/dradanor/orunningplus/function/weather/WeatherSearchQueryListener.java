/*
 * Submits a city weather search from the search view. It first shows a loading alert, can rewrite
 * the query using the activity's Korean city names, and then asks the view model to request
 * weather for the query. Text changes while typing trigger nothing.
 */
package com.dradanor.orunningplus.function.weather;

import android.widget.SearchView;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.R;
import com.dradanor.orunningplus.bean.CityListOutputBean;

import res.StringIds;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class WeatherSearchQueryListener implements SearchView.OnQueryTextListener {
   public final WeatherSelectActivity activity;

   public WeatherSearchQueryListener(WeatherSelectActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final boolean onQueryTextChange(String newText) {
      // Returning false leaves typing to the SearchView's default handling.
      return false;
   }

   @Override
   public final boolean onQueryTextSubmit(String query) {
      String message = ResourceStrings.getString(OSportApplication.context, StringIds.weather_ing, "getContext().resources.getString(id)");
      int iconRes = R.drawable.today_settings;
      WeatherSelectActivity activity = this.activity;
      // The alert is shown before any check, so it appears even when the query is null.
      activity.showAlert(message, true, iconRes, false);
      if (activity.searchByKoreanName) {
         if (query != null) {
            // look up the city by its Korean name and search with its regular name
            ArrayList<CityListOutputBean> matches = new ArrayList<>();
            for (Object item : activity.cityList) {
               // The match is a case-insensitive substring test, and the first match in cityList
               // order wins. If nothing matches, the original query is sent unchanged.
               if (StringsKt.contains(((CityListOutputBean) item).getNameKo(), query, true)) {
                  matches.add((CityListOutputBean) item);
               }
            }

            CityListOutputBean bean = (CityListOutputBean) CollectionsKt.firstOrNull(matches);
            if (bean != null) {
               query = bean.getName();
            }
         }

         // The query may still be null here. Both branches make the same call and differ only in
         // the possible rewrite.
         activity.getViewModel().requestWeatherByCity(query);
      } else {
         activity.getViewModel().requestWeatherByCity(query);
      }

      // Returning false lets the SearchView also perform its default submit action.
      return false;
   }
}
