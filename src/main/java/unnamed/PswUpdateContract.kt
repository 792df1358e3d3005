package unnamed

/** Resetting or changing the password of a known account (PswUpdateActivity and PswUpdatePresenter). */
interface PswUpdateContract {

    interface Presenter : RegisterContract.Presenter {
        fun getAreaCode(): String?
        fun prefixAreaCode(email: String): String
        /** The phone number or email the password belongs to. */
        fun getAccountNumber(isPhone: Boolean): String
        /** The same, formatted to show. */
        fun getDisplayAccount(isPhone: Boolean): String
    }
}
