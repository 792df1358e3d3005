/*
 * A cancelable, centered loading dialog with an animated icon and optional primary and secondary
 * text. show() does not display the dialog at once: it starts a background coroutine that waits
 * delayMillis, then shows the dialog on the main thread and starts the frame animation, unless the
 * host Activity is finishing. dismiss() cancels that pending job, so dismissing before the delay
 * ends means the dialog never appears; it also stops the animation. Text can be set before or
 * after showing.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.libdialog.R
import com.rentetia.libutils.R as LibUtilsR
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class LoadingDialog constructor(
    private val mContext: Context,
    styleResId: Int = R.style.libdialog_AppBaseDialog,
    var delayMillis: Long = 800
) :
    Dialog(mContext, styleResId) {
    /**
     * The primary text; when it is empty the text view is hidden. It is kept so that
     * startAnimation can apply it again on every show.
     */
    private var message = ""

    /** How long the show waits; 0 shows it at once. */
    fun setDelay(millis: Long) {
        delayMillis = millis
    }
    /**
     * The pending delayed-show coroutine. Each show replaces it, and both show and dismiss cancel
     * it.
     */
    private var job: Job? = null


    init {
        initViews()
        configureWindow()
    }

    private fun configureWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
    }

    private fun initViews() {
        setContentView(R.layout.libdialog_common_layout_loading)
        val textTv = findViewById<AppCompatTextView>(R.id.textTv)
        // At init the message is still empty, so the text view starts out hidden.
        textTv.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        textTv.text = message
    }

    override fun dismiss() {
        job?.cancel()
        findViewById<AppCompatImageView>(R.id.iconIv)?.let {
            if (it.drawable != null) {
                val animationDrawable = it.drawable as AnimationDrawable
                // Stops the looping frame animation that startAnimation set on the icon.
                animationDrawable.stop()
            }
        }
        super.dismiss()
    }
    public fun setSecondText(text: String) {
        val secondTextTv = findViewById<AppCompatTextView>(R.id.secondTextTv)
        val visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        if (secondTextTv.visibility != visibility ){
            secondTextTv.visibility = visibility
        }
        secondTextTv.text = text
    }
    public fun setText(text: String): LoadingDialog {
        this.message = text
        val textTv = findViewById<AppCompatTextView>(R.id.textTv)
        val visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        if (textTv.visibility != visibility ){
            textTv.visibility = visibility
        }
        textTv.text = message
        return this
    }

    fun setLoadingText(text: String) = setText(text)

    private fun startAnimation() {
        findViewById<AppCompatTextView>(R.id.textTv).apply {
            visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
            text = message
        }
        findViewById<AppCompatImageView>(R.id.iconIv).run {
            setImageResource(LibUtilsR.drawable.common_loading_anim)
            val animationDrawable = drawable as AnimationDrawable

            // The animation starts only if it is not already running; setting isOneShot to false
            // makes the frames loop.
            if (!animationDrawable.isRunning) {
                animationDrawable.isOneShot = false
                animationDrawable.start()
            }
        }
    }

    private fun showIfActive() {
        // The delayed show can fire after the Activity has begun closing, so showing is skipped in
        // that case.
        if (mContext is Activity && mContext.isFinishing) return
        super.show()
        startAnimation()
    }

    override fun show() {
        // Because the previous job is cancelled, repeated calls give a single display timed from
        // the last call. With delayMillis 800 and two calls 500 ms apart, the dialog appears 1300
        // ms after the first call.
        job?.cancel()
        // Waits the configured delay in the background, then shows the dialog on the main thread.
        job = CoroutineLauncher.launch(AppDispatchers, DispatcherProvider.background()) {
            if (delayMillis > 0) delay(delayMillis)
            CoroutineLauncher.withContext(DispatcherProvider.main()) {
                showIfActive()
            }
        }
    }

}
