/*
 * Builds a filter header from a layout binding, places a filter fragment inside its container and
 * adds the header to the given parent. The header also passes filter and promotion choices back to
 * the caller. The init block runs setupHeader, then bindTexts, then attaches the root view.
 * setupHeader sets the shared view model's category and source type before the child fragment is
 * committed. The caller registers callbacks with setFilterBack and setProFilterBack. Taps made
 * before a callback is set still switch the promotion text, but nothing is reported.
 */
package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.modelstorage.IZoneFilterHeadFragment

class CategoryFilterHeader(
    val fragment: Fragment,
    val catBean: CategoryInfoBean,
    parentView: ViewGroup,
    val userId: Long
) {
    val binding = CategoryFilterHeaderBinding.inflate(fragment.layoutInflater)
    private var filterBack: ((CategoryInfoBean, Int) -> Unit)? = null
    private var proFilterBack: ((Int?) -> Unit)? = null

    /**
     * Scoped to the host fragment, so any code asking the same provider for this class gets the
     * same instance.
     */
    val viewModel by lazy {
        ViewModelProvider(fragment).get(CategoryFilterViewModel::class.java)
    }

    init {
        setupHeader(binding)
        bindTexts()
        parentView.addView(binding.root)
    }

    fun setupHeader(headerBinding: CategoryFilterHeaderBinding) {
        viewModel.selectedCategory = catBean
        viewModel.fromType = ModelFromType.F_OTHER_SHARE
        val transaction = fragment.childFragmentManager.beginTransaction()
        transaction.replace(headerBinding.headerContainer.id, IZoneFilterHeadFragment())
        transaction.commitAllowingStateLoss()
        // Listens for the "filter" result on the child manager, tied to the host fragment's
        // lifecycle. A bundle whose "data" entry is missing or not a CategoryInfoBean is ignored.
        // A valid one is always reported with 0 as the second argument.
        fragment.childFragmentManager.setFragmentResultListener("filter", fragment) { _, bundle ->
            val catInfo = bundle.getSerializable("data") as? CategoryInfoBean
            catInfo?.let { filterBack?.invoke(it, 0) }
        }
    }

    fun setFilterBack(callback: (CategoryInfoBean, Int) -> Unit) {
        filterBack = callback
    }

    fun setProFilterBack(callback: (Int?) -> Unit) {
        proFilterBack = callback
    }

    fun bindTexts() {
        val proStartText = fragment.resources.getString(R.string.m_model_down_pro_filter)
        val proEndText = fragment.resources.getString(R.string.m_model_down_pro_filter_2)
        val proStrBuilder = SpannableString(proStartText + proEndText)
        // Only the trailing text is coloured. For example, with a 6-character start and a
        // 4-character end, the span covers offsets 6 to 10.
        proStrBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), com.rentetia.ui.R.color.colorPrimary)),
            proStartText.length,
            proStartText.length + proEndText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.proTv.text = proStrBuilder
        binding.proTv.clickWithTrigger {
            // Reports mode 2, then updatePromoVisibility(2) hides this text and shows the cancel
            // text.
            proFilterBack?.invoke(2)
            updatePromoVisibility(2)
        }

        val cancelStartText = fragment.resources.getString(R.string.m_model_down_pro_filter_3)
        val cancelEndText = fragment.resources.getString(com.rentetia.ui.R.string.cancel_text)
        // The three-space separator is why the span below starts at cancelStartText.length + 3
        // rather than at the end of the first text.
        val cancelStrBuilder = SpannableString(cancelStartText + "   " + cancelEndText)
        cancelStrBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), com.rentetia.ui.R.color.colorPrimary)),
            cancelStartText.length + 3,
            cancelStartText.length + 3 + cancelEndText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.cancelTv.text = cancelStrBuilder
        binding.cancelTv.clickWithTrigger {
            // Cancelling reports null instead of a mode, then shows the promotion text again
            // through mode 1.
            proFilterBack?.invoke(null)
            updatePromoVisibility(1)
            AnalyticsTracker.getInstance().trackEvent("26", userId.toString())
        }

        binding.managerCl.clickWithTrigger {
            RouteNavigator.instance.openProManager(fragment)
            AnalyticsTracker.getInstance().trackEvent("25", userId.toString())
        }
    }

    fun updateCounts(isMine: Boolean, count: Int) {
        // A count of zero or less hides the list, the promotion block and the manager block.
        // Otherwise isMine chooses which block is shown.
        binding.proLi.isVisible = count > 0
        binding.promotionCl.isVisible = (!isMine && count > 0)
        binding.managerCl.isVisible = (isMine && count > 0)
        // The string resource is used as a format pattern, with count as its only argument.
        val countStr = fragment.resources.getString(R.string.m_model_down_pro_manager_count).format(count)
        binding.countTv.text = countStr
    }

    /**
     * Only 1 shows proTv and only 2 shows cancelTv. Any other value hides both.
     */
    fun updatePromoVisibility(promo: Int) {
        binding.proTv.isVisible = (promo == 1)
        binding.cancelTv.isVisible = (promo == 2)
    }
}
