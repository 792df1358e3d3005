/*
 * Builds a text sticker panel in code inside an inflated tab binding and forwards each user edit
 * to callbacks set by the host. initView creates the editor, a vertical checkbox, reset and done
 * buttons, a size bar, and containers for a font picker and a sticker change panel, then wires
 * each widget to a nullable lambda field. bindSticker loads a sticker's text and action info, and
 * Done reports whether a sticker was bound before clearing it. loadData builds the pickers; show2
 * puts the panel's root into the parent's content area.
 */
package unnamed

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.weights.R
import com.rentetia.weights.StickerChangeItemPanel
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.FontPickerController

/**
 * 文字面板: the text, its font, vertical layout and size, and the offset, scale and rotate rows
 * of the current text sticker.
 */
class CommonContainerTextView(
    context: AppCompatActivity,
    parentView: ContainerParentView,
    private val widgetType: Int
) : CommonContainerBottomBaseView(context, parentView) {

    /**
     * Inflated against contentLayout without attaching, so it takes that parent's layout params;
     * show2 adds it later.
     */
    private val binding = CommonTabTextBindingImpl.inflate(context.layoutInflater, parentView.contentLayout, false)

    /**
     * These widgets exist from construction, so setText works before initView, though no watcher
     * is attached yet.
     */
    private val editText = EditText(context)
    private val verticalBox = CheckBox(context)
    private val sizeBar = SeekBar(context)
    private val fontContainer = FrameLayout(context)
    private val actionContainer = FrameLayout(context)
    private var fontPicker: FontPickerController? = null
    private var changePanel: StickerChangeItemPanel? = null

    // 绑定中的贴纸，为空时完成输入会新建文字
    private var boundSticker: Sticker? = null
    // setText 时不回传
    private var settingText = false

    private var fontChange: ((Typeface, String) -> Unit)? = null
    private var verticalChange: ((Boolean, Int) -> Unit)? = null
    private var textChange: ((Float, String) -> Unit)? = null
    private var reset: (() -> Unit)? = null
    private var edit: ((Boolean) -> Unit)? = null
    private var xOffsetChange: ((Double, Int) -> Unit)? = null
    private var yOffsetChange: ((Double, Int) -> Unit)? = null
    private var scaleChange: ((Double, Int) -> Unit)? = null
    private var rotateChange: ((Double, Int) -> Unit)? = null
    private var positionChange: ((Int) -> Unit)? = null

    fun initView() {
        // changePanel is set near the end of this method, so a second call returns at once and no
        // widget is added twice.
        if (changePanel != null) return
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        val row = LinearLayout(activity)
        val resetButton = Button(activity)
        val doneButton = Button(activity)
        resetButton.setText(R.string.action_create_align)
        doneButton.setText(R.string.action_done)
        row.addView(verticalBox)
        row.addView(resetButton)
        row.addView(doneButton)
        editText.setHint(R.string.hint_double_click_to_input)
        sizeBar.max = 100
        // Starting at 18 gives an initial size of 18 + 10 = 28 through notifyText.
        sizeBar.progress = 18
        column.addView(editText)
        column.addView(row)
        column.addView(sizeBar)
        column.addView(fontContainer)
        column.addView(actionContainer)
        (binding.root as ViewGroup).addView(column)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (settingText) return
                // Each typed change reports size and text first, then the caret position from
                // selectionEnd.
                notifyText()
                positionChange?.invoke(editText.selectionEnd)
            }
        })
        // The gravity sent with the vertical flag is always Gravity.CENTER.
        verticalBox.setOnCheckedChangeListener { _, isChecked ->
            verticalChange?.invoke(isChecked, Gravity.CENTER)
        }
        sizeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user report; progress set in code sends nothing.
                if (fromUser) notifyText()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        resetButton.setOnClickListener { reset?.invoke() }
        // Done saves the bound sticker (true) or the new text (false).
        doneButton.setOnClickListener {
            edit?.invoke(boundSticker != null)
            // Clearing it means a later Done without a new bindSticker reports false.
            boundSticker = null
            hideKeyboard()
        }

        fontPicker = FontPickerController(activity, fontContainer, widgetType).also {
            // The picker's choice passes straight to fontChange and is dropped while that is null.
            it.chooseCallback = { typeface, id -> fontChange?.invoke(typeface, id) }
        }
        changePanel = StickerChangeItemPanel(activity, actionContainer, widgetType).also {
            it.setTranXListener { value, progress -> xOffsetChange?.invoke(value, progress) }
            it.setTranYListener { value, progress -> yOffsetChange?.invoke(value, progress) }
            it.setScaleListener { value, progress -> scaleChange?.invoke(value, progress) }
            it.setRotateListener { value, progress -> rotateChange?.invoke(value, progress) }
        }
        bindHeightLimit(binding.root)
    }

    /** Text size in sp runs from 10 to 110 with the bar. */
    private fun notifyText() {
        // For example, progress 50 sends 60f with the editor's current text.
        textChange?.invoke((sizeBar.progress + 10).toFloat(), editText.text.toString())
    }

    fun loadData() {
        // initView returns early after its first run, so loadData can be called each time the
        // panel is shown.
        initView()
        fontPicker?.attachToParent()
        changePanel?.ensureAttached()
    }

    fun startEdit() {
        editText.requestFocus()
        val imm = activity.getSystemService(InputMethodManager::class.java)
        // Focus is requested first so the keyboard has a target; with no service, nothing is
        // shown.
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        editText.clearFocus()
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun bindSticker(sticker: Sticker) {
        boundSticker = sticker
        // Only text stickers load their text; other stickers leave the editor's current text in
        // place.
        if (sticker is StickerTextView) {
            setText(sticker.textView.text.toString())
        }
        setActionInfo(sticker.getActionInfo())
    }

    fun setText(text: String) {
        // The flag spans both calls, so the watcher's early return covers this change, and the
        // caret ends up after the last character.
        settingText = true
        editText.setText(text)
        editText.setSelection(text.length)
        settingText = false
    }

    fun setActionInfo(info: ActionInfoBean) {
        // Before initView, changePanel is null and the action info is dropped.
        changePanel?.bindActionInfo(info)
    }

    override fun show2() {
        // Only when the root is not in a window is the content area cleared, removing whatever
        // panel was there, and this root added.
        if (!binding.root.isAttachedToWindow) {
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(binding.root)
        }
        super.show2()
    }

    /**
     * Each setter replaces the single stored callback; passing null stops that event from being
     * reported.
     */
    fun setOnFontChangeListener(listener: ((Typeface, String) -> Unit)?) { fontChange = listener }
    fun setOnVerticalChangeListener(listener: ((Boolean, Int) -> Unit)?) { verticalChange = listener }
    fun setOnTextChangeListener(listener: ((Float, String) -> Unit)?) { textChange = listener }
    fun setOnResetListener(listener: (() -> Unit)?) { reset = listener }
    fun setOnEditListener(listener: ((Boolean) -> Unit)?) { edit = listener }
    fun setOnXOffsetChangeListener(listener: ((Double, Int) -> Unit)?) { xOffsetChange = listener }
    fun setOnYOffsetChangeListener(listener: ((Double, Int) -> Unit)?) { yOffsetChange = listener }
    fun setOnScaleChangeListener(listener: ((Double, Int) -> Unit)?) { scaleChange = listener }
    fun setOnRotateChangeListener(listener: ((Double, Int) -> Unit)?) { rotateChange = listener }
    fun setOnPositionChangeListener(listener: ((Int) -> Unit)?) { positionChange = listener }
}
