package com.dradanor.orunningplus.function.ai

/** A saved AI face picture and whether it is ticked for deletion. */
class AIImageItem(val url: String, var isSelected: Boolean = false)
