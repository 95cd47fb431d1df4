package com.dradanor.orunningplus.function.trajectory;

import com.dradanor.orunningplus.bean.ReverseGeocodeResponse;
import com.google.gson.reflect.TypeToken;

/** The Gson type of a reverse geocode answer. */
public final class TruckKeyHelper$getReverseGeocodeGeoJson$1$1$2$1$onResponse$listType$1 extends TypeToken<ReverseGeocodeResponse> {
}
