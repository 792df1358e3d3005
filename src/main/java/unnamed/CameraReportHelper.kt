/*
 * Records each step of a camera connection attempt as an analytics event, tagging every event with
 * the attempt's connect id, device name and device model. reportOpenCamera and reportReopenCamera
 * start an attempt by generating a fresh connect id and storing it in currentDevice, pushing the
 * prior attempt into previousDevice. The other report methods look up that stored attempt and
 * forward to reportCameraConnectStep, which builds the JSON properties and tracks the event
 * through SensorsDataAPI. Most step methods do nothing until an open call has set currentDevice,
 * and several also require the given device name to match it. ICE state reports are tied to up to
 * two cached hash values, so reports from an older connection keep the connect id they were first
 * bound to.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.PeerConnection
import java.util.UUID
import kotlin.LazyThreadSafetyMode

/**
 * The private constructor leaves instance as the only way to reach the shared state.
 */
class CameraReportHelper private constructor() {

    /**
     * Attempt that was current before the latest open or reopen; kept so a close for that device
     * can still be reported under its own connect id.
     */
    private var previousDevice: Triple<String, String, String?>? = null
    /**
     * Attempt in progress as (connectId "eventType,uuid", deviceName, deviceModel); null until an
     * open call, and null again after reportCameraClose clears it.
     */
    private var currentDevice: Triple<String, String, String?>? = null

    /**
     * Two slots binding an ICE hash value to the attempt that was current when that hash was first
     * seen; primary holds the older binding.
     */
    private var primaryHashDevice: Pair<Int, Triple<String, String, String?>>? = null
    private var secondaryHashDevice: Pair<Int, Triple<String, String, String?>>? = null

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the single instance once even if several threads read
         * instance first; the lock covers only creation.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CameraReportHelper() }
        val instance: CameraReportHelper by lazyInstance
    }

    fun reportCameraClose(
        deviceName: String,
        doClose: Boolean,
        isLiving: Boolean,
        isConnecting: Boolean,
        failCode: String
    ) {
        // previousDevice is checked first, so if both slots hold the same device name the close is
        // attributed to the older attempt.
        val targetDevice = when {
            previousDevice?.second == deviceName -> previousDevice
            currentDevice?.second == deviceName -> currentDevice
            else -> null
        }
        if (targetDevice != null) {
            // Reason codes: 1 while living, 2 while connecting but not living, 3 otherwise.
            // failCode is sent only with 3, e.g. isLiving=false, isConnecting=false, failCode "E1"
            // gives op_detail 3 and fail_reason E1.
            val reason = if (isLiving) "1" else if (isConnecting) "2" else "3"
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "close_camera",
                opDetail = reason,
                failReason = if (reason == "3") failCode else "",
                objType = if (doClose) "1" else "0"
            )
        }
        // Clears only the first slot whose name matches, again preferring previousDevice; a name
        // matching neither slot changes nothing.
        when (deviceName) {
            previousDevice?.second -> {
                previousDevice = null
            }
            currentDevice?.second -> {
                currentDevice = null
            }
        }
    }

    fun reportWebrtcFailure(deviceName: String, failCode: String, failReason: String) {
        val targetDevice = currentDevice
        // Reported only when deviceName matches the current attempt; a failure naming the previous
        // attempt is dropped.
        if (targetDevice?.second == deviceName) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "webrtc_failure",
                opDetail = failCode,
                failReason = failReason
            )
        }
    }

    /**
     * r is passed through unchanged as opResult.
     */
    fun reportCreatePeer(r: String) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "create_peer",
                r
            )
        }
    }

    fun reportIceServerReqResult(r: String) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "ice_server_req_result",
                r
            )
        }
    }

    /**
     * Start markers carry no result; the matching result method sends its r as opResult.
     */
    fun reportIceServerReqStart() {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "ice_server_req_start"
            )
        }
    }

    fun reportJoinStart() {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(targetDevice.first, targetDevice.second, targetDevice.third, "signal_join_start")
        }
    }

    /**
     * A null failReason means success and gives opResult 1; any non-null text gives 0 and is also
     * sent as fail_reason.
     */
    fun reportSignalJoin(failReason: String?) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "signal_join",
                if (failReason == null) "1" else "0",
                failReason = failReason
            )
        }
    }

    fun reportMqttAuthResult(r: String) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "mqtt_auth_result",
                r
            )
        }
    }

    fun reportMqttAuthStart() {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "mqtt_auth_start"
            )
        }
    }

    fun reportOpenCamera(eventType: Int, autoPlay: Boolean, deviceName: String, deviceModel: String?) {
        // eventType and a random UUID joined by a comma, e.g. eventType 1 gives "1,<uuid>", which
        // reportCameraConnectStep later splits back into event_type and connect_id.
        val connectId = "$eventType,${UUID.randomUUID()}"
        previousDevice = currentDevice
        currentDevice = Triple(connectId, deviceName, deviceModel)
        // opResult 1 marks the open as successful; objType 0 means autoPlay, 1 a manual open.
        reportCameraConnectStep(
            connectId,
            deviceName,
            deviceModel,
            "open_camera",
            "1",
            objType = if (autoPlay) "0" else "1"
        )
    }

    fun reportOpenCameraFailure(
        eventType: Int,
        autoPlay: Boolean,
        deviceName: String,
        deviceModel: String?,
        failReason: String
    ) {
        val connectId = "$eventType,${UUID.randomUUID()}"
        // Unlike reportOpenCamera, the failed attempt replaces currentDevice without moving the
        // old one into previousDevice, so a later close of that older attempt can no longer be
        // matched.
        currentDevice = Triple(connectId, deviceName, deviceModel)
        reportCameraConnectStep(
            connectId,
            deviceName,
            deviceModel,
            "open_camera",
            "0",
            objType = if (autoPlay) "0" else "1",
            failReason = failReason
        )
    }

    /**
     * Open and close of the live stream each use one event name, with success and failure told
     * apart by opResult 1 or 0 plus fail_reason.
     */
    fun reportLiveStreamClose(deviceName: String) {
        val targetDevice = currentDevice
        if (targetDevice?.second == deviceName) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "live_stream_close",
                "1"
            )
        }
    }

    fun reportLiveStreamCloseFailure(deviceName: String, failReason: String) {
        val targetDevice = currentDevice
        if (targetDevice?.second == deviceName) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "live_stream_close",
                "0",
                failReason = failReason
            )
        }
    }

    fun reportLiveStreamOpen(deviceName: String) {
        val targetDevice = currentDevice
        if (targetDevice?.second == deviceName) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "live_stream_open",
                "1"
            )
        }
    }

    fun reportLiveStreamOpenFailure(deviceName: String, failReason: String) {
        val targetDevice = currentDevice
        if (targetDevice?.second == deviceName) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "live_stream_open",
                "0",
                failReason = failReason
            )
        }
    }

    /**
     * Sends any caller-chosen event name for the current attempt, with no result, detail or reason
     * fields.
     */
    fun reportEvent(event: String) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                event
            )
        }
    }

    /**
     * 最大不超过两个HashCode缓存
     */
    fun reportIceConnectionState(
        state: PeerConnection.IceConnectionState?,
        opDetail: String?,
        hashV: Int
    ) {
        // Looks up which attempt this hash is already bound to; primary is checked before
        // secondary.
        var targetDevice = when {
            primaryHashDevice?.first == hashV -> primaryHashDevice?.second
            secondaryHashDevice?.first == hashV -> secondaryHashDevice?.second
            else -> null
        }
        // An unseen hash is bound to the current attempt: the first free slot is filled, and when
        // both are taken the primary entry is dropped, e.g. hashes A, B, C arriving in turn end as
        // primary B, secondary C. With no current attempt nothing is bound.
        if (targetDevice == null && currentDevice != null) {
            when {
                primaryHashDevice == null -> primaryHashDevice =
                    hashV to currentDevice!!.copy()
                secondaryHashDevice == null -> secondaryHashDevice =
                    hashV to currentDevice!!.copy()
                else -> {
                    primaryHashDevice = secondaryHashDevice
                    secondaryHashDevice = hashV to currentDevice!!.copy()
                }
            }
            targetDevice = currentDevice!!.copy()
        }

        // A null state or any state not listed here sends nothing, although a new hash has already
        // been bound above.
        val iceState = when (state) {
            PeerConnection.IceConnectionState.CHECKING -> "checking"
            PeerConnection.IceConnectionState.CONNECTED -> "connected"
            PeerConnection.IceConnectionState.COMPLETED -> "completed"
            PeerConnection.IceConnectionState.FAILED -> "failed"
            PeerConnection.IceConnectionState.DISCONNECTED -> "disconnected"
            PeerConnection.IceConnectionState.CLOSED -> "closed"
            PeerConnection.IceConnectionState.NEW -> "new"
            else -> null
        }
        if (iceState != null) {
            // The report uses a fresh lookup in the slots, so it goes out only for a hash now
            // bound; opResult carries the state name and opDetail the caller's detail.
            val targetDevice1 = when {
                primaryHashDevice?.first == hashV -> primaryHashDevice?.second
                secondaryHashDevice?.first == hashV -> secondaryHashDevice?.second
                else -> null
            }
            if (targetDevice1 != null) {
                reportCameraConnectStep(
                    targetDevice1.first,
                    targetDevice1.second,
                    targetDevice1.third,
                    "iceconnection_state",
                    iceState,
                    opDetail
                )
            }
        }

    }

    /**
     * Starts a new attempt for the same device and model; without a current attempt nothing
     * happens.
     */
    fun reportReopenCamera(eventType: Int, autoPlay: Boolean) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            val lastConnectId = targetDevice.first
            val connectId = "$eventType,${UUID.randomUUID()}"
            previousDevice = currentDevice
            currentDevice = Triple(connectId, targetDevice.second, targetDevice.third)
            // opDetail carries the whole replaced connect id, e.g. "1,abc", linking the new
            // attempt to the one before it.
            reportCameraConnectStep(
                connectId,
                targetDevice.second,
                targetDevice.third,
                "open_camera",
                "1",
                opDetail = lastConnectId,
                objType = if (autoPlay) "0" else "1"
            )
        }
    }

    fun reportLiveVideoPlay(deviceName: String, iceMode: String, fps: Double) {
        // Zero or negative frame rates are not reported; fps goes in op_detail as its Double text,
        // e.g. "25.0", and the ICE mode travels in the fail_reason field.
        if (fps > 0) {
            val targetDevice = currentDevice
            if (targetDevice?.second == deviceName) {
                val targetDevice1 = currentDevice
                if (targetDevice1 != null) {
                    reportCameraConnectStep(
                        targetDevice1.first,
                        targetDevice1.second,
                        targetDevice1.third,
                        "live_vedio_play",
                        opDetail = fps.toString(),
                        failReason = iceMode
                    )
                }
            }
        }
    }

    fun reportWebsocketEstablish(failReason: String?) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            // Same rule as reportSignalJoin: null failReason gives opResult 1, anything else gives
            // 0.
            reportCameraConnectStep(
                targetDevice.first,
                targetDevice.second,
                targetDevice.third,
                "websocket_establish",
                opResult = if (failReason == null) "1" else "0",
                failReason = failReason
            )
        }
    }

    fun reportCameraPlaySuccess(deviceName: String, iceMode: String) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            // Only the current attempt's device is reported; iceMode is sent as op_detail.
            if (deviceName == targetDevice.second) {
                reportCameraConnectStep(
                    targetDevice.first,
                    targetDevice.second,
                    targetDevice.third,
                    "camera_play_success",
                    opDetail = iceMode
                )
            }
        }
    }

    fun reportCameraStreamSuccess(deviceName: String, isFirst: Boolean) {
        val targetDevice = currentDevice
        if (targetDevice != null) {
            if (deviceName == targetDevice.second) {
                // isFirst true sends op_detail 1, false sends 0.
                reportCameraConnectStep(
                    targetDevice.first,
                    targetDevice.second,
                    targetDevice.third,
                    "camera_stream_success",
                    opResult = "1",
                    opDetail = if (isFirst) "1" else "0"
                )
            }
        }
    }

    // event 事件名
    // opResult 事件结果，0失败，1成功
    // opDetail 事件详细说明
    // failReason 事件失败原因
    // objType 对象类型
    // connectId,deviceName,deviceModel 追踪性
    fun reportCameraConnectStep(
        connectId: String,
        deviceName: String,
        deviceModel: String?,
        event: String,
        opResult: String? = null,
        opDetail: String? = null,
        failReason: String? = null,
        objType: String? = null
    ) {
        // All arguments are formatted into one message passed to LogUtils.e before any properties
        // are built.
        LogUtils.e(
            "SensorCameraReportHelper cameraConnectStep(event: $event, opResult: $opResult, opDetail: $opDetail, failReason: $failReason, objType: $objType, connectId: $connectId, deviceName: $deviceName, deviceModel: $deviceModel)"
        )

        try {
            // connectId 形如 "eventType,uuid"
            val connectIdPair = connectId.split(",")
            val connectType = connectIdPair[0]
            val connectId2 = connectIdPair[1]
            val properties = JSONObject()
            properties.put("connect_id", connectId2)
            properties.put("device_name", deviceName)
            // Type 1 maps to camera_mqtt_connect and any other type, e.g. 2, to camera_connect.
            properties.put(
                "event_type",
                if (connectType == "1") "camera_mqtt_connect" else "camera_connect"
            )
            // Null optional arguments are left out of the properties rather than sent as null
            // values.
            if (deviceModel != null) {
                properties.put("device_model", deviceModel)
            }
            if (objType != null) {
                properties.put("obj_type", objType)
            }
            if (opResult != null) {
                properties.put("op_result", opResult)
            }
            if (opDetail != null) {
                properties.put("op_detail", opDetail)
            }
            if (failReason != null) {
                properties.put("fail_reason", failReason)
            }
            // Tracks under the caller's event name, so each step becomes its own analytics event.
            SensorsDataAPI.sharedInstance().track(event, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
