/*
 * Holds a single JobState, exposed as a plain JVM field without accessors.
 */
package unnamed

import kotlin.jvm.JvmField

class StateHolder4(
    @JvmField val state: JobState
)
