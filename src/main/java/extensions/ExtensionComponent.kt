package extensions

/** A component the app's component provider (ComponentFactory index 5) builds new on each call. */
class ExtensionComponent
