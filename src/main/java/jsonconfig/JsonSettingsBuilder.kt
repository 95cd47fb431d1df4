package jsonconfig

/** The JSON format's settings, set by the client's configureJson block. */
class JsonSettingsBuilder {
    var isLenient = false
    var ignoreUnknownKeys = false
}
