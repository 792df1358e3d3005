package com.rentetia.imagemodel

import androidx.lifecycle.ViewModel
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagemodel.view.CameraDirectionView
import kotlin.math.roundToInt

/**
 * The shooting state of the photo-modelling screen: the shots taken, the gear, and for each of the
 * three tilt groups one flag per slot around the circle. Group 2 has half the slots of the others.
 */
class ImageModelController : ViewModel() {
    val dataList = ArrayList<CameraInfoBean>()
    val angleFlags = HashMap<Int, ArrayList<Boolean>>()
    var gear = 2
    var draftId = 0L
    private var totalCount = 12
    private var focusRadius = 0f
    private var focusY = 0f
    private var currentAngle = 0
    private var currentView: CameraDirectionView? = null

    private fun slotCount(group: Int) = if (group == 2) totalCount / 2 else totalCount

    fun getTotalCount() = totalCount

    fun setTotalCount(count: Int) {
        totalCount = count
    }

    /** The heading in degrees reported by the camera view. */
    fun setFocusRadius(r: Float) {
        focusRadius = r
    }

    /** The tilt in degrees reported by the camera view. */
    fun setFocusY(y: Float) {
        focusY = y
    }

    fun getTiltAngle() = focusY

    fun setCurrentAngle(group: Int) {
        currentAngle = group
    }

    fun setCurrentView(view: CameraDirectionView) {
        currentView = view
        view.setAngle(focusRadius, false)
    }

    fun initAngles() {
        for (group in 0..2) {
            angleFlags[group] = ArrayList(List(slotCount(group)) { false })
        }
    }

    fun resetAngles() {
        angleFlags.clear()
    }

    /** The slot of a heading within a group's circle. */
    fun toRealAngle(group: Int, tempAngle: Float): Int {
        val count = slotCount(group)
        val heading = ((tempAngle % 360f) + 360f) % 360f
        return (heading / (360f / count)).roundToInt() % count
    }

    fun bindDirectionView(group: Int, view: CameraDirectionView) {
        view.updateSelection(group == currentAngle && view === currentView, slotCount(group))
        view.setDataList(angleFlags[group])
    }

    /** Marks the slots of the group's shots as taken and shows how many are. */
    fun refreshDirectionView(view: CameraDirectionView, group: Int) {
        val flags = angleFlags[group] ?: return
        dataList.filter { it.angle == group && it.realAngle in flags.indices }.forEach { flags[it.realAngle] = true }
        view.setCurrentPage(flags.count { it })
        view.invalidate()
    }

    /** Free mode has no slots: the view shows only the shot count, large. */
    fun setFreeMode(free: Boolean, view: CameraDirectionView) {
        view.setLargeMode(free)
    }

    fun clearData() {
        dataList.clear()
    }
}
