/*
 * Builds the text editing panel from its layout and forwards each user action to a callback the
 * host sets. Each of the nine callbacks sits in a nullable field filled by its setter, so an
 * action taken before its setter is called does nothing. Three tabs switch between the font list,
 * the style controls and the placement rows; the placement panel is created on first use and wired
 * to the placement callbacks. show2 puts the inflated root into the shared content layout, and a
 * set of update methods write values into the controls from outside.
 */
package unnamed

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.weights.R
import com.rentetia.weights.StickerChangeItemPanel
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.FontPickerController

/**
 * Text tab of the pen-holder editor: the text input, the font list, the layout (vertical mode,
 * alignment, size, reset) and the placement rows (offsets, scale, rotation) of the current text.
 */
class TextBottomView(
    context: AppCompatActivity,
    parentView: ContainerParentView,
    private val widgetType: Int
) : CommonContainerBottomBaseView(context, parentView) {

    /**
     * Inflated without attaching; show2 adds it to the content layout when needed.
     */
    private val root: View = context.layoutInflater.inflate(R.layout.m_pc_bottom_text, parentView.contentLayout, false)
    private val textInput: EditText = root.findViewById(R.id.textInput)
    private val tabs: List<TextView> = listOf(root.findViewById(R.id.fontTab), root.findViewById(R.id.styleTab), root.findViewById(R.id.changeTab))
    private val fontLayout: FrameLayout = root.findViewById(R.id.fontLayout)
    private val styleLayout: LinearLayout = root.findViewById(R.id.styleLayout)
    private val changeLi: FrameLayout = root.findViewById(R.id.changeLi)
    private val verticalBtn: TextView = root.findViewById(R.id.verticalBtn)
    private val sizeSeek: SeekBar = root.findViewById(R.id.sizeSeek)
    private val fontPicker = FontPickerController(context, fontLayout, widgetType)
    /**
     * Created on first access, by showTextPanel or setTextureActionInfo.
     */
    private val changePanel by lazy { StickerChangeItemPanel(context, changeLi, widgetType) }

    private var fontChange: ((Typeface, String) -> Unit)? = null
    private var textEffect: ((Boolean, Int) -> Unit)? = null
    private var textSize: ((Float, String) -> Unit)? = null
    private var reset: (() -> Unit)? = null
    private var actionChange: ((Boolean) -> Unit)? = null
    private var xOffset: ((Double, Int) -> Unit)? = null
    private var yOffset: ((Double, Int) -> Unit)? = null
    private var scale: ((Double, Int) -> Unit)? = null
    private var rotate: ((Double, Int) -> Unit)? = null
    /**
     * Kept here because every textEffect call sends both the vertical flag and the alignment, even
     * when only one changed.
     */
    private var vertical = false
    private var gravity = Gravity.CENTER
    // Set while the text is filled in from a selected sticker, so that is not reported back.
    private var filling = false

    init {
        bindHeightLimit(root)
        fontPicker.attachToParent()
        fontPicker.chooseCallback = { typeface, toolId -> fontChange?.invoke(typeface, toolId) }
        textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Typing reports the size together with the new text, so the host receives the
                // text through the size callback.
                if (!filling) notifySize()
            }
        })
        // Set before the listener exists, so nothing is reported; the first size sent, e.g. on
        // typing, is 12 + 50 × 0.48 = 36.
        sizeSeek.progress = 50
        sizeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags report; setting progress from code stays silent.
                if (fromUser) notifySize()
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        verticalBtn.clickWithTrigger {
            vertical = !vertical
            it.isSelected = vertical
            textEffect?.invoke(vertical, gravity)
        }
        root.findViewById<View>(R.id.alignStartBtn).clickWithTrigger { setGravity(Gravity.START) }
        root.findViewById<View>(R.id.alignCenterBtn).clickWithTrigger { setGravity(Gravity.CENTER) }
        root.findViewById<View>(R.id.alignEndBtn).clickWithTrigger { setGravity(Gravity.END) }
        root.findViewById<View>(R.id.resetBtn).clickWithTrigger { reset?.invoke() }
        root.findViewById<View>(R.id.closeLayout).clickWithTrigger { hide() }
        tabs[0].clickWithTrigger { selectTab(0) }
        tabs[1].clickWithTrigger { selectTab(1) }
        // The third tab goes through showTextPanel so the placement listeners are wired and
        // actionChange is sent, not just the tab switch.
        tabs[2].clickWithTrigger { showTextPanel() }
        selectTab(0)
    }

    private fun setGravity(gravity: Int) {
        this.gravity = gravity
        textEffect?.invoke(vertical, gravity)
    }

    /** Progress 0..100 gives a text size of 12..60. */
    private fun notifySize() {
        // For example progress 25 gives 12 + 25 × 0.48 = 24.
        textSize?.invoke(12f + sizeSeek.progress * 0.48f, textInput.text.toString())
    }

    private fun selectTab(index: Int) {
        // One tab is marked selected and only its layout is shown; the other two are gone, not
        // invisible, so they take no space.
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        fontLayout.visibility = if (index == 0) View.VISIBLE else View.GONE
        styleLayout.visibility = if (index == 1) View.VISIBLE else View.GONE
        changeLi.visibility = if (index == 2) View.VISIBLE else View.GONE
        updateBottomMargin()
    }

    /** Opens the placement rows; the current text keeps its placement (true). */
    fun showTextPanel() {
        // The lambdas read the callback fields when they fire, so a listener set later still
        // receives changes.
        changePanel.setTranXListener { v, p -> xOffset?.invoke(v, p) }
        changePanel.setTranYListener { v, p -> yOffset?.invoke(v, p) }
        changePanel.setScaleListener { v, p -> scale?.invoke(v, p) }
        changePanel.setRotateListener { v, p -> rotate?.invoke(v, p) }
        changePanel.ensureAttached()
        selectTab(2)
        actionChange?.invoke(true)
    }

    fun setTextureActionInfo(actionInfoBean: ActionInfoBean) {
        changePanel.bindActionInfo(actionInfoBean)
    }

    fun updateEditText(text: String) {
        // setText calls the watcher synchronously, so the flag must be set before it and cleared
        // after it; the cursor then goes to the end of the new text.
        filling = true
        textInput.setText(text)
        textInput.setSelection(text.length)
        filling = false
    }

    /**
     * Only the stored state and the button's look change; textEffect is not called, so syncing
     * from a sticker does not echo back.
     */
    fun updateFontStyle(vertical: Boolean, gravity: Int) {
        this.vertical = vertical
        this.gravity = gravity
        verticalBtn.isSelected = vertical
    }

    /** Marks the sticker's font (its tab id) in the font list. */
    fun selectFontStyle(sticker: Sticker) {
        fontPicker.scrollToId(sticker.getName())
    }

    fun setFontChangeListener(listener: ((Typeface, String) -> Unit)?) {
        fontChange = listener
    }

    fun setTextEffectListener(listener: ((Boolean, Int) -> Unit)?) {
        textEffect = listener
    }

    fun setTextSizeListener(listener: ((Float, String) -> Unit)?) {
        textSize = listener
    }

    fun setResetListener(listener: (() -> Unit)?) {
        reset = listener
    }

    fun setActionChangeListener(listener: ((Boolean) -> Unit)?) {
        actionChange = listener
    }

    fun setXOffsetListener(listener: ((Double, Int) -> Unit)?) {
        xOffset = listener
    }

    fun setYOffsetListener(listener: ((Double, Int) -> Unit)?) {
        yOffset = listener
    }

    fun setScaleListener(listener: ((Double, Int) -> Unit)?) {
        scale = listener
    }

    fun setRotateListener(listener: ((Double, Int) -> Unit)?) {
        rotate = listener
    }

    override fun show2() {
        if (!root.isAttachedToWindow) {
            // Clears the shared layout first, dropping whatever panel was shown there, so a root
            // left in the layout while detached is removed before it is added again.
            parentView.contentLayout.removeAllViews()
            parentView.contentLayout.addView(root)
        }
        super.show2()
    }
}
