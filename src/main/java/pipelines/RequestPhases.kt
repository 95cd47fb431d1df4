package pipelines

/** The request pipeline's phases: the body is turned into content at transformPhase. */
object RequestPhases {
    @JvmField val transformPhase = "Transform"
}
