package camera

/** Told when the user leaves the custom camera with back. */
interface CameraBackListener {
    fun dispatchBack()
}
