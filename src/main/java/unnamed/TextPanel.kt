/*
 * Builds a text-editing panel with a row holding the text input, the vertical-layout checkbox and
 * the confirm button, and below it the containers for the font picker and the change panel. It
 * sends user actions to callbacks that the editor sets. The bound sticker, the text size and the
 * typeface id are shared between the listeners and bindSticker. bindSticker must come before
 * showEditMode, because the focus listener only reports edit mode while a sticker is bound.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import com.rentetia.weights.StickerChangeItemPanel
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.FontPickerController

/**
 * Text tab of the moon-lamp editor: the typed text, vertical layout, the font list, and the
 * move/scale/rotate rows of the selected text sticker.
 */
class TextPanel(
    context: AppCompatActivity,
    parentView: ContainerParentView,
    private val widgetType: Int
) : CommonContainerBottomBaseView(context, parentView) {

    private val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val input = AppCompatEditText(context)
    private val verticalBox = AppCompatCheckBox(context)
    private val confirm = AppCompatTextView(context).apply { text = context.getString(android.R.string.ok) }
    private val fontLayout = FrameLayout(context)
    private val changeLayout = FrameLayout(context)
    private val fontPicker = FontPickerController(context, fontLayout, widgetType)
    private val changePanel = StickerChangeItemPanel(context, changeLayout, widgetType)

    /**
     * Starts at 24dp in pixels. bindSticker replaces it with the sticker's size, and it is sent
     * with every non-empty text to textSizeCallback.
     */
    private var textSize = DensityUtils2.dp2px(24f).toFloat()
    private var typefaceId = ""
    private var bound: StickerTextView? = null

    private var typefaceCallback: ((Typeface, String) -> Unit)? = null
    private var textStyleCallback: ((Boolean, Int) -> Unit)? = null
    private var textSizeCallback: ((Float, String) -> Unit)? = null
    private var confirmCallback: (() -> Unit)? = null
    private var editStateCallback: ((Boolean) -> Unit)? = null
    private var keyBackCallback: ((Int) -> Unit)? = null

    init {
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        row.addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(verticalBox)
        row.addView(confirm)
        root.addView(row)
        root.addView(fontLayout)
        root.addView(changeLayout)
        fontPicker.attachToParent()
        changePanel.ensureAttached()
        bindHeightLimit(root)

        // Focus on a bound sticker enters edit mode; clearing its text leaves edit mode, which
        // removes it. Typing with nothing bound lets the editor start a new sticker.
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && bound != null) editStateCallback?.invoke(true)
        }
        // setText always runs this listener, even for an unchanged text. An empty input with a
        // sticker bound unbinds it before reporting false, so a second empty change stays silent.
        input.doAfterTextChanged {
            val text = it?.toString() ?: ""
            if (text.isEmpty() && bound != null) {
                bound = null
                editStateCallback?.invoke(false)
            } else if (text.isNotEmpty()) {
                textSizeCallback?.invoke(textSize, text)
            }
        }
        // isChecked only fires this listener when the checked state actually changes, so
        // re-binding a sticker with the same mode sends nothing.
        verticalBox.setOnCheckedChangeListener { _, checked ->
            textStyleCallback?.invoke(checked, Gravity.CENTER)
        }
        // confirmCallback runs while the input still holds the text and the sticker is still
        // bound. The clear that follows goes through the text listener, which for a bound sticker
        // reports editStateCallback(false).
        confirm.clickWithTrigger {
            confirmCallback?.invoke()
            input.setText("")
            bound = null
        }
        // The chosen id is kept, and the typeface is passed to the editor with it.
        fontPicker.chooseCallback = { typeface, id ->
            typefaceId = id
            typefaceCallback?.invoke(typeface, id)
        }
        changePanel.setKeyBackListener { keyBackCallback?.invoke(it) }
    }

    /**
     * The content layout is shared with other panels, so their views are removed. The root is only
     * re-added when it is not already attached, which makes repeated calls harmless.
     */
    override fun show2() {
        if (!root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(root)
        }
        super.show2()
    }

    /** Opens the panel on the text of the selected sticker, ready to type. */
    fun showEditMode() {
        show2()
        // Focus is requested after show2 so the input is already in the window when it asks.
        input.requestFocus()
    }

    fun bindSticker(sticker: StickerTextView) {
        // bound and textSize are set before setText, so the listener that setText triggers sends
        // the sticker's own size with its text. An empty sticker text instead unbinds at once and
        // reports false.
        bound = sticker
        textSize = sticker.textView.textSize
        input.setText(sticker.textView.text)
        // Moves the cursor to the end. For example, "Moon" gives a selection at 4.
        input.setSelection(input.length())
        verticalBox.isChecked = sticker.textView.isVerticalMode()
    }

    fun selectItemById(id: String) {
        typefaceId = id
        fontPicker.scrollToId(id)
    }

    fun applyActionInfo(actionInfoBean: ActionInfoBean) {
        changePanel.bindActionInfo(actionInfoBean)
    }

    fun setTypefaceCallback(callback: ((Typeface, String) -> Unit)?) {
        typefaceCallback = callback
    }

    fun setTextStyleCallback(callback: ((Boolean, Int) -> Unit)?) {
        textStyleCallback = callback
    }

    fun setTextSizeCallback(callback: ((Float, String) -> Unit)?) {
        textSizeCallback = callback
    }

    fun setConfirmCallback(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    fun setEditStateCallback(callback: ((Boolean) -> Unit)?) {
        editStateCallback = callback
    }

    /**
     * The move, scale and rotate listeners go straight to the change panel; this class keeps no
     * copy of them.
     */
    fun setTranXCallback(callback: ((Double, Int) -> Unit)?) = changePanel.setTranXListener(callback)

    fun setTranYCallback(callback: ((Double, Int) -> Unit)?) = changePanel.setTranYListener(callback)

    fun setScaleCallback(callback: ((Double, Int) -> Unit)?) = changePanel.setScaleListener(callback)

    fun setRotateCallback(callback: ((Double, Int) -> Unit)?) = changePanel.setRotateListener(callback)

    fun setKeyBackCallback(callback: ((Int) -> Unit)?) {
        keyBackCallback = callback
    }
}
