/*
 * Holds a real-name verification record. Status, card covers and remark are read from the data,
 * while cardId and realName are bindable fields that notify data-binding listeners whenever they
 * are set. The status code maps to three states: 1 is in progress, 2 succeeded and 3 failed.
 */
package com.rentetia.libuser.model.bean

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.rentetia.libuser.BR

import java.io.Serializable

data class VerifyIDBean(
    val status: Int = 0,
    var cardCovers: CardCovers? = null,
    var remark: String = ""
) : BaseObservable(), Serializable {
    @Bindable
    var cardId = ""
        set(value) {
            field = value
            // Tells bound views that cardId changed so that two-way bindings refresh.
            notifyPropertyChanged(BR.cardId)
        }

    @Bindable
    var realName = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.realName)
        }

    /**
     * 实名认证失败原因
     */
    fun getReason(context: Context): String {
        return remark
    }

    fun isProgressState(): Boolean {
        return status == 1
    }

    fun isSucState(): Boolean {
        return status == 2
    }

    fun isFailState(): Boolean {
        return status == 3
    }
}
