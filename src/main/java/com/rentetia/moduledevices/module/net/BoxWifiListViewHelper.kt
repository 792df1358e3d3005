/*
 * Shows a Wi-Fi list with a refresh action and a hint row. It reports refreshes, row picks and
 * hint taps to one Listener. The caller pushes data with setWifiList, which sets the selected row
 * and whether the hint shows. The inner adapter keeps the selected position and redraws the check
 * marks when a row is tapped. show() attaches the inflated root to a container or makes it visible
 * again.
 */
package com.rentetia.moduledevices.module.net

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import unnamed.BaseCustomDialog
import unnamed.AnalyticsParams
import unnamed.Tracker
import unnamed.clickWithTrigger

class BoxWifiListViewHelper(private val context: FragmentActivity):BaseCustomDialog(context) {

    /**
     * The owner gets these callbacks. It must call setWifiList itself to update the list after a
     * refresh.
     */
    interface Listener {
        fun onRefresh()
        fun onWifiSelected(item:WifiCardInfoBean)
        fun onHintClicked()
    }

    /**
     * Property initializers run in declaration order before the init block, so rootView is already
     * inflated when init builds the list and hint.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.m_devices_box_wifi_list,null)
    /**
     * Stays null until setListener is called. Refresh, hint and row taps before that still run but
     * their callbacks are skipped by the safe calls.
     */
    private var listener:Listener? = null
    private val adapter by lazy { MyAdapter() }
    private var hintView:View? = null

    init {
        initDialog()
        initTitleBar()
        initRecyclerAndHint()
        getTitleBar()?.run {
            this.setTitle(this.context.getString(R.string.m_devices_select_common_wifi))
            val refresh = this.context.getString(com.rentetia.baselibrary.R.string.text_refresh)
            // Clears the list first. With all three arguments null, the two null SSIDs compare
            // equal, so the hint hides, no row is selected and the old rows are removed until the
            // owner supplies new data.
            this.setRightText(refresh){
                setWifiList(null,null,null)
                listener?.onRefresh()
                Tracker.instance.trackFunPrintingClick72(AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),"2")
            }
            this.rightBtnText.setTextColor(this.context.resources.getColor(com.rentetia.ui.R.color.colorPrimary))
        }

    }


    private fun initRecyclerAndHint(){
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        hintView = rootView.findViewById<View>(R.id.m_devices_cl_hint)
        hintView?.run {
            clickWithTrigger {
                listener?.onHintClicked()
                Tracker.instance.trackFunPrintingClick72(AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),"3")
            }
        }
        val hintTextView = rootView.findViewById<AppCompatTextView>(R.id.m_devices_tv_hint_text)

        // colorStart and start are both taken before the help text is appended, so both spans
        // cover only that text. For example, a 20-character lead and a 4-character help word give
        // spans over 20 to 24.
        val text = SpannableStringBuilder().apply {
            append(context.getString(R.string.m_devices_favorite_wifi_was_not_found))

            val color = Color.parseColor("#FF7200")
            val colorSpan = ForegroundColorSpan(color)
            val colorStart = this.length

            val underlineSpan = UnderlineSpan()
            val start = this.length
            append(context.getString(R.string.m_devices_help))
            setSpan(
                underlineSpan,
                start,
                this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                colorSpan,
                colorStart,
                this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        hintTextView.text = SpannedString(text)
    }

    /**
     * 选中的WiFi与手机当前连接的WiFi相同时不显示提示
     */
    fun setWifiList(list: List<WifiCardInfoBean>?,data:WifiCardInfoBean?,telConnectSsid:String?){
        // The hint shows whenever the two SSIDs differ, including when just one is null. When both
        // are null, it hides.
        hintView?.run {
            visibility = if (telConnectSsid!=data?.ssid){
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        // indexOfFirst compares with equals and gives -1 when no item matches. A null list also
        // gives -1, so no check mark is drawn.
        adapter.setSelectedPosition(list?.indexOfFirst {
            it==data
        }?: -1)
        adapter.setNewData(list)
    }

    fun setListener(listener: Listener){
        this.listener = listener
    }

    override fun getContentView(): View {
        return rootView
    }

    /**
     * Tracks closing the dialog with its own code besides the parent's hide handling.
     */
    override fun onHide() {
        super.onHide()
        Tracker.instance.trackFunPrintingClick72(AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),"1")
    }
    fun show(viewGroup: ViewGroup){
        // When it already has a parent it is only made visible again, because a view that has a
        // parent cannot be added a second time.
        if (rootView.parent != null){
            rootView.visibility = View.VISIBLE
        }else{
            viewGroup.addView(rootView)
        }
    }


    inner class MyAdapter:BaseQuickAdapter<WifiCardInfoBean, BaseViewHolder>(R.layout.m_devices_item_wifi_list) {
        /**
         * -1 means no row is selected.
         */
        private var selectedPosition = -1
        fun setSelectedPosition(position: Int){
            selectedPosition = position
        }
        init {
            // notifyDataSetChanged rebinds every row, so the previous row loses its check mark
            // when a new one is tapped.
            setOnItemClickListener { adapter, view, position ->
                selectedPosition = position
                listener?.onWifiSelected(data[position])
                notifyDataSetChanged()
            }
        }
        override fun convert(helper: BaseViewHolder, item: WifiCardInfoBean) {
            helper.getView<AppCompatTextView>(R.id.wifiNameTv)?.run{
                text = item.ssid
            }
            // A signal that does not parse as an integer sets no icon. Examples: "90" gives the
            // high icon, "50" the low icon and "49" the too-low icon.
            item.signal?.let {
                val number = it.toIntOrNull()
                number?.run {
                    if (this > 85) {
                        //1、2、3格
                        helper.setImageResource(R.id.m_devices_iv_signal,R.mipmap.m_devices_wifi_hight)
                    } else if (this >= 50) {
                        //1，2格
                        helper.setImageResource(R.id.m_devices_iv_signal,R.mipmap.m_devices_wifi_low)
                    } else {
                        //1格
                        helper.setImageResource(R.id.m_devices_iv_signal,R.mipmap.m_devices_wifi_too_low)
                    }
                }

            }
            // The matching ignores case. When the security value is null, both checks fail and the
            // lock is shown.
            if (item.security?.contains("OPEN",true) == true) {
                //开放网络
                helper.setVisible(R.id.m_devices_iv_lock,false)
            } else if (item.security?.contains("NONE",true) == true) {
                //开放网络
                helper.setVisible(R.id.m_devices_iv_lock,false)
            } else {
                //私密网络
                helper.setVisible(R.id.m_devices_iv_lock,true)
            }
            // With this BaseViewHolder, true means visible, so the divider shows on every row
            // except the last.
            helper.setGone(R.id.lineView, helper.adapterPosition != data.size - 1)
            helper.getAdapterPosition()?.run {
                // setVisible switches between visible and invisible, so the check mark keeps its
                // space on unselected rows.
                if (this == selectedPosition)
                    helper.setVisible(R.id.m_devices_iv_check,true)
                else
                    helper.setVisible(R.id.m_devices_iv_check,false)
            }


        }
    }
}
