/*
 * Gives each child file row kind the view-type integer the adapter registers.
 */
package com.rentetia.modulemodel.module.modeldetail.view

enum class ModelChildFileEnum(val v: Int) {
    MODEL(1),
    OTHER_GROUP(2),
    MORE(3),
    OTHER_FILE(4),
}
