/*
 * Drives a G-code detail screen: it fills the view from the GcodeInfoBean it was given, then
 * fetches fresh details and re-renders through update, which also merges the new data into that
 * same bean. sourceType decides whether the item is local (44 or 46), which changes the thumbnail
 * fallback, the delete endpoint, the placeholder text and whether state tracking starts. start
 * registers with EventBus and refreshes SliceStateManager; onDestroy cancels model calls,
 * unregisters and releases the manager, so the two must stay paired. Slice state events for this
 * item's id trigger another reload.
 */
package com.rentetia.modulecloudslice.module.gocde.detail.mvpcontract

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.rentetia.cloudslice.model.bean.DeviceActivityCloseBean
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.helper.GCodeMenuHelper
import com.rentetia.modulecloudslice.model.bean.GCodeContentBean
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.SliceParamGroupBean
import com.rentetia.modulecloudslice.model.bean.SliceStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat
import unnamed.CloudSliceModel
import unnamed.DateFormatter
import unnamed.FileOpenHelper
import unnamed.GCodeDetailContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SliceStateManager
import unnamed.UserPermission

class GCodeDetailPresenter(val rootView: GCodeDetailContract.View, private val gcodeInfo: GcodeInfoBean?, private val sourceType: Int) :
    GCodeDetailContract.Presenter {
    private val model: CloudSliceModel = CloudSliceModel()
    /**
     * Built lazily by getShareParam and then reused.
     */
    private var shareParam: ShareParamBean? = null

    override fun getInfo(): GcodeInfoBean? {
        return gcodeInfo
    }

    override fun getSourceType(): Int {
        return sourceType
    }

    override fun start() {
        //设置数据
        //作者
        rootView.setAuthor(gcodeInfo?.authorInfo)
        //名称和缩略图
        var thumbnail: String? = gcodeInfo?.thumbnail
        if (thumbnail.isNullOrEmpty()) {
            //缩略图为空时取模型缩略图
            if (!isLocalSource()) {
                // Only remote items fall back to the model thumbnail; local items keep an empty
                // thumbnail.
                thumbnail = gcodeInfo?.modelInfo?.thumbnail.orEmpty()
            }
        }
        // Prefers the G-code name and falls back to the model name, then to an empty string.
        val name = (if (gcodeInfo?.name.isNullOrEmpty()) gcodeInfo?.modelInfo?.name else gcodeInfo?.name) ?: ""
        rootView.setNameAndThumbnail(name, thumbnail.orEmpty())
        //模型信息
        rootView.setModelInfo(gcodeInfo?.modelInfo)
        //参数
        bindParameter(gcodeInfo?.parameter)
        //信息
        bindInfo(gcodeInfo)
        rootView.setGcodeInfo(gcodeInfo)
        // The initial render uses the passed-in data; the fetched details arrive later through
        // update.
        reloadDetail()

        SliceStateManager.get().refresh()
        EventBus.getDefault().register(this)
    }

    /**
     * 拉取详情最新数据
     */
    private fun reloadDetail() {
        model.fetchGcodeDetail(gcodeInfo?.id.orEmpty(), object : ResultCallback<GcodeInfoBean> {
            override fun onSuccess(model: GcodeInfoBean?) {
                if (model != null) {
                    update(model)
                } else {
                    rootView.showMessage(R.string.load_data_failed_text)
                }
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                // Code 520 is handled as the item being deleted on the server and shows the
                // deleted state instead of a plain error.
                if (code == 520) {
                    //已删除
                    gcodeInfo?.let { rootView.showDeleted(it, if (errorMessage.isNullOrEmpty()) R.string.m_cs_tips_gcode_deleted else errorMessage) }
                } else {
                    rootView.showMessage(if (errorMessage.isNullOrEmpty()) R.string.load_data_failed_text else errorMessage)
                }
            }

        })
    }

    override fun delete(bean: GcodeInfoBean) {
        val listener = object : ResultCallback<Boolean> {
            override fun onSuccess(model: Boolean?) {
                rootView.hideLoading()
                if (model == true) {
                    rootView.showDeleted(bean, R.string.successfully_deleted)
                } else {
                    rootView.showMessage(R.string.failed_delete)
                }
            }

            override fun onFailure(code: Int, errorMessage: String?, err: Throwable?) {
                rootView.hideLoading()
                rootView.showMessage(if (errorMessage.isNullOrEmpty()) R.string.failed_delete else errorMessage)

            }
        }
        rootView.showLoading()
        // Local items are deleted through deleteLocalGcode, all others through deleteGcode; both
        // use the same callback.
        if (isLocalSource()) {
            model.deleteLocalGcode(bean.id, listener)
        } else {
            model.deleteGcode(bean.id, listener)
        }
    }

    override fun isLocalSource(): Boolean = sourceType == 44 || sourceType == 46

    override fun update(bean: GcodeInfoBean) {
        // Merges the fetched bean into the held one, so later getInfo calls and the re-render
        // below read the merged data.
        gcodeInfo?.update(bean)
        //作者
        rootView.setAuthor(gcodeInfo?.authorInfo)
        //名称和缩略图
        var thumbnail: String? = gcodeInfo?.thumbnail
        if (thumbnail.isNullOrEmpty()) {
            //缩略图为空时取模型缩略图
            if (!isLocalSource()) {
                thumbnail = gcodeInfo?.modelInfo?.thumbnail.orEmpty()
            }
        }
        val name = (if (gcodeInfo?.name.isNullOrEmpty()) gcodeInfo?.modelInfo?.name else gcodeInfo?.name) ?: ""
        rootView.setNameAndThumbnail(name, thumbnail.orEmpty())
        //模型信息
        rootView.setModelInfo(gcodeInfo?.modelInfo)
        //参数
        bindParameter(gcodeInfo?.parameter)
        //信息
        bindInfo(gcodeInfo)
        rootView.setGcodeInfo(gcodeInfo)
        // Only remote items in state 3 or 4 are handed to SliceStateManager for tracking, whose
        // events then come back to onMessageEvent.
        if ((gcodeInfo?.state == 3
                        || gcodeInfo?.state == 4) && !isLocalSource()) {
            SliceStateManager.get().track(gcodeInfo.id)
        }
    }

    override fun getShareParam(): ShareParamBean? {
        // If getInfo is null, nothing is cached and the next call tries again.
        if (shareParam == null) {
            getInfo()?.let {
                val title = it.modelInfo?.name.orEmpty()
                val gcodeBean = it
                val url = GCodeMenuHelper.getSliceDetailsUrl() + gcodeBean.id
                val desc = "示例App，身边喜欢3D打印的人都在玩了"
                shareParam = ShareParamBean(title, desc, url, gcodeBean.thumbnail.orEmpty(), byteArrayOf())
            }
        }
        return shareParam
    }

    /**
     * 绑定参数
     */
    private fun bindParameter(parameter: SliceParamGroupBean?) {
        rootView.setDeviceAndMaterial(parameter?.device, parameter?.material)
        rootView.setParameter(parameter)
    }

    /**
     * 绑定G-CODE信息
     */
    private fun bindInfo(bean: GcodeInfoBean?) {
        // Details are built only for state 1 or local items; otherwise only the description is
        // shown.
        if (bean != null && (bean.state == 1 || isLocalSource())) {
            // Missing values show "-" for remote items and stay blank for local ones.
            val empty = if (isLocalSource()) "" else "-"
            val info = Array(4) { empty }
                //尺寸
            info[0] = bean.content?.let { formatSize(it) } ?: empty
                //文件大小
            info[1] = FileOpenHelper.formatFileSize(bean.size)
                //层数
            val countString = bean.content?.layerCount ?: 0L
            // A layer count of zero or less shows the placeholder instead of a layer string.
            info[2] = if (countString > 0L) rootView.provideContext()!!.getString(R.string.m_cs_text_value_layers, countString.toString()) else empty
                //打印时间
            val timeString = formatTime(rootView.provideContext()!!, bean.printTime * 1000L)
            val zeroTimeString: String = "0" + rootView.provideContext()!!.resources.getString(R.string.text_time_second)
                    // A local item whose time formats to zero seconds shows blank instead.
                    info[3] = if (isLocalSource() && timeString == zeroTimeString) "" else timeString
            rootView.setDetails(info, bean.description)
        } else {
            rootView.setDetails(null, bean?.description)
        }

    }

    /**
     * 转换时间，若为天/时/分/秒
     */
    private fun formatTime(context: Context, time: Long): String {
        // Builds from the largest non-zero unit down: once a unit is written, every smaller one
        // follows even if zero, and seconds always appear; with parts [0, 2, 0, 5] the result is
        // 2, hour label, 0, minute label, 5, second label.
        val timeDex = StringBuilder("")
        val timeArray = DateFormatter.split(time)
        val day = timeArray[0].toString() + context.resources.getString(R.string.text_time_day)
        val hour = timeArray[1].toString() + context.resources.getString(R.string.text_time_hour)
        val minute = timeArray[2].toString() + context.resources.getString(R.string.text_time_minutes)
        val second = timeArray[3].toString() + context.resources.getString(R.string.text_time_second)

        if (timeArray[0] != 0L) timeDex.append(day)
        if (timeDex.isNotEmpty()) {
            timeDex.append(hour)
        } else if (timeArray[1] != 0L) {
            timeDex.append(hour)
        }

        if (timeDex.isNotEmpty()) {
            timeDex.append(minute)
        } else if (timeArray[2] != 0L) {
            timeDex.append(minute)
        }

        timeDex.append(second)
        return timeDex.toString()
    }

    private fun formatSize(content: GCodeContentBean): String? {
        val size = content.size
        var sizeString: String? = null
        size?.let {
            // Needs at least three values with the first or second above zero; [12.5, 3, 0.4]
            // gives "12.50 x 3.00 x 0.40", otherwise null.
            if (size.size > 2 && (it[0] > 0 || it[1] > 0)) {
                sizeString = String.format("%s x %s x %s", formatFloat(it[0]), formatFloat(it[1]), formatFloat(it[2]))
            }
        }
        return sizeString
    }

    private fun formatFloat(value: Float): String {
        //保留两位小数，不足的补零
        val df = DecimalFormat("0.00")
        return df.format(value)
    }

    /**
     * Uses 0 as the user id when no author is known.
     */
    override fun isAuthor(): Boolean = UserPermission.isOwner(getInfo()?.authorInfo?.userId ?: 0L)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SliceStateEvent) {
        // Reloads only when the event lists this item; ids are compared as strings.
        if(event.list.any{it.id == gcodeInfo?.id.toString()}){
            reloadDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceActivityCloseBean) {
        // Only source type 47 closes the screen on this event.
        if (getSourceType() == 47) {
            rootView.finish()
        }
    }

    /**
     * Undoes start in one place; with no unregister here, EventBus would keep calling this
     * presenter after the screen is gone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        model.cancel()
        EventBus.getDefault().unregister(this)
        SliceStateManager.get().release()
    }
}
