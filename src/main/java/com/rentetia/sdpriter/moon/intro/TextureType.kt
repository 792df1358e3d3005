package com.rentetia.sdpriter.moon.intro

/**
 * v holds each kind's integer code: sphere 1, image 2, text 3.
 */
enum class TextureType (val v: Int) {
    SPHERE(1),//球体
    IMG(2),//图片
    TXT(3)//文字
}
