/*
 * Holds two separate filter selections, one for cloud and one for local, each made of a start
 * time, an end time and a set of device IDs, where -1 marks an unset time. cloudModeLive selects
 * which of the two getDeviceIds, getTimeRange and updateSelection read or write. updateSelection
 * also posts a pair of the current mode and whether anything is selected. The class also carries a
 * pending-notice flag and a sync flag as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DeviceFilterViewModel : ViewModel() {

    var cloudStartTime: Long = -1L
    var cloudEndTime: Long = -1L
    val cloudDeviceIds: HashSet<String> = hashSetOf()
    var localStartTime: Long = -1L
    var localEndTime: Long = -1L
    val localDeviceIds: HashSet<String> = hashSetOf()


    //true:云端，false:本地
    val _cloudMode = MutableLiveData<Boolean>()
    val cloudModeLive: LiveData<Boolean> = _cloudMode

    fun setCloudMode(isCloud: Boolean) {
        _cloudMode.value = isCloud
    }

    fun getDeviceIds(): Set<String> {
        // A mode that was never set counts as local, because only an exact true selects cloud.
        return if (cloudModeLive.value == true) {
            // The mutable set itself is returned, so later updates to the selection show through
            // it.
            cloudDeviceIds
        } else {
            localDeviceIds
        }
    }

    fun getTimeRange(): Pair<Long, Long> {
        return if (cloudModeLive.value == true) {
            cloudStartTime to cloudEndTime
        } else {
            localStartTime to localEndTime
        }
    }

    /**
     * Unlike the getters, this checks the mode given by the caller rather than the current mode.
     */
    fun hasSelection(isCloud: Boolean): Boolean {
        return if (isCloud) {
            cloudStartTime != -1L || cloudEndTime != -1L || cloudDeviceIds.isNotEmpty()
        } else {
            localStartTime != -1L || localEndTime != -1L || localDeviceIds.isNotEmpty()
        }
    }

    fun updateSelection(
        startTime: Long,
        endTime: Long,
        fDeviceIds: Set<String>,
        notify: Boolean
    ) {
        if (cloudModeLive.value == true) {
            cloudStartTime = startTime
            cloudEndTime = endTime
            // Clearing before addAll replaces the old selection instead of merging it.
            cloudDeviceIds.clear()
            cloudDeviceIds.addAll(fDeviceIds)
            // For example, start -1, end -1 and no IDs post (true, false); any set time or any ID
            // makes the second value true.
            _selectionResult.value = true to
                    !(startTime == -1L && endTime == -1L && fDeviceIds.isEmpty())
        } else {
            localStartTime = startTime
            localEndTime = endTime
            localDeviceIds.clear()
            localDeviceIds.addAll(fDeviceIds)
            _selectionResult.value = false to
                    !(startTime == -1L && endTime == -1L && fDeviceIds.isEmpty())
        }
    }


    //true:云端，false:本地
    val _selectionResult = MutableLiveData<Pair<Boolean, Boolean>>()
    val selectionResultLive: LiveData<Pair<Boolean, Boolean>> = _selectionResult


    val _pendingNotice = MutableLiveData<Boolean>()
    val pendingNoticeLive: LiveData<Boolean> = _pendingNotice

    fun setPendingNotice(r: Boolean) {
        _pendingNotice.value = r
    }


    val _syncFlag = MutableLiveData<Boolean>()
    val syncFlagLive: LiveData<Boolean> = _syncFlag

    fun updateSyncFlag(r: Boolean) {
        // The flag works as a sticky OR: a null value counts as false, and once it is true only
        // setSyncFlag can clear it.
        _syncFlag.value = syncFlagLive.value ?: false || r
    }

    fun setSyncFlag(r: Boolean) {
        _syncFlag.value = r
    }
}
