/*
 * Supplies the fixed menu data for the menu view: each getter builds a new ArrayList of
 * MenuInfoBean entries, each pairing a MenuItem key with a CloudSliceR string and drawable, and a
 * few entries add a second drawable. List order is the order the entries are written, so
 * reordering the code reorders the menu. The getters read no fields, and start, release and f hold
 * no logic.
 */
package com.rentetia.modulecloudslice.module.setting.menupage.mvpcontract

import com.rentetia.modulecloudslice.model.bean.MenuInfoBean
import com.rentetia.modulecloudslice.model.bean.MenuItem
import unnamed.CloudSliceR
import unnamed.MenuControllerContract
import androidx.lifecycle.LifecycleOwner

/**
 * menu 渲染数据实现
 */
class MenuControllerPresenter constructor(private val rootView: MenuControllerContract.View) : MenuControllerContract.Presenter {

    /**
     * Empty, as is release below: the presenter sets up and frees nothing.
     */
    override fun start() {
    }

    override fun release() {
    }

    /**
     * Three entries: scale, rotate and reset, and only reset passes a second drawable. A fresh
     * list is returned on every call, so a caller may change it without affecting later calls.
     */
    override fun getTransformMenuList(): ArrayList<MenuInfoBean> {
        return arrayListOf(
            MenuInfoBean(MenuItem.SCALE, CloudSliceR.string.m_cs_text_scale, CloudSliceR.drawable.m_cs_ic_menu_scale),
            MenuInfoBean(MenuItem.ROTATE, CloudSliceR.string.m_cs_rotation, CloudSliceR.drawable.m_cs_ic_menu_rotate),
            MenuInfoBean(
                MenuItem.RESET,
                CloudSliceR.string.m_cs_text_reset,
                CloudSliceR.drawable.m_cs_ic_menu_reset_un,
                CloudSliceR.drawable.m_cs_ic_menu_reset
            )
        )
    }

    /**
     * Eleven entries, and only TRANSFORM passes a second drawable; MATERIAL is labelled with the
     * m_cs_text_temp string.
     */
    override fun getMainMenuList(): ArrayList<MenuInfoBean> {
        return arrayListOf(
            MenuInfoBean(MenuItem.DEVICE, CloudSliceR.string.m_cs_menu_text_device, CloudSliceR.drawable.m_cs_ic_menu_device_type),
            MenuInfoBean(
                MenuItem.TRANSFORM, CloudSliceR.string.m_cs_menu_text_transform, CloudSliceR.drawable.m_cs_ic_menu_transform,
                CloudSliceR.drawable.m_cs_ic_menu_transform_checked
            ),
            MenuInfoBean(MenuItem.SUPPLIES, CloudSliceR.string.m_cs_text_supplies, CloudSliceR.drawable.m_cs_ic_menu_supplies),
            MenuInfoBean(MenuItem.QUALITY, CloudSliceR.string.m_cs_text_quality, CloudSliceR.drawable.m_cs_ic_menu_parameter_quality),
            MenuInfoBean(MenuItem.SHELL, CloudSliceR.string.m_cs_text_shell, CloudSliceR.drawable.m_cs_ic_menu_shell),
            MenuInfoBean(MenuItem.INFILL, CloudSliceR.string.m_cs_text_infill, CloudSliceR.drawable.m_cs_ic_menu_infill),
            MenuInfoBean(MenuItem.MATERIAL, CloudSliceR.string.m_cs_text_temp, CloudSliceR.drawable.m_cs_ic_menu_parameter_material),
            MenuInfoBean(MenuItem.SPEED, CloudSliceR.string.m_cs_text_speed, CloudSliceR.drawable.m_cs_ic_menu_speed),
            MenuInfoBean(MenuItem.TRAVEL, CloudSliceR.string.m_cs_text_travel, CloudSliceR.drawable.m_cs_ic_menu_travel),
            MenuInfoBean(MenuItem.SUPPORT, CloudSliceR.string.m_cs_text_support, CloudSliceR.drawable.m_cs_ic_menu_parameter_support),
            MenuInfoBean(MenuItem.PLATE, CloudSliceR.string.m_cs_text_plate, CloudSliceR.drawable.m_cs_ic_menu_plate)
        )
    }

    override fun f(owner: LifecycleOwner) {

    }
}
