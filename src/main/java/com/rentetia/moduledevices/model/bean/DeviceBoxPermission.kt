package com.rentetia.moduledevices.model.bean

/**
 * v codes run 0 to 4, with NONE as 0.
 */
enum class DeviceBoxPermission(val v: Int) {
    /**无任何权限*/
    NONE(0),
    /**打印只读*/
    READ_PRINT(1),
    /**摄像头只读*/
    READ_CAMERA(2),
    /**打印可写*/
    WRITE_PRINT(3),
    /**摄像头可写*/
    WRITE_CAMERA(4);
}
