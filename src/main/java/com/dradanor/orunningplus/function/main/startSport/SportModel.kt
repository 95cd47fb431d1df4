package com.dradanor.orunningplus.function.main.startSport

/** A sport of the sport list: its type, icon, name and whether it is tracked by the phone's GPS. */
data class SportModel(val type: Int, val icon: Int, val name: String, val isGps: Boolean)
