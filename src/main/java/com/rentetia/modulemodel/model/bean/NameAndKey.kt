/*
 * Describes one uploaded file by key, name, size, id and price, with cover images plus texture and
 * material lists.
 */
package com.rentetia.modulemodel.model.bean

import com.rentetia.model.bean.ModeCoverInfo
import java.io.Serializable

/**
 * All fields are var, and each list defaults to a new empty ArrayList for every instance.
 */
data class NameAndKey(
    var fileKey: String = "",
    var fileName: String = "",
    var fileSize: Long = 0,
    var id: String? = "",
    var price: Long = 0,
    var coverList: ArrayList<ModeCoverInfo> = arrayListOf(),
    var textures: ArrayList<TextureBean> = arrayListOf(),
    var lackTextures: ArrayList<TextureBean> = arrayListOf(),
    var material: ArrayList<TextureBean> = arrayListOf(),
    var lackMaterial: ArrayList<TextureBean> = arrayListOf(),
) : Serializable
