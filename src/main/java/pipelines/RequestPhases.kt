package pipelines

/** The request pipeline's phases. */
object RequestPhases {
    const val transformPhase = "Transform"
}
