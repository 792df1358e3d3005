package unnamed

/**
 * What a third-party sign-in started by ThirdLoginManager reports: it started, the platform's
 * answer (a BindAccountEvent or the platform's ThirtyUserInfoEvent), or that it ended without one.
 */
interface ThirtyLoginCallback {
    fun onStart() {}

    fun onResult(info: Any?)

    fun onCancel() {}
}
