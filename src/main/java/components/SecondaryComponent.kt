package components

/** A component the app's component provider (ComponentFactory index 4) builds new on each call. */
class SecondaryComponent
