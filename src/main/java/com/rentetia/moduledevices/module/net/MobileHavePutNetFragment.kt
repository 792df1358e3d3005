/*
 * Lets the user pick automatic or static network settings from a small drop-down list and hands
 * the choice to a callback supplied by the host. The inner adapter tracks the selected row, with 0
 * for automatic and 1 for static. Picking a row relabels tvWay, collapses the list and shows the
 * IP fields only for a non-zero row. Submitting with row 0 sends no fields; any other row first
 * checks five address fields and sends them as a map. Both callbacks are plain setters read at
 * click time, so they can be set before or after the view is built.
 */
package com.rentetia.moduledevices.module.net

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import unnamed.MobileHavePutNetBinding
import unnamed.setOnClick

class MobileHavePutNetFragment : BaseFragment() {
    private var bottomClick: (() -> Unit)? = null
    private var subAutoClick: ((Int, HashMap<String, String>?) -> Unit)? = null
    private lateinit var viewBinding: MobileHavePutNetBinding
    /**
     * Lazy because the adapter's init calls getString, which needs the fragment attached; its
     * first use is in onViewReady.
     */
    val adapter by lazy { MyAdapter() }
    /**
     * True while the way list is shown; only toggleWay changes it.
     */
    private var wayExpanded = false

    override fun onViewReady(view: View) {
        viewBinding.run {
            tvSubmit.setOnClick {
                // Row 0 (automatic) skips validation and passes null for the field map.
                if (this@MobileHavePutNetFragment.adapter.getSelectedPosition() == 0) {
                    subAutoClick?.invoke(this@MobileHavePutNetFragment.adapter.getSelectedPosition(), null)
                } else {
                    submitIpSettings()
                }
            }
            tvWay.setOnClick {
                toggleWay()
            }
            tvWay.text = getString(R.string.m_devices_automatic)
            rvWay.layoutManager = LinearLayoutManager(requireContext())
            rvWay.adapter = this@MobileHavePutNetFragment.adapter
            clickView.setOnClickListener {
                toggleWay()
            }
            updateIpGroupVisibility()
            showBottomButton()
        }
    }

    fun submitIpSettings() {
        val ipText = viewBinding.ipView.text
        val maskText = viewBinding.maskView.text
        val gwText = viewBinding.gatewayView.text
        val dns1Text = viewBinding.dns1View.text
        val dns2Text = viewBinding.dns2View.text

        when {
            ipText.isBlank() || ipText == "0.0.0.0" -> {
                showToast(resources.getString(R.string.m_devices_ip_1))
            }

            maskText.isBlank() || maskText == "0.0.0.0" -> {
                showToast(resources.getString(R.string.m_devices_ip_2))
            }
            
            gwText.isBlank() || gwText == "0.0.0.0" -> {
                showToast(resources.getString(R.string.m_devices_ip_3))
            }
            
            dns1Text.isBlank() || dns1Text == "0.0.0.0" -> {
                showToast(resources.getString(R.string.m_devices_ip_4))
            }
            
            dns2Text.isBlank() || dns2Text == "0.0.0.0" -> {
                showToast(resources.getString(R.string.m_devices_ip_5))
            }
            
            else -> {
                val ipArgs = hashMapOf(
                    "ip" to ipText,
                    "mask" to maskText,
                    "gw" to gwText,
                    "dns1" to dns1Text,
                    "dns2" to dns2Text
                )
                // Reached only when all five fields pass, so the callback always gets the ip,
                // mask, gw, dns1 and dns2 keys.
                subAutoClick?.invoke(adapter.getSelectedPosition(), ipArgs)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_layout_wired_settings_2
    }

    /**
     * 提供视图创建逻辑
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Must run before onViewReady and every other method here, because they all read the
        // lateinit viewBinding.
        viewBinding = MobileHavePutNetBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * 设置底部按钮的点击事件
     */
    fun setBottomClick(bottomClick: (() -> Unit)?) {
        this.bottomClick = bottomClick
    }

    fun showBottomButton() {
        viewBinding.let {
            it.tvBottom.visibility = View.VISIBLE
            // The callback is read on each tap, so a later setBottomClick still takes effect; with
            // none set, the tap does nothing.
            it.tvBottom.setOnClick {
                bottomClick?.invoke()
            }
        }
    }

    fun setSubAutoClick(subAutoClick: ((Int, HashMap<String, String>?) -> Unit)?) {
        this.subAutoClick = subAutoClick
    }

    /**
     * The drop-down card, clickView and wayLayout's selected state change together, so tapping the
     * visible clickView closes the list again.
     */
    fun toggleWay() {
        if (wayExpanded) {
            viewBinding.cdWay.visibility = View.GONE
            wayExpanded = false
            viewBinding.clickView.visibility=View.GONE
            viewBinding.wayLayout.isSelected = false
        } else {
            viewBinding.cdWay.visibility = View.VISIBLE
            wayExpanded = true
            viewBinding.clickView.visibility=View.VISIBLE
            viewBinding.wayLayout.isSelected = true
        }
    }

    fun updateIpGroupVisibility() {
        // The static IP fields are shown for any row except 0.
        viewBinding.groupIp.visibility =
            if (adapter.getSelectedPosition() != 0) View.VISIBLE else View.GONE
    }

    inner class MyAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_devices_item_way) {
        /**
         * Starts at 0, so automatic is preselected and the IP group starts hidden.
         */
        private var selectedPosition = 0

        init {
            val functionList = arrayListOf<String>().also {
                it.add(getString(R.string.m_devices_automatic))
                it.add(getString(R.string.m_devices_static_mode))
            }
            setNewData(functionList)
        }

        override fun convert(helper: BaseViewHolder, item: String) {
            val tvWayName = helper.getView<AppCompatTextView>(R.id.m_devices_tv_way_name)
            tvWayName.text = item
            // Both branches set colors, so a recycled holder never keeps an earlier row's
            // highlight.
            if (selectedPosition == helper.adapterPosition) {
                tvWayName.setTextColor(resources.getColor(com.rentetia.ui.R.color.have_net_pop_choose))
                tvWayName.setBackgroundColor(resources.getColor(com.rentetia.ui.R.color.have_net_pop_bg_choose))
            } else {
                tvWayName.setTextColor(resources.getColor(com.rentetia.ui.R.color.have_net_pop_tv))
                tvWayName.setBackgroundColor(resources.getColor(com.rentetia.ui.R.color.have_net_pop_bg))
            }
            tvWayName.setOnClick {
                selectedPosition = helper.adapterPosition
                // Redraws every row so the previous selection loses its highlight.
                notifyDataSetChanged()
                viewBinding.tvWay.text=item

                // Flips the drop-down after each choice, closing it when it was open.
                toggleWay()

                updateIpGroupVisibility()
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }
    }


}
