/*
 * Splits the view's height evenly among its letter strings, draws each in its cell, and turns a
 * finger's height into the letter under it. Attributes read at construction fill the letters, the
 * cap and the type; setLetters applies the cap and redraws. onDraw and onTouchEvent divide the
 * same height by the same count, so a touch always lands on the letter drawn there.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.rentetia.baselibrary.R

/**
 * The letter index beside a sectioned list: the letters stand in a column, and touching or sliding
 * over one reports it ([OnLetterChangedListener]). Attributes: lib_ui_view_sidebar_letters (the
 * letters as one string), lib_ui_view_sidebar_maxCount (at most this many shown, 0 all),
 * lib_ui_view_sidebar_type ([TYPE_LETTERS]: A to Z and #; [TYPE_CUSTOM]: only the letters set).
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    interface OnLetterChangedListener {
        fun onLetterChanged(index: Int, s: String)
    }

    /**
     * Text size is 12sp in pixels, and centred alignment makes width / 2 the middle of each
     * letter.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var letters: List<String> = DEFAULT_LETTERS
    private var maxCount = 0
    private var listener: OnLetterChangedListener? = null
    /**
     * Last letter reported in the current gesture; -1 means none, so the first touch always
     * reports.
     */
    private var touchedIndex = -1

    var type: Int = TYPE_LETTERS
        set(value) {
            field = value
            // maxCount is read before type in init, so the default letters set here are already
            // capped.
            if (value == TYPE_LETTERS) setLetters(DEFAULT_LETTERS)
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.lib_ui_view_SideBar)
        a.getString(R.styleable.lib_ui_view_SideBar_lib_ui_view_sidebar_letters)?.let { text -> letters = text.map { it.toString() } }
        maxCount = a.getInt(R.styleable.lib_ui_view_SideBar_lib_ui_view_sidebar_maxCount, 0)
        // The default type depends on an identity check: it stays TYPE_LETTERS only when no
        // letters attribute replaced DEFAULT_LETTERS.
        type = a.getInt(R.styleable.lib_ui_view_SideBar_lib_ui_view_sidebar_type, if (letters === DEFAULT_LETTERS) TYPE_LETTERS else TYPE_CUSTOM)
        // Attribute letters pass through setLetters so the cap applies, e.g. "ABCDE" with maxCount
        // 3 shows A, B and C.
        if (type == TYPE_CUSTOM) setLetters(letters)
        a.recycle()
    }

    fun setLetters(items: List<String>) {
        // toList copies the list, so later changes to the caller's list do not reach the bar.
        letters = if (maxCount > 0) items.take(maxCount) else items.toList()
        invalidate()
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        // Example: height 540 with the 27 default letters gives cells of 20; letter i has its
        // baseline at 20i + (20 + textSize) / 2.
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false here lets events pass on, and it also avoids coerceIn(0, -1), which
        // throws when the list is empty.
        if (letters.isEmpty() || height == 0) return false
        // Up and cancel fall to the else branch and clear touchedIndex, so touching the same
        // letter again reports it again.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Example: y 270 on height 540 with 27 letters gives 13.5, truncated to 13 ("N");
                // coerceIn keeps drags above or below the bar on the first or last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                if (index != touchedIndex) {
                    touchedIndex = index
                    listener?.onLetterChanged(index, letters[index])
                }
            }
            else -> touchedIndex = -1
        }
        // Consuming DOWN is what makes the view receive the MOVE events of the slide.
        return true
    }

    companion object {
        const val TYPE_LETTERS = 0
        const val TYPE_CUSTOM = 1
        private val DEFAULT_LETTERS = ('A'..'Z').map { it.toString() } + "#"

        @JvmStatic
        fun defaultType(): Int = TYPE_LETTERS
    }
}
