/*
 * Shows a page with two option views that each open a PageJumpDialog in a different mode. The
 * dialog hands back two picked values, and they are sent to the registered listener as a pair of
 * DevicesUpdateBean updates. If no listener has been set when the pick arrives, the values are not
 * delivered anywhere.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean

/**
 * 出进料详情！
 */
class FeedTempHolder(
    private val context: Context,
    private var dataControl: DataControl?,
    private val item: CommonItemBean?,
    parentView: ConstraintLayout,
) :
    BasePage(parentView) {
    /**
     * The binding is lazy, but init reaches it through bindClicks, so the layout is inflated
     * during construction.
     */
    val binding: FeedTempBinding by lazy { inflateBinding(context) }

    /**
     * This stays null until setSubmitListener is called, and the safe call in onTemperaturesPicked
     * skips any picks made before then.
     */
    private var submitListener: OnSubmitListener? = null

    init {
        bindClicks()
    }

    private fun inflateBinding(context: Context): FeedTempBinding {
        return FeedTempBinding.inflate(LayoutInflater.from(context))
    }

    private fun bindClicks() {
        binding.firstOptionView.clickWithTrigger(block = ::onFirstOptionClick)
        binding.secondOptionView.clickWithTrigger(block = ::onSecondOptionClick)
    }

    /**
     * The first option opens the picker in mode 1 and the second in mode 0; PageJumpDialog decides
     * what each mode shows.
     */
    private fun onFirstOptionClick(view: View) {
        showPicker(1)
    }

    private fun onSecondOptionClick(view: View) {
        showPicker(0)
    }

    /**
     * Sends first as the "feed" value and second as "feedStateTemp2" in one submit call, each
     * stamped with its own current-time read.
     */
    private fun onTemperaturesPicked(first: Int, second: Int) {
        submitListener?.submit(
            DevicesUpdateBean("feed", first, time = System.currentTimeMillis()),
            DevicesUpdateBean("feedStateTemp2", second, time = System.currentTimeMillis())
        )
    }

    override fun updateTitle() {
        super.updateTitle()
        // Uses the item's name unless it is null or blank, and otherwise falls back to the default
        // out-or-in title string.
        getContainerView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            item?.name?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.m_devices_out_or_in_title)
    }

    fun setSubmitListener(onSubmitListener: OnSubmitListener) {
        this.submitListener = onSubmitListener
    }

    override fun getRootView(): View = binding.root

    fun showPicker(mode: Int) {
        val dialog = PageJumpDialog(context, dataControl, mode)
        dialog.setSubmit(::onTemperaturesPicked)
        dialog.show()
    }

    interface OnSubmitListener {
        fun submit(vararg update: DevicesUpdateBean)
    }
}
