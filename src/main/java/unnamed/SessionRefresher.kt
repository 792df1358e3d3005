package unnamed

/** After a login is saved: the session's user info is read again from what was stored. */
class SessionRefresher private constructor() {

    fun refresh() {
        LoginSession.reloadAdminLoginInfo()
    }

    companion object {
        val instance = SessionRefresher()
    }
}
