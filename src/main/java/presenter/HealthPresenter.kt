package presenter

/** The ECG list page. */
interface HealthView

/** The ECG list page's presenter: it holds the page while it is attached; the page loads its list itself. */
class HealthPresenter : BasePresenter {
    var view: HealthView? = null

    override fun detachView() {
        view = null
    }
}
