/*
 * Image view that, on a long press, starts an RxJava interval timer and cancels it when the touch
 * ends or the view leaves its window. The long-click listener calls startRepeat, and
 * dispatchTouchEvent on up or cancel calls stopRepeat, as does onDetachedFromWindow. All three
 * share the single disposable field.
 */
package com.rentetia.baselibrary.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * @类 名: LongClickView
 * @作 用: 支持长按重复发送事件的View
 */
class LongClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Handle of the running timer. startRepeat disposes the old one before replacing it, so at
     * most one timer belongs to this view.
     */
    private var disposable: Disposable? = null

    /**
     * 发送时间间隔
     */
    var intervalMillis = 100L

    /**
     * Up and cancel are caught here, before super, so the timer stops even when a touch listener
     * or onTouchEvent consumes the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when(event?.action){
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL ->{ stopRepeat() }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * 开始重复发送事件
     */
    private fun startRepeat() {
        //取消上一个发送
        disposable?.dispose();
        // Initial delay 0 means the first tick comes at once, then one every intervalMillis. The
        // interval is read only here, so a new value applies from the next long press.
        disposable = Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { };
    }

    /**
     * 停止重复发送事件
     */
    private fun stopRepeat() {
        // Disposal does not clear the field; the safe call skips it only when no timer was ever
        // started.
        disposable?.dispose()
    }

    init {
        // 设置监听
        setOnClickListener {
        };
        // Returning true marks the long press as consumed, so releasing the finger does not also
        // fire the click listener.
        setOnLongClickListener {
            startRepeat()
            true
        };
    }

    /**
     * Stopping before super keeps the timer from outliving the view's attachment.
     */
    override fun onDetachedFromWindow() {
        stopRepeat()
        super.onDetachedFromWindow()
    }

    /**
     * 长按事件监听接口
     */
    interface OnIntervalClickListener {
    }

    fun setOnIntervalClickListener(listener: OnIntervalClickListener) {
    }
}
