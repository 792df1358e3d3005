/*
 * Guards two homing actions, one for the XY axes and one for a single axis, behind one reused,
 * non-cancelable confirmation dialog and a 20-second repeat block. Each zero call first checks its
 * own pending flag and last confirmed timestamp and shows a toast if it is blocked. Otherwise it
 * opens the dialog, whose confirm button runs the caller's action and then rebuilds device data
 * through the resolved profile for the listener. The controller registers itself as a lifecycle
 * observer on the fragment, so the dialog is dismissed when the fragment is destroyed.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

class AxisBackController(
    context: BaseFragment,
    mDataControl: DataControl?,
    listener: Listener?,
) : DefaultLifecycleObserver {
    private var dataControl: DataControl? = mDataControl
    fun start() {
    }

    private var lastAxisTimestamp: Long = 0

    private var lastXyTimestamp: Long = 0

    private var xyZeroPending: Boolean = false


    private var zeroingAxis: Boolean = false

    private val debounceMillis = 20000L

    private var dialog: MessageDialog2? = null

    private var listener: Listener? = listener

    private val fragment: BaseFragment = context

    init {
        context.addLifecycleObserver(this)
    }

    interface Listener {
        fun onDataChanged(bean: DevicesUpdateBean)
    }

    /**
     * The dialog is built once and reused. The right-button action and message are rebound on
     * every call, so the latest backAction runs; if the dialog is already showing, only those two
     * change.
     */
    private fun showConfirmDialog(backAction: () -> Unit, msg: String) {
        if (dialog == null) {
            dialog = MessageDialog2(
                fragment.requireActivity(),
                msg,
                rightText = fragment.getString(R.string.m_devices_tip_axis_back_zero)
            )
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setCancelable(false)
        }
        dialog?.setRightClickAction { di, i ->
            di.dismiss()
            backAction()
        }
        dialog?.setMessageContent(msg)
        if (dialog?.isShowing == true) {
            return
        }
        dialog?.show()

    }

    private fun notifyListener(isAxisBack: Boolean) {
        listener?.let {
            // The profile is resolved from the current box info on every notification. Only the
            // last argument differs between the XY and single-axis paths.
            val profile = DeviceProfileResolver.resolveProfile(dataControl?.boxInfo)
            it.onDataChanged(
                profile.execute(dataControl?.boxInfo, zeroBack = true, xyBack = true, isAxisBack)
            )
        }
    }

    fun zeroXyAxis(backAction: () -> Unit) {
        // Blocked only when a dialog was opened before and a confirm happened less than 20000 ms
        // ago. For example, a confirm at 100000 and a call at 110000 gives 10000 < 20000, so the
        // toast shows; a call at 125000 proceeds.
        val needIntercept = xyZeroPending
                && System.currentTimeMillis() - lastXyTimestamp < debounceMillis
        if (needIntercept) {
            fragment.showToast(R.string.m_devices_tip_back_zero_axis2)
            return
        }

        showConfirmDialog(
            {
                backAction()
                notifyListener(false)
                lastXyTimestamp = System.currentTimeMillis()
            },
            fragment.getString(R.string.m_devices_tip_back_zero_axis_xy)
        )
        // Set as soon as the dialog is shown, before any confirm. The timestamp stays 0 until a
        // confirm, so the block only starts once a confirm has happened.
        xyZeroPending = true
    }

    fun zeroAxis(backAction: () -> Unit) {
        val needIntercept: Boolean =
            zeroingAxis && System.currentTimeMillis() - lastAxisTimestamp < debounceMillis
        if (needIntercept) {
            fragment.showToast(R.string.m_devices_tip_back_zero_axis2)
            return
        }

        showConfirmDialog(
            {
                backAction()
                notifyListener(true)
                lastAxisTimestamp = System.currentTimeMillis()
            },
            fragment.getString(R.string.m_devices_tip_back_zero_axis)
        )
        zeroingAxis = true
    }


    /**
     * Dismissing here keeps the dialog from outliving the fragment that owns it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dialog?.dismiss()
        super.onDestroy(owner)
    }
}
