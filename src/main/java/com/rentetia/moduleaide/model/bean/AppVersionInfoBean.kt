/*
 * Describes one app release with its MD5 checksum, a forced-update version, a tip-update version
 * and an upgrade time window.
 */
package com.rentetia.moduleaide.model.bean

import java.io.Serializable

/**
 * The upgrade start and end times are var and default to 0L, so they can be set after
 * construction; tipVersion defaults to -1, while forceVersion has no default.
 */
data class AppVersionInfoBean(val versionCode: Int, val versionName: String, val versionDesc: String, val versionUrl: String,
        /**
         *MD5值
         */
                              val fileMd5: String,
        /**
         * 强制更新版本
         */
                              val forceVersion: Int,
        /**
         * 提示更新版本
         */
                              val tipVersion: Int= -1,
        /**
         *开始更新时间
         */
                              var upgradeStartTime: Long= 0L,
        /**
         * 结束更新时间
         */
                              var upgradeEndTime: Long= 0L): Serializable{
}
