package com.rentetia.baselibrary.model.bean

/**
 * The codes skip 5, so map by v, never by ordinal.
 */
enum class TextureType(val v:Int) {
    /** 球  */
    SPHERE(1),

    /** 图片  */
    IMG(2),

    /** 文字  */
    TXT(3),

    /** STL文件  */
    STL(4),

    /** 样式文件  */
    STYLE(6);
}
