/*
 * Pages through the boxes the user can print to and keeps them in one list that the view reads
 * through dataList. Paging, box-change events and IoT checks all change that same list in place
 * and then tell the view which row changed or ask it to refresh. When a box change arrives, the
 * presenter first sends the change to the server without waiting for the result. It then updates
 * the matching list entry and fetches its IoT extra, which flows back through updateBox.
 */
package com.rentetia.moduledevices.module.selectbox.mvpcontract

import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract
import unnamed.DeviceBoxRepository
import unnamed.DeviceIotRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback
import unnamed.SelectBoxContract

internal class SelectBoxPresenter(val rootView: SelectBoxContract.View) : SelectBoxContract.Presenter {
    private val requester: DeviceBoxRepository = DeviceBoxRepository()
    /**
     * This is the same instance the view sees through dataList, so changes here are visible
     * without copying.
     */
    private val boxes = arrayListOf<DeviceBoxInfoBean>()

    /**
     * page is set only after a page loads, so a failed loadMore asks for the same next page again.
     */
    private var page = 1
    private val listRequester = DeviceIotRepository()

    override val dataList: MutableList<DeviceBoxInfoBean>
        get() = boxes

    override fun onDestroy(owner: LifecycleOwner) {
        requester.clear()
        listRequester.clear()
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    private fun loadPage(pageNo: Int) {
        val list = arrayListOf(DeviceBoxPermission.WRITE_PRINT.v)
        // Pages hold 10 boxes and are filtered to boxes with write-print permission.
        requester.loadBoxList(listRequester, pageNo, 10,true,list,object :ResultCallback<List<DeviceBoxInfoBean>>{
            override fun onSuccess(result: List<DeviceBoxInfoBean>?) {
                val first = pageNo == 1
                page = pageNo
                if (first) {
                    boxes.clear()
                }

                // oldSize and dataSize give the view the range that was inserted. For example,
                // with 10 boxes held and a page of 4, the call is onDataLoaded(10, 4, false,
                // true).
                val oldSize = boxes.size
                val dataSize = result!!.size
                if (dataSize > 0) {
                    boxes.addAll(result)
                }

                // An empty page means there is nothing more to load
                val noMore = result.isEmpty()
                rootView.onDataLoaded(oldSize, dataSize, first, !noMore)
            }

            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
                // The last flag tells the view whether it was a refresh (page 1) or a load-more
                // that failed.
                rootView.onLoadFailed(errCode,msg ?: "", pageNo == 1)
            }

        })
    }

    override fun start() {
        refresh()
    }

    override fun onBoxChanged(bean: DeviceBoxInfoBean?) {
        if (bean == null) {
            return
        }
        // With nothing listed there is no row to patch, so the change is saved and the whole list
        // is reloaded by the view.
        if(boxes.isEmpty()) {
            syncBox(bean)
            rootView.refreshBoxList()
            return
        }

        syncBox(bean)
        // The box is matched with indexOf, which uses the bean's equals. An unmatched box causes a
        // full refresh instead.
        val index = boxes.indexOf(bean)
        if(index != -1) {
            // Only the network type and state are copied onto the listed instance. The rest of its
            // data comes from the IoT fetch that follows.
            val lB = boxes[index]
            lB.networkType = bean.networkType
            lB.extra.state = bean.extra.state
            rootView.notifyBoxChanged(index)
            fetchBoxExtra(lB)
        }else {
            rootView.refreshBoxList()
        }
    }

    override fun checkBox(boxInfo: DeviceBoxInfoBean, scene: BoxListContract.CheckBoxScene) {
        rootView.showCheckLoading()
        requester.loadBoxIotInfo(listRequester,boxInfo, true,object : ResultCallback<DeviceBoxInfoBean> {
            override fun onSuccess(result: DeviceBoxInfoBean?) {
                result?.let {
                    boxInfo.extra = it.extra
                }
                rootView.hideCheckLoading()
                // The index is -1 when the checked box is not in the list.
                rootView.onBoxChecked(boxInfo, boxes.indexOf(boxInfo),scene)
            }

            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
                rootView.hideCheckLoading()
                rootView.showToast(R.string.m_devices_tips_request_iot_fail)
            }

        })

    }

    /**
     * Name and extra are copied onto the listed entry. The full refresh request is sent even when
     * a row was notified, and also when the bean is null.
     */
    override fun updateBox(bean: DeviceBoxInfoBean?) {
        if (bean != null) {
            val index = boxes.indexOf(bean)
            if (index != -1) {
                val box = boxes[index]
                box.extra = bean.extra
                box.name = bean.name
                rootView.notifyBoxChanged(index)
            }
        }
        rootView.refreshBoxList()
    }

    private fun fetchBoxExtra(box: DeviceBoxInfoBean) {
        requester.loadBoxIotInfo(listRequester,box, true,object : ResultCallback<DeviceBoxInfoBean> {
            override fun onSuccess(result: DeviceBoxInfoBean?) {
                result?.let {
                    box.extra = it.extra
                }
                // Passing the listed instance back makes indexOf find it, so its row is notified
                // and the list is refreshed.
                updateBox(box)
            }

            // Failures are ignored, so the row keeps the state copied in onBoxChanged.
            override fun onError(errCode: Int, msg: String?, throwable: Throwable?) {
            }
        })
    }

    private fun syncBox(bean: DeviceBoxInfoBean) {
        // A box without an id is not sent to the server.
        if(bean.id.isEmpty()) return

        requester.updateBox(bean,EmptyBooleanCallback())
    }

}
