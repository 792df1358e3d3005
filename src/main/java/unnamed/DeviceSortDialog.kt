/*
 * Shows a screen-wide dialog at the bottom of the screen for choosing whether devices are sorted
 * by alias name or by status. showSortBy first preselects the current order and only then installs
 * its change listener, so that listener reacts only to later choices. A different choice is passed
 * to switchSortBy and closes the dialog.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.rentetia.libdialog.R
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.rentetia.moduledevices.module.group.window.DeviceType
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class DeviceSortDialog(context: Context) :
    AnimatedDialog(context, R.style.libdialog_AppBaseDialog) {
    private var confirm: ((DeviceType, Int) -> Unit)? = null
    var switchSortBy: ((DeviceSortBy) -> Unit)? = null
    val binding: DeviceSortBinding by lazy {
        DeviceSortBinding.inflate(LayoutInflater.from(context))
    }

    init {
        initView()
        initWindowLevel()
    }

    /**
     * Both blocks edit the same attributes object, setting full screen width and then bottom
     * gravity; nothing is changed when the dialog has no window.
     */
    private fun initWindowLevel() {
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth()
        }?.apply {
            gravity = Gravity.BOTTOM
        }
    }

    private fun initView() {
        val view = binding.root
        setContentView(view)
        binding.ivClose.clickWithTrigger {
            dismiss()
        }
        // Row taps only check the matching radio button, so they reach the same change listener as
        // tapping the button itself.
        binding.llAliasName.clickWithTrigger {
            binding.rgSortBy.check(binding.rbAliasName.id)
        }
        binding.llStatus.clickWithTrigger {
            binding.rgSortBy.check(binding.rbStatus.id)
        }
    }

    fun showSortBy(sortBy: DeviceSortBy) {
        super.show()
        binding.rgSortBy.check(
            when (sortBy) {
                DeviceSortBy.ALIAS_NAME -> {
                    binding.rbAliasName.id
                }

                else -> {
                    binding.rbStatus.id
                }
            }
        )
        binding.rgSortBy.setOnCheckedChangeListener { group, checkedId ->
            val id = when (checkedId) {
                binding.rbAliasName.id -> {
                    DeviceSortBy.ALIAS_NAME
                }

                else -> {
                    DeviceSortBy.STATUS
                }
            }
            // Example: opened with STATUS, choosing the alias row gives ALIAS_NAME, which differs,
            // so the callback runs and the dialog closes; re-picking the current order keeps it
            // open.
            if (id != sortBy) {
                switchSortBy?.invoke(id)
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }
}
