/*
 * Contract to reload an ad, set its callback and release it with the view.
 */
package com.rentetia.baselibrary.router

import android.content.Context
import unnamed.AdCallBack

interface ClassHeaderADAction {

    fun reloadAd(context: Context)

    fun setCallBack(callBack: AdCallBack)

    fun onDestroyView()
}
