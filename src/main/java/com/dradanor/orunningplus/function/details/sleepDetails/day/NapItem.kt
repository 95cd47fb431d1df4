package com.dradanor.orunningplus.function.details.sleepDetails.day

/** A nap of the sleep day page: its length in hours and minutes and its time span ("13:05-13:40"). */
data class NapItem(val hour: Int, val minute: Int, val time: String)
