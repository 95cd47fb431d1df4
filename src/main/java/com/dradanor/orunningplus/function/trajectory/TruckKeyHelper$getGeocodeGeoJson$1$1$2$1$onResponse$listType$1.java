package com.dradanor.orunningplus.function.trajectory;

import com.dradanor.orunningplus.bean.Feature;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The Gson type of a geocode answer: a list of places. */
public final class TruckKeyHelper$getGeocodeGeoJson$1$1$2$1$onResponse$listType$1 extends TypeToken<List<Feature>> {
}
