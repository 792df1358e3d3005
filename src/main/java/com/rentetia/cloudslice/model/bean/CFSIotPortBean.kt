/*
 * Models one filament slot as seen by the app and turns its raw string fields into display values
 * for TraysView: a port label, a normalized hex color, a tray style, an edit icon and a progress
 * value. The style getters read rfidState, attach, filamentProgress, filamentDetected,
 * filamentType and the color from getColor, so changing any of those fields changes what they
 * return. Color strings of different lengths and prefixes all pass through toHexColor. A rotation
 * animation is built once per instance and cached, and its listener keeps rfidAnimStart in step
 * with it.
 */
package com.rentetia.cloudslice.model.bean

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.view.TraysView
import java.io.Serializable
import java.util.Locale

/**
 * iot 料卷盒
 */
data class CFSIotPortBean(
    var cId: String = "",
    var rfid: String = "",
    var rfidState: String = "0", //0-disable 1-无料卷绑定 2-有料卷绑定
    var filamentProgress: Float = 0f,
    var filamentType: String = "PLA",
    var filamentsColor: String = "",
    var attach: Boolean = false,

    var selected: Boolean = false,
    var state: Int = 0,    //0-空闲，1-加热，2-切片
    /*
    * 01 副前
00 全无
11 主副全有
10 主前无副有*/
    var filamentDetected: String = "00",
    var remaining_length: Float? = null,
    var scrap: Int? = 0


) : Serializable {
    /**
     * Stays empty until setPortName runs, so getPortName returns "" before that call.
     */
    private var name: String = ""
    fun setPortName(isMultiCfs: Boolean) {
        // Takes the first digit followed by a letter anywhere in cId, so "t2b" gives "2B"; with no
        // such pair the label is "xxx".
        val value = Regex("\\d[A-Za-z]").find(this.cId, 0)?.value?.uppercase(Locale.ROOT) ?: "xxx"
        name = value
        // For a single unit only the letter counts: "1B", "1C" and "1D" map to 2 to 4, and
        // everything else maps to "1", including "xxx" and any label whose digit is not 1.
        if (!isMultiCfs) {
            name = when (name) {
                "1B" -> "2"
                "1C" -> "3"
                "1D" -> "4"
                else -> "1"
            }
        }

    }

    fun getPortName(): String {
        return name
    }

    fun isSelected(selectId: String): Boolean {
        // Both ids are trimmed and compared without case, so " 1a " matches "1A".
        return cId.trim().equals(selectId.trim(),true)
    }
    val scrapState: Boolean
        get() =scrap!=null&& scrap==1

    fun isRun(): Boolean {
        return state == 1
    }

    fun getColor(): String {
        // Longer values are read as dash-separated colors and only the first one is used, so
        // "FF0000-00FF00" becomes "#FF0000".
        if (this.filamentsColor.length > 9) {
            val split = this.filamentsColor.split("-")
            return if (split.isNotEmpty()) {
                toHexColor(split[0])
            } else {
                toHexColor(this.filamentsColor)
            }
        }
        return toHexColor(this.filamentsColor)
    }

    val isRfid
        get() = rfidState == "2"

    val style
        get() =
            if (isRfid) {
                // A slot with a bound RFID reel is shown on only while it is attached and has
                // progress left; a progress of 0 shows it off.
                if (attach && filamentProgress > 0f) {
                    TraysView.Style.ON
                } else {
                    TraysView.Style.OFF
                }
            } else {
                if (attach) {
                    // An attached slot with neither color nor type is unknown; filamentType
                    // defaults to "PLA", so this needs an explicit blank type.
                    if (getColor().isBlank() && filamentType.isBlank()) {
                        TraysView.Style.UNKNOWN
                    } else {
                        TraysView.Style.ON
                    }
                } else {
                    TraysView.Style.OFF
                }
            }

    val smartRackAStyle
        get() =
            if (filamentDetected == "10" || filamentDetected == "11") {
                if (getColor().isBlank() && filamentType.isBlank()) {
                    TraysView.Style.UNKNOWN
                } else {
                    TraysView.Style.ON
                }
            } else {
                TraysView.Style.OFF
            }

    val smartRackBStyle
        get() =
            if (filamentDetected == "01" || filamentDetected == "11") {
                if (getColor().isBlank() && filamentType.isBlank()) {
                    TraysView.Style.UNKNOWN
                } else {
                    TraysView.Style.ON
                }
            } else {
                TraysView.Style.OFF
            }

    val rackStyle
        get() =
            if (isRfid || getColor().isNotBlank() || filamentType.isNotBlank()) {
                TraysView.Style.ON
            } else {
                TraysView.Style.UNKNOWN
            }

    fun getEditIcon(context: Context, working: Boolean): Drawable? {
        // OFF is checked first, so an RFID slot that is off gets the disabled icon rather than the
        // view icon.
        val id = if (style == TraysView.Style.OFF) {
            R.mipmap.m_devices_icon_cms_edit_unable
        } else if (isRfid) {
            R.mipmap.m_devices_icon_cms_view
        } else {
            R.mipmap.m_devices_icon_cms_edit
        }
        return ContextCompat.getDrawable(context, id)
    }
    fun getRacksEditIcon(context: Context, working: Boolean): Drawable? {
        return ContextCompat.getDrawable(context,R.mipmap.m_devices_icon_cms_edit)
    }

    /** 视图那边 小数要求传 [0-1]，最低请系1*/
    fun getProgress(): Float {
        // Slots without a bound RFID reel always draw a full bar, since there is no reading for
        // them.
        return if (isRfid) filamentProgress else 1f
    }

    fun getFilamentsName(): String {
        return if (filamentType.isNotBlank()) {
            filamentType.uppercase(Locale.ROOT)
        } else {
            "--"
        }
    }

    fun getFilamentsNameV2(): String {
        return if (filamentType.isNotBlank()) {
            filamentType.uppercase(Locale.ROOT)
        } else {
            "?"
        }
    }

    fun getSmartRackStyle(): TraysView.Style {
        // Any code with at least one sensor set counts as loaded; everything else, including
        // unexpected strings, counts as off.
        return when (filamentDetected) {
            "01", "10", "11" -> {//有料
                if (getColor().isNotBlank() || filamentType.isNotBlank()) {
                    TraysView.Style.ON
                } else {
                    TraysView.Style.UNKNOWN
                }
            }
            else -> {
                TraysView.Style.OFF
            }
        }
    }

    fun getSmartRackEditIcon(context: Context): Drawable? {
        val id = if (getSmartRackStyle() == TraysView.Style.OFF) {
            R.mipmap.m_devices_icon_cms_edit_unable
        } else {
            R.mipmap.m_devices_icon_cms_edit
        }
        return ContextCompat.getDrawable(context, id)
    }

    /**
     * 锁信号
     */
    var rfidAnimStart = false

    fun updateFilament(params: HashMap<String, Any>) {
        if (params.containsKey("filamentType")) {
            // Each key is copied only if present, through toString, so a key mapped to null stores
            // the text "null".
            this.filamentType = params["filamentType"].toString()
        }
        if (params.containsKey("filamentsColor")) {
            this.filamentsColor = params["filamentsColor"].toString()
        }
    }

    /**
     * 是否连接了上机端
     */
    fun isConnectPrint(): Boolean {
        return selected
    }


    /**
     * Marked transient so the animation is not serialized; after deserialization it is rebuilt on
     * first access.
     */
    @Transient
    private var rfidAnimCache: RotateAnimation? = null

    val rfidAnim: RotateAnimation
        get() = rfidAnimCache ?: run {
        // Turns once around its own center over 3000 ms at constant speed.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).also {
            it.interpolator= LinearInterpolator()
            it.duration=3000
            it.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {
                    rfidAnimStart=true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    rfidAnimStart=false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
        // Cached so repeated reads return the same animation object that the listener reports on.
        rfidAnimCache = animation
        animation
    }

    companion object {
        @JvmStatic
        fun getSingleColor(str: String): String {
            return toHexColor(str)
        }

        @JvmStatic
        fun toHexColor(filamentsColor: String) = when (filamentsColor.length) {
            6 -> {
                //rgb
                if (filamentsColor.startsWith("#")) {
                    filamentsColor
                } else {
                    "#${filamentsColor}"
                }
            }
            // Without "#", the first character is dropped, so "x00FF00" becomes "#00FF00".
            7 -> {
                //rrgb
                if (filamentsColor.startsWith("#")) {
                    filamentsColor
                } else {
                    "#${filamentsColor.substring(1)}"
                }
            }
            // Two leading characters are dropped when the value starts with "#" or "0x", so
            // "0xFF00AA" becomes "#FF00AA"; otherwise "#" is added and the result has nine
            // characters.
            8 -> {
                //aarrgb
                if (filamentsColor.startsWith("#")) {
                    "#${filamentsColor.substring(2)}"
                } else if (filamentsColor.startsWith("0x", true)) {
                    "#${filamentsColor.substring(2)}"
                } else
                    "#${filamentsColor}"
            }
            // Without "#", the first three characters are dropped, leaving six digits after the
            // added "#".
            9 -> {
                //raarrgb
                if (filamentsColor.startsWith("#")) {
                    filamentsColor
                } else {
                    "#${filamentsColor.substring(3)}"
                }
            }
            else -> {
                filamentsColor
            }
        }
    }
}
