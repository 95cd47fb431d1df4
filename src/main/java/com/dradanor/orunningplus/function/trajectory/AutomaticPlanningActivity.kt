package com.dradanor.orunningplus.function.trajectory

import com.dradanor.orunningplus.R

/** The map of an automatically planned route, following the phone's position. */
class AutomaticPlanningActivity : PlanningMapActivity(1, R.string.trajectory_automatic_planning)
