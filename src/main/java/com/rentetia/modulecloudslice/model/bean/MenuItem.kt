package com.rentetia.modulecloudslice.model.bean

/**
 * 菜单类型
 */
enum class MenuItem {
    /**
     * Each entry identifies one menu, and MenuInfoBean equality rests on this value. Entries
     * starting with O_ are model edit tools, and LCD_ entries are LCD print settings.
     */
    DEVICE,//设备类型
    TRANSFORM,//模型打印编辑类型
    O_MOVE,//切片设备，移动图标
    O_SCALE,//切片设备，放大图标
    O_ROTATE,//切片设备，旋转图标
    O_CLONE,//切片设备，克隆图标
    O_HIDDEN,//切片设备，隐藏图标/显示图标
    RESET,//切片设备重置
    O_AUTO_LAYOUT,//切片设备，自动排列
    O_LAY_FLAT,//切片设备，模型放平
    O_DRILL,//切片设备，模型打孔
    O_HOLLOW,//切片设备，模型掏空
    SUPPLIES,//耗材类型
    QUALITY,
    SHELL,
    INFILL,
    MATERIAL,
    SPEED,
    TRAVEL,
    SUPPORT,
    PLATE,
    C_FILAMENT,
    LCD_THICK,//LCD挤出打印造型底部厚度
    LCD_Z,//LCD打印造型z轴
    LCD_XY,//LCD打印造型xy
    LCD_ALIA,//LCD打印造型填充方式
    LCD_SUPPORT,//LCD打印造型支撑

    VASE,//花瓶模式
    BRIDGE,//桥接设置,

    CONTROL,//宏指令
    PRINT_TIME//预计打印耗时
}
