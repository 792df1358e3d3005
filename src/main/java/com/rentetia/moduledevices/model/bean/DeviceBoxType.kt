package com.rentetia.moduledevices.model.bean

/**
 * v is the Int type code compared throughout DeviceBoxExtraBean.
 */
enum class DeviceBoxType(val v: Int) {
    /**有线BOX*/
    BOX(1),
    /**无线BOX*/
    BLE_BOX(2),
    /**无网络BOX*/
    NO_NET_BOX(3),
    /**LCD BOX*/
    LCD_BOX(4),
    PIE(5),
    /**激光雕刻*/
    LASER(6),
    SMART(7),
    /**超声波*/
    SONIC(8),
    /**高速套件box*/
    HIGH_SPEED(9),
    NEBULA(10),
    /**智能干燥盒*/
    DRY(11);
}
