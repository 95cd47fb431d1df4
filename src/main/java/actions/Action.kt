package actions

/** A task run on request (e.g. restarting the database update). */
interface Action {
    fun run()
}
