/*
 * Builds a search box inside a given container and hands its result back through one callback. The
 * constructor inflates the layout, wires the text watcher and buttons, then focuses the field and
 * shows the keyboard once the lifecycle scope runs. Cancel reports null. Confirm reports the
 * trimmed text and removes the view.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.rentetia.libutils.KeyboardUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchInputView(

    lifecycle: Lifecycle,
    private val rootView: ViewGroup,
    back: (String?) -> Unit,
) {

    private var binding: SearchInputBinding

    val isAttached get() = binding.root.isAttachedToWindow

    init {
        binding = SearchInputBinding.inflate(LayoutInflater.from(rootView.context), rootView, false)
        rootView.addView(binding.root)
        setupInput()
        // The clear icon empties the field, which runs the watcher below and hides the icon again.
        binding.mPsIvClean.clickWithTrigger { clearInput(it) }
        // The lifecycle's coroutine scope cancels this job when the lifecycle is destroyed, so the
        // delayed focus does not run on a dead screen.
        lifecycle.coroutineScope.launch {
            // Focus the input and show the keyboard after a short delay
            delay(500)
            with(binding.inputEdit) {
                isFocusable = true
                requestFocus()
                KeyboardUtils.showSoftInput(binding.inputEdit)
            }
        }
        binding.cancelText.clickWithTrigger {
            notifyBack(back, it)
        }
        binding.confirmText.clickWithTrigger {
            submitText(back, it)
        }
    }

    /**
     * Re-adds the inflated root only when it has no parent; adding a view that already has a
     * parent throws.
     */
    fun ensureAttached() {
        if (binding.root.parent == null) {
            rootView.addView(binding.root)
        }
    }

    private fun setupInput() {
        binding.inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(binding.measureText.textSize))
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Mirrors the input into the measuring view, whose text size is then copied back
                // in afterTextChanged.
                binding.measureText.text = binding.inputEdit.text
            }

            override fun afterTextChanged(s: Editable?) {
                binding.inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(binding.measureText.textSize))
                val length = s?.length ?: 0
                // Counts the raw, untrimmed text: "ab" keeps confirm disabled and "abc" enables
                // it. Three spaces also enable it, but submitText then does nothing because the
                // trimmed text is empty.
                val lenEnough = length > 2
                binding.mPsIvClean.isVisible = lenEnough
                binding.confirmText.isEnabled = lenEnough
            }

        })
        binding.inputEdit.filters = binding.inputEdit.filters?.plus(BlankInputFilter())
    }

    private fun scaleSize(size: Float): Float {
        return size
    }

    private fun clearInput(v: AppCompatImageView) {
        binding.inputEdit.setText("")
    }

    private fun notifyBack(back: (String?) -> Unit, v: AppCompatTextView) {
        back.invoke(null)
    }

    /**
     * Blank input leaves the view in place and calls back nothing. The view is removed before the
     * callback runs.
     */
    private fun submitText(back: (String?) -> Unit, v: AppCompatTextView) {
        if (binding.inputEdit.text.toString().trim().isNotEmpty()) {
            rootView.removeView(binding.root)
            back.invoke(binding.inputEdit.text.toString().trim())
        }
    }

}
