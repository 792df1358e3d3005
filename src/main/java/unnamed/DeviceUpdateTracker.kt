/*
 * Keeps a queue of device updates that are waiting for confirmation and checks them against each
 * new device property report. Callers add updates, then call resolveUpdates whenever a report
 * arrives. Each queued entry is judged confirmed, still pending or timed out by checkUpdateStatus,
 * which subclasses may override. Confirmed and timed-out entries are removed and passed to the
 * listener.
 */
package unnamed

import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.IotCommonPropertyInfo

open class DeviceUpdateTracker {
    /**
     * Entries are kept in insertion order, and a re-added entry moves to the end.
     */
    private val pendingUpdates = mutableListOf<DevicesUpdateBean>()
    private var listener: UpdateListener? = null

    interface UpdateListener {
        fun onResult(isSuccess: Boolean, updateBean: DevicesUpdateBean)
    }

    fun setListener(listener: UpdateListener) {
        this.listener = listener
    }

    /**
     * 添加更新记录
     */
    fun addUpdates(vararg updateBean: DevicesUpdateBean) {
        // Matching uses the bean's equals. An equal entry that is already queued is removed and
        // the new instance is appended, so the queue holds at most one of each.
        updateBean.forEach {
            val index = pendingUpdates.indexOf(it)
            if (index != -1) {
                pendingUpdates.removeAt(index)
                pendingUpdates.add(it)
            } else {
                pendingUpdates.add(it)
            }
        }
    }

    /**
     * 根据设备通信更新状态
     */
    fun resolveUpdates(iotInfoBean: IotCommonPropertyInfo?) {
        // 迭代更新队列，验证更新结果
        val iterator = pendingUpdates.iterator()
        // The iterator's remove is used so that entries can be dropped while the loop runs. Each
        // entry is removed before the listener is called.
        while (iterator.hasNext()) {
            val next = iterator.next()
            // 检查更新的状态
            when (checkUpdateStatus(next, iotInfoBean)) {
                // Pending entries stay queued for the next report.
                0 -> continue // 更新未完成
                1 -> {
                    // 更新成功
                    iterator.remove()
                    listener?.onResult(true, next)
                }

                else -> {
                    // 已超时
                    iterator.remove()
                    listener?.onResult(false, next)
                }
            }
        }
    }

    fun clearListener() {
        listener = null
    }

    fun clearUpdates() {
        pendingUpdates.clear()
    }

    /** The keys whose result checkUpdateStatus below decides from the device state. */
    protected val stateCheckedKeys = setOf("print", "pause", "stop", "error", "localprint")

    /**
     * 检查是否收到更新结果
     * @return 0 - 未收到，1 - 已收到, -1 - 已超时
     */
    open fun checkUpdateStatus(
        updateBean: DevicesUpdateBean,
        iotInfoBean: IotCommonPropertyInfo?
    ): Int {
        // A key that matches no branch falls through to return 0, so such an entry stays queued
        // until clearUpdates is called.
        when (updateBean.keyName) {
            "print" -> {
                // A null report compares the stored printId with null. A mismatch times out once
                // 60,000 ms have passed since updateBean.time.
                return if (updateBean.printId == iotInfoBean?.printId) {
                    1
                } else {
                    if (System.currentTimeMillis() - updateBean.time >= 60_000) {
                        -1
                    } else {
                        0
                    }
                }
            }

            "pause" -> {
                // 暂停：根据当前的状态来判断
                // 1、本地状态与期望一致
                // 2、超时
                if (updateBean.keyValue as Int == 0
                    && (iotInfoBean?.state == 1 || iotInfoBean?.state == 8)
                ) {
                    return 1
                }
                if (updateBean.keyValue as Int == 1
                    && (iotInfoBean?.state == 5 || iotInfoBean?.state == 6)
                ) {
                    return 1
                }
                return if (System.currentTimeMillis() - updateBean.time >= 30_000) {
                    -1
                } else {
                    0
                }
            }

            "stop" -> {
                // 终止：根据当前的状态来判断
                // 1、本地状态与期望一致
                // 2、超时
                if (iotInfoBean is DevicesIotInfoBean) {
                    return if (iotInfoBean.state == 4
                        || iotInfoBean.state == 7
                        || (iotInfoBean.state == 0 && iotInfoBean.printId.isEmpty())
                    ) {
                        1
                    } else {
                        // 3分钟超时
                        if (System.currentTimeMillis() - updateBean.time >= 180_000) {
                            -1
                        } else {
                            0
                        }
                    }
                } else {
                    if (iotInfoBean?.state == 4
                        || iotInfoBean?.state == 7
                        || (iotInfoBean?.state == 0 && iotInfoBean.printId.isEmpty())
                    ) {
                        return 1
                    } else {
                        if (System.currentTimeMillis() - updateBean.time >= 30_000) {
                            return -1
                        }
                        return 0
                    }
                }
            }

            "error" -> {
                // For example, an entry stamped 12,000 ms ago whose report still shows a non-zero
                // error passes the 10,000 ms limit and returns -1.
                return if (iotInfoBean?.error == 0) {
                    1
                } else {
                    if (System.currentTimeMillis() - updateBean.time >= 10_000) {
                        -1
                    } else {
                        0
                    }
                }
            }

            "localprint" -> {
                // Same rule as "print": a matching printId succeeds, otherwise the entry times out
                // after 60,000 ms.
                return if (updateBean.printId == iotInfoBean?.printId) {
                    1
                } else {
                    if (System.currentTimeMillis() - updateBean.time >= 60_000) {
                        -1
                    } else {
                        0
                    }
                }
            }
        }
        return 0
    }
}
