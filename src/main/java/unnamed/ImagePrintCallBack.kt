package unnamed

/**
 * What the photo-print screen tells its view controller about the model being edited.
 */
interface ImagePrintCallBack {
    /** The name the saved model gets; empty before the scene exists. */
    fun getCurrentModelName(): String

    /** How many editable planes the current frame has. */
    fun getCurrentPlaneIndex(): Int
}
