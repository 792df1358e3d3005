/*
 * Shows a dialog where the user enters a whole-number price. While typing, it displays the
 * approximate currency value (the price divided by 100). On confirm, it checks the price against a
 * minimum before passing it to the purchase callback. The init block builds the views before
 * sizing the window. Every public setter writes through binding, which initViews assigns during
 * construction. A text watcher keeps the field normalized, and the same watcher also runs for text
 * set by setTotalPrice.
 */
package unnamed

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.modulemodel.R
import java.text.DecimalFormat

class PackagePurchaseDialog(mContext: BaseActivity, private val purchase: (Long) -> Unit) :
    Dialog(mContext, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    private lateinit var binding: PackagePriceBinding
    /**
     * This is the lower bound the confirm button enforces. It stays 1 until setMinPrice replaces
     * it.
     */
    private var minPrice = 1L

    private lateinit var rootView: View
    val activity = mContext

    init {
        // Must run before anything touches binding, because binding is lateinit and is assigned
        // only inside initViews.
        initViews()
        setupWindow()
    }

    fun getInputPrice(): Long {
        // Empty text, non-digits, or a number too large for Long all yield -1, which the confirm
        // handler reads as "no price entered".
        return binding.inputPrice.text.toString().toLongOrNull() ?: -1
    }

    fun getRateText(): String {
        if (AppConfig.isChina) {
            return "100 ≈ ¥1"
        } else {
            return "100 ≈ US$1"
        }
    }

    fun setupWindow() {
        setCancelable(true)
        // The back key dismisses the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false)
        val window = window
        val windowParams = window?.attributes
        windowParams?.run {
            width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(50F)
        }
        windowParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun initViews() {
        binding = PackagePriceBinding.inflate(LayoutInflater.from(context))
        rootView = binding.root
        binding.cancelButton.clickWithTrigger {
            dismiss()
        }
        binding.confirmButton.clickWithTrigger {
            val price = getInputPrice()
            // Example: with minPrice 5, an input of "3" shows the too-low tip. An empty field
            // gives -1, which shows the single-price tip instead.
            if (price < minPrice) {
                val tip = if (price == -1L) {
                    R.string.m_model_tip_single_price
                } else {
                    R.string.m_model_tip_package_low
                }
                activity.showToast(tip)
            } else {
                // The callback receives the price before the dialog is dismissed.
                purchase(price)
                dismiss()
            }
        }
        setContentView(rootView)

        binding.inputPrice.filters =
            binding.inputPrice.filters?.run {
                plus(RegexInputFilter("^[0-9]*$"))
            }
        binding.inputPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Normalizes the input: drops leading zeros and clears a zero value
                val newS = s?.let { it.toString().toLongOrNull()?.takeIf { value -> value != 0L }?.toString() ?: "" }
                if ("$s" != newS) {
                    // setText re-enters afterTextChanged with the cleaned text, which then passes
                    // the check above and updates the approximate price. The return prevents that
                    // update from running twice. The caret is moved to the end so typing continues
                    // after the last digit.
                    binding.inputPrice.setText(newS)
                    binding.inputPrice.setSelection(binding.inputPrice.text.toString().length)
                    return
                }
                val price = s?.toString()?.toLongOrNull()
                if (price == null || price == 0L) binding.approxPriceText.text = ""
                else binding.approxPriceText.text = formatApproxPrice(price)
            }
        })
        binding.rateText.text = getRateText()
    }

    /**
     * Example: 150 gives "≈ ¥1.5" and 12345 gives "≈ US$123.45". The "#.##" pattern drops trailing
     * zeros, so 100 gives "≈ ¥1".
     */
    fun formatApproxPrice(price: Long): String {
        return if (AppConfig.isChina) {
            "≈ ¥" + DecimalFormat("#.##").format(price / 100F)
        } else {
            "≈ US$" + DecimalFormat("#.##").format(price / 100F)
        }
    }

    fun setTotalPrice(totalPrice: Long) {
        // This goes through the text watcher, so 0 clears the field and any other value also
        // refreshes the approximate-price text.
        binding.inputPrice.setText("" + totalPrice)
    }

    fun setMinPrice(modelSize: Long) {
        this.minPrice = modelSize
        // For example, 5 gives the hint "5~9999999". The confirm handler checks only the lower
        // bound.
        binding.inputPrice.hint = String.format("%d~9999999", modelSize)
    }

    fun showPackagePriceEdit() {
        binding.titleText.setText(R.string.m_model_package_price_edit)
    }
}
