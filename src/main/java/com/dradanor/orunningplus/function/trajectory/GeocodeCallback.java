/*
 * Retrofit callback that turns a raw ResponseBody into a typed result and hands it to
 * successAction, or reports trouble to failureAction. kind picks the parse: 0 decodes the JSON
 * into a List using the type from a helper class, 1 decodes it into a ReverseGeocodeResponse, and
 * any other value decodes a RouteResponse and delivers its first Feature. failureAction is cast to
 * Function1 for kinds 0 and 1 and to Function0 otherwise. The object passed in must therefore
 * implement the interface matching its kind, or the cast throws ClassCastException.
 */
package com.dradanor.orunningplus.function.trajectory;

import com.google.gson.Gson;
import com.valbelia.command.CommonHelpers;
import com.dradanor.orunningplus.bean.Feature;
import com.dradanor.orunningplus.bean.ReverseGeocodeResponse;
import com.dradanor.orunningplus.bean.RouteResponse;
import com.dradanor.orunningplus.utils.LogConfig;

import action.FailureAction;

import applog.AppLogger;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GeocodeCallback implements Callback {
   /**
    * Receives the parsed result: a List, a ReverseGeocodeResponse or a Feature, depending on kind.
    */
   public final Function1 successAction;
   /**
    * For kinds 0 and 1, this gets the Call on a null body or a transport failure, and the
    * Exception on a parse error. Other kinds call it with no argument.
    */
   public final FailureAction failureAction;
   // 0: geocode, 1: reverse geocode, otherwise: route response.
   public final int kind;

   public GeocodeCallback(Function1 successAction, FailureAction failureAction, int kind) {
      this.kind = kind;
      this.successAction = successAction;
      this.failureAction = failureAction;
   }

   @Override
   public void onResponse(Call call, Response response) {
      switch (this.kind) {
         case 0: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");

            // successAction runs inside the try, so an exception it throws is also reported to
            // failureAction, as if parsing had failed.
            try {
               Function1 onSuccess = this.successAction;
               // Retrofit gives a null body for non-2xx responses; such responses are reported to
               // failureAction with the Call, as in onFailure.
               Object body = response.body();
               String json;
               if (body != null) {
                  ResponseBody responseBody = (ResponseBody) body;
                  // The body is cast to ResponseBody, so the Call must be declared with that type.
                  // string() consumes the body, so it can be read only once.
                  json = responseBody.string();
               } else {
                  json = null;
               }

               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Logger.debug("GeocodeResponseCityName -》" + json);
               if (json != null) {
                  Type listType = (new TruckKeyHelper$getGeocodeGeoJson$1$1$2$1$onResponse$listType$1()).getType();
                  Object parsed = new Gson().fromJson(json, listType);
                  // If the body is the JSON literal null, fromJson returns null and this check
                  // throws; the catch then passes that exception to failureAction.
                  Intrinsics.checkNotNullExpressionValue(parsed, "Gson().fromJson(jsonString, listType)");
                  List results = (List) parsed;
                  Logger.debug("GeocodeResponseCityName -》" + results);
                  onSuccess.invoke(results);
               } else {
                  ((Function1) this.failureAction).invoke(call);
               }
            } catch (Exception exception) {
               ((Function1) this.failureAction).invoke(exception);
               // failureAction is notified before the stack trace and error log, so if it throws,
               // the logging is skipped.
               exception.printStackTrace();
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               AppLogger.error("onResponse: 解析异常  ", exception);
            }
            break;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            try {
               Function1 onSuccess = this.successAction;
               Object body = response.body();
               String json;
               if (body != null) {
                  ResponseBody responseBody = (ResponseBody) body;
                  json = responseBody.string();
               } else {
                  json = null;
               }

               String lineSeparator = LogConfig.LINE_SEPARATOR;
               Logger.debug("GeocodeResponseCityName -》" + json);
               if (json != null) {
                  Type listType = (new TruckKeyHelper$getReverseGeocodeGeoJson$1$1$2$1$onResponse$listType$1()).getType();
                  Object parsed = new Gson().fromJson(json, listType);
                  Intrinsics.checkNotNullExpressionValue(parsed, "Gson().fromJson(jsonString, listType)");
                  // The cast requires the helper's type to produce a ReverseGeocodeResponse; any
                  // other result throws ClassCastException, which the catch below reports.
                  ReverseGeocodeResponse reverseGeocodeResponse = (ReverseGeocodeResponse) parsed;
                  Logger.debug("GeocodeResponseCityName -》" + reverseGeocodeResponse);
                  onSuccess.invoke(reverseGeocodeResponse);
               } else {
                  ((Function1) this.failureAction).invoke(call);
               }
            } catch (Exception exception) {
               ((Function1) this.failureAction).invoke(exception);
               exception.printStackTrace();
               String lineSeparator = LogConfig.LINE_SEPARATOR;
               AppLogger.error("onResponse: 解析异常  ", exception);
            }
            break;
         }
         default: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            CommonHelpers.logMessage("GeocodeResponseCityName -》", response.body());
            try {
               Function1 onSuccess = this.successAction;
               Object body = response.body();
               String json;
               if (body != null) {
                  ResponseBody responseBody = (ResponseBody) body;
                  json = responseBody.string();
               } else {
                  json = null;
               }

               // Gson returns null for null JSON, so a missing body is reported to failureAction
               // with no arguments.
               RouteResponse routeResponse = (RouteResponse) (new Gson()).fromJson(json, RouteResponse.class);
               Logger.debug("GeocodeResponseCityName -》" + json);
               Logger.debug("GeocodeResponseCityName -=》" + routeResponse);
               if (routeResponse != null) {
                  // Only the first feature is delivered; for example, a route with three features
                  // passes just the first. An empty features list throws IndexOutOfBoundsException
                  // and a null one throws NullPointerException; both land in the catch and reach
                  // failureAction.
                  Feature feature = (Feature) routeResponse.getFeatures().get(0);
                  Logger.debug("GeocodeResponseCityName -=》" + feature);
                  onSuccess.invoke(feature);
               } else {
                  ((Function0) this.failureAction).invoke();
               }
            } catch (Exception exception) {
               ((Function0) this.failureAction).invoke();
               exception.printStackTrace();
               String logSeparator = LogConfig.LINE_SEPARATOR;
               AppLogger.error("onResponse: 解析异常  ", exception);
            }
         }
      }
   }

   @Override
   public void onFailure(Call call, Throwable throwable) {
      // Transport failures: kinds 0 and 1 pass the Call, not the Throwable, to failureAction, so
      // the Throwable appears only in the debug log.
      switch (this.kind) {
         case 0: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(throwable, "t");
            ((Function1) this.failureAction).invoke(call);
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.debug("onFailure   call " + call);
            Logger.debug("onFailure   t " + throwable);
            break;
         }
         case 1: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(throwable, "t");
            ((Function1) this.failureAction).invoke(call);
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.debug("onFailure   call " + call);
            Logger.debug("onFailure   t " + throwable);
            break;
         }
         default: {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(throwable, "t");
            ((Function0) this.failureAction).invoke();
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            Logger.debug("onFailure   call " + call);
            Logger.debug("onFailure   t " + throwable);
         }
      }
   }
}
