/*
 * Serializable intro entry with a name, a description and a required resource id.
 */
package com.rentetia.sdprinter.imageprint.view

import java.io.Serializable

data class ImageIntroBean(var name: String = "",
                          var des: String = "",
                          var resId: Int
): Serializable
