package com.rentetia.sdprinter.module.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.m.exp.sign.SignHelper
import com.rentetia.sdprinter.R
import unnamed.FragmentHomeMineBinding
import unnamed.ToastUtils

/**
 * The "My" tab of the home screen: the fragment_home_mine2 layout through its data binding, with
 * the daily check-in opened from it.
 */
class Mine2Fragment : BaseFragment() {

    lateinit var mDataBind: FragmentHomeMineBinding

    private val signHelper by lazy { SignHelper() }

    override fun getLayoutId(): Int = R.layout.fragment_home_mine2

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mDataBind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mDataBind.root
    }

    /** Opens the check-in dialog over the activity holding this tab. */
    fun openCheckIn() {
        val activity = activity ?: return
        signHelper.showSignDialog(activity)
    }

    /** Shows the points the user holds before checking in today. */
    fun showCheckInPoints(points: Int) {
        ToastUtils.show("+$points")
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mine2Fragment = Mine2Fragment()
    }
}
