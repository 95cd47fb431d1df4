package com.dradanor.orunningplus.function.dialNewDesign

import dialdesign.DialElementType

/** Stored types of the value parts that need pointer support (see DialElementType). */
val StepTotalType = DialElementType.STEP.value
val HeartRateType = DialElementType.HEART_RATE.value
val DistanceTotalType = DialElementType.DISTANCE.value
val CaloriesTotalType = DialElementType.CALORIES.value
val WeatherValueType = DialElementType.WEATHER_VALUE.value
