package components

/** A component the app's component provider (ComponentFactory index 3) builds new on each call. */
class PrimaryComponent
