/*
 * Carries an error code with optional lists of database G-code entities and simple G-code entries.
 */
package com.rentetia.modulecloudslice.model.bean

import com.rentetia.libdb.bean.GCodeDBEntity

import java.io.Serializable

data class GCodeUploadEvent(
    val errorCode: Int,
    val data: ArrayList<GCodeDBEntity>? = null,
    val simpleList: ArrayList<GcodeSimpleBean>? = null,
) : Serializable
