package presenter

/** A presenter of a screen; detachView drops its reference to the screen. */
interface BasePresenter {
    fun detachView()
}
