/*
 * Holds whether picture-in-picture is active, plus an optional Configuration set by the second
 * constructor.
 */
package unnamed

import android.content.res.Configuration

class PipModeState(val inPictureInPicture: Boolean) {
    var configuration: Configuration? = null

    constructor(inPictureInPicture: Boolean, newConfig: Configuration) : this(inPictureInPicture) {
        configuration = newConfig
    }
}
