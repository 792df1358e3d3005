package unnamed

import java.io.Serializable

/**
 * One tag label of the device tag list.
 */
class TagLabelItem : Serializable
