package com.rentetia.modulecomment.weight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 光标位置改变时可由监听器调整光标位置的EditText
 *
 */
class CursorEditTextView : AppCompatEditText {

    // 由监听器调整光标后，跳过随之触发的一次回调
    private var selectionAdjusted: Boolean = false
    var mSelectionChangeListener: SelectionChangeListener? = null

    interface SelectionChangeListener {
        /**
         * 光标位置发生了改变
         *
         * @param editText 需要调整的EditText
         * @param selStart 正在展示的起始位置
         * @param selEnd 正在展示的结束位置
         * @return 需要展示在EditText的位置，-1为不作处理
         */
        fun adjustSelection(editText: AppCompatEditText, selStart: Int, selEnd: Int): Int
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Asks the listener for a new cursor position. The setSelection call it causes re-enters here,
     * and selectionAdjusted skips that call so the listener is not asked twice.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        val position: Int
        if (!selectionAdjusted) {
            position = mSelectionChangeListener?.adjustSelection(this, selStart, selEnd) ?: -1
            // Set only when the returned position will be applied and moves the cursor, which
            // marks the next callback as self-caused.
            selectionAdjusted = position != -1 && position <= (text?.length ?: 0) &&
                    (position != selStart || position != selEnd)
        } else {
            position = -1
            selectionAdjusted = false
        }

        // A position past the text length is ignored, because setSelection rejects it.
        if (position != -1 && position <= (text?.length?:0)) {
            setSelection(position)
        }
    }
}
