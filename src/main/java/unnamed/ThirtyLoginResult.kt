package unnamed

/**
 * The outcome of a third-party sign-in (Google, Facebook, Twitter): what the app's login sends to the server.
 */
interface ThirtyLoginResult {
    fun getToken(): String?

    fun getType(): Int

    fun getMsgCode(): String?
}
