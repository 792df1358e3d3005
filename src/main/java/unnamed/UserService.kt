package unnamed

/** A DRouter service told about login and logout. */
interface UserService {
    fun onLogin()
    fun logout()
}
