package unnamed

/** App-wide switches read by the share sheet and the model upload. */
object AppFlags {
    /** The share sheet offers the SD City (WeChat mini program) entry when asked for it. */
    @JvmField
    var sdCityEnabled: Boolean = true

    /**
     * A sale discount is sent to the promo API as entered; when false the API gets its complement
     * (a discount of 20 is sent as 80, the percentage paid).
     */
    @JvmField
    var directDiscount: Boolean = false
}
