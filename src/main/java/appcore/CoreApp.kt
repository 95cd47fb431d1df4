package appcore

/** The app's components: one instance of each component class, made on first request. */
class CoreApp private constructor() {
    private val components = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> get(type: Class<T>): T = type.cast(components.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    companion object {
        private val instance = CoreApp()

        @JvmStatic
        fun getInstance() = instance
    }
}
