package permissions

/**
 * One permission line of a feedback report: a permission not granted (state false) is recorded in
 * the report's map under its name, as its state followed by what it allows.
 */
class JsonContext(state: Boolean, description: String, permissions: HashMap<String, String>, name: String) {
    init {
        if (!state) permissions[name] = state.toString() + description
    }
}
