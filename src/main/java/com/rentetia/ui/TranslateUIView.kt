/*
 * A horizontal, centred view that switches between an untranslated label, a spinning loading icon
 * and a translated label. Clicks drive the states: Untranslated moves to Loading and fires
 * onTranslateRequest, Translated goes back to Untranslated and fires onReset, and Loading ignores
 * clicks. Translated can only be reached from outside, through updateState. Each real state change
 * reruns updateViews, which sets the text, colour and visibility and starts or cancels the
 * rotation animator. Attaching to the window restarts the animator while loading, and detaching
 * cancels it.
 */
package com.rentetia.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates

class TranslateUIView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var untranslatedText: String = ""
    private var translatedText: String = ""
    private val textView: AppCompatTextView

    private val loadingView: ImageView
    private var rotationAnimator: ObjectAnimator? = null
    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Only a real change re-renders. The data objects are singletons, so setting the current state
     * again does nothing. The initial value does not fire this callback.
     */
    private var _currentState: TranslationState by Delegates.observable<TranslationState>(
        TranslationState.Untranslated
    ) { _, oldValue, newValue ->
        if (oldValue != newValue) updateViews()
    }

    var onReset: (() -> Unit)? = null
    var onTranslateRequest: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // 1. 获取自定义属性（带默认值）
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TranslateUIView,
            0,
            0
        ).apply {
            // Each label falls back to a string resource when the layout attribute is absent.
            untranslatedText = getString(R.styleable.TranslateUIView_textUntranslated)
                ?: context.getString(R.string.m_text_translate)
            translatedText = getString(R.styleable.TranslateUIView_textTranslated)
                ?: context.getString(R.string.m_text_display_text)
            recycle() // 必须调用回收
        }

        // 2. 创建 TextView 子视图
        textView = AppCompatTextView(context).apply {
            setTextSize(12f)
            setTextColor(ContextCompat.getColor(context, R.color.textNormalColor))
        }
        addView(textView) // 3. 将 TextView 添加为子视图

        loadingView = ImageView(context).apply {
            // Both sizes are raw pixels, not dp.
            layoutParams = LayoutParams(48, 48)
            setImageResource(R.mipmap.icon_loading)
            visibility = View.GONE
        }
        addView(loadingView)

        initRotationAnimator()
        // Needed because the observable delegate never fires for its initial value, so the first
        // Untranslated render must be triggered by hand.
        updateViews()

        // 设置点击事件
        setOnClickListener {
            handleClick()
        }
    }

    private fun handleClick() {
        when (_currentState) {
            is TranslationState.Untranslated -> {
                // 请求翻译
                requestTranslation()
            }

            is TranslationState.Loading -> {
                // 加载中不处理
            }

            is TranslationState.Translated -> {
                // 重置到原始状态
                resetTranslation()
            }
        }
    }

    /**
     * 设置当前状态，为空时回到未翻译状态
     */
    fun updateState(transState: TranslationState?) {
        // A null state maps to Untranslated. If the view is already in that state, nothing is
        // redrawn.
        _currentState = transState ?: TranslationState.Untranslated
    }

    private fun requestTranslation() {
        // The state is set before the callback runs. If the listener answers synchronously with
        // updateState(Translated), that later state wins and is not overwritten by Loading.
        _currentState = TranslationState.Loading
        onTranslateRequest?.invoke() // 通知外部开始翻译
    }


    private fun initRotationAnimator() {
        rotationAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0f, 360f).apply {
            interpolator = this@TranslateUIView.interpolator
            duration = 1000L // 每秒旋转一次
            interpolator = LinearInterpolator() // 设置匀速旋转
            // One full turn per second, repeating until updateViews or a detach cancels it.
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * 根据状态更新视图
     */
    private fun updateViews() {
        when (_currentState) {
            is TranslationState.Untranslated -> {
                // 1. 显示翻译文本
                textView.text = untranslatedText
                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textNormalColor
                    )
                )
                textView.visibility = View.VISIBLE

                // 2. 隐藏加载动画
                loadingView.visibility = View.GONE
                rotationAnimator?.cancel()
            }

            is TranslationState.Loading -> {
                // 1. 隐藏翻译文本
                textView.visibility = View.GONE

                // 2. 显示并启动加载动画
                loadingView.visibility = View.VISIBLE
                rotationAnimator?.start()
            }

            is TranslationState.Translated -> {
                // 1. 显示已翻译状态的文本
                textView.text = translatedText
                textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                textView.visibility = View.VISIBLE

                // 2. 隐藏加载动画
                loadingView.visibility = View.GONE
                rotationAnimator?.cancel()
            }
        }
    }

    fun resetTranslation() {
        // onReset fires even when the state was already Untranslated, because the callback does
        // not depend on a change.
        _currentState = TranslationState.Untranslated
        onReset?.invoke() // 通知外部翻译已重置
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach cancels the animator, so a view that is reattached while still Loading must
        // restart it. The isStarted check keeps a running animator from being restarted.
        if (_currentState is TranslationState.Loading && rotationAnimator?.isStarted != true) {
            rotationAnimator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling first stops the infinite animator once the view leaves the window.
        rotationAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
