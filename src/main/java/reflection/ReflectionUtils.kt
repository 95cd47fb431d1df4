package reflection

/** Unpairs a Bluetooth device through its hidden removeBond method. */
object ReflectionUtils {
    @JvmStatic
    fun invokeMethod(type: Class<*>, target: Any): Any? = type.getMethod("removeBond").invoke(target)
}
