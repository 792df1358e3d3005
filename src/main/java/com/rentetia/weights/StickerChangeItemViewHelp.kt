/*
 * Builds one slider row that maps a seek bar centred at 50 to a sticker transform value and shows
 * that value in a text field. Dragging resizes a bar that grows left or right from centerView as
 * the thumb moves. Releasing the thumb runs updateFromProgress, which computes the value for the
 * row's StickerActionType and widget type and passes it, with the progress, to the tran listener.
 * setProgress goes through the same path but clears notifyEnabled first, so programmatic updates
 * redraw the row without calling the listener. halfWidth is filled only after the first layout
 * pass, and until then the bar is drawn 1 pixel wide.
 */
package com.rentetia.weights

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.InputType
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.weights.view.CommonContainerBottomBaseView
import java.text.DecimalFormat
import unnamed.Checkable
import unnamed.StickerChangeItemBinding

class StickerChangeItemViewHelp {

    enum class StickerActionType(val index: String) {
        TYPE_HOR("0"),//水平位移
        TYPE_VER("1"),//垂直位移
        TYPE_SCALE("2"),//比例
        TYPE_ROTATE("3")//中心旋转
    }

    /**
     * Waveform timings in milliseconds: no delay, then 150 ms on; it is played with repeat index
     * -1, so it plays once.
     */
    private val vibratePattern = longArrayOf(0, 150)

    private val binding: StickerChangeItemBinding
    private val parent: ViewGroup
    private val actionType: StickerActionType
    private val widgetType:Int
    /**
     * Half the measured container width in pixels, which is the bar's full length on either side
     * of centre; it stays 0 until the posted runnable runs.
     */
    private var halfWidth = 0
    private val decimalFormat: DecimalFormat
    private var vibrator: Vibrator? = null
    /**
     * Cleared by setProgress and set back to true at the end of every updateFromProgress, so it
     * suppresses exactly one notification.
     */
    private var notifyEnabled = true
    private var tranAction: ((tranX: Double, progress: Int) -> Unit)? = null
    private var keyBack: ((progress: Int) -> Unit)? = null

    constructor(
        context: AppCompatActivity,
        parentView: ViewGroup,
        type: StickerActionType,
        widgetType: Int
    ) {
        this.parent = parentView
        this.actionType = type
        this.widgetType = widgetType
        this.decimalFormat = DecimalFormat("0.0")
        binding = StickerChangeItemBinding.inflate(context.layoutInflater)
        // Width is 0 before layout, so it is read in a posted runnable; progress changes before
        // that compute a zero width and fall back to 1.
        binding.containerLayout.post {
            halfWidth = (binding.containerLayout.width * 0.5).toInt()
        }
        if (context is Checkable) {
            binding.seekBar.attach(context as Checkable)
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val realProgress = seekBar?.progress ?: 0
                // Haptic tick whenever a reported progress lands on the centre value.
                if (realProgress == 50) {
                    vibrate(context)
                }
                when {
                    //向左移动
                    realProgress < 50 -> {
                        val layoutParams = binding.progressView.layoutParams as ConstraintLayout.LayoutParams
                        // Bar length scales linearly with distance from 50. With halfWidth 200 and
                        // progress 25, 200 * 25 * 0.02 = 100 px, and the bar ends at centerView's
                        // start, so it grows leftward.
                        var progressWidth = (halfWidth * (50 - realProgress) * 0.02).toInt()
                        if (progressWidth <= 0) {
                            progressWidth = 1
                        }
                        layoutParams.width = progressWidth
                        layoutParams.endToStart = R.id.centerView
                        // -1 clears the opposite-side constraint so the bar is anchored on one
                        // side of centerView only.
                        layoutParams.startToEnd = -1
                        binding.progressView.layoutParams = layoutParams
                    }

                    realProgress >= 50 -> {
                        val layoutParams = binding.progressView.layoutParams as ConstraintLayout.LayoutParams
                        var progressWidth = (halfWidth * (realProgress - 50) * 0.02).toInt()
                        if (progressWidth <= 0) {
                            progressWidth = 1
                        }
                        layoutParams.width = progressWidth
                        layoutParams.endToStart = -1
                        layoutParams.startToEnd = R.id.centerView
                        binding.progressView.layoutParams = layoutParams
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Value computation and the listener call happen only on release, not while dragging.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val realProgress = seekBar?.progress ?: 0
                updateFromProgress(realProgress)
            }
        })
        // Scale accepts decimal input and the other types accept signed integers; the initial
        // texts match the centre position.
        when (actionType) {
            //水平位移
            StickerActionType.TYPE_HOR -> {
                binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                binding.titleText.setText(R.string.action_change_1)
                binding.inputEdit.setText("0°")
            }
            //垂直位移
            StickerActionType.TYPE_VER -> {
                binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                binding.titleText.setText(R.string.action_change_2)
                binding.inputEdit.setText("0°")
            }
            //比例
            StickerActionType.TYPE_SCALE -> {
                binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                binding.titleText.setText(R.string.action_change_3)
                binding.inputEdit.setText("1x")
            }
            //中心旋转
            StickerActionType.TYPE_ROTATE -> {
                binding.inputEdit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                binding.titleText.setText(R.string.action_change_4)
                binding.inputEdit.setText("0°")
            }
        }
        parentView.addView(binding.root)
    }

    /**
     * Looks the service up once and caches it in vibrator for later calls.
     */
    fun getVibrator(context: Context): Vibrator? {
        if (vibrator == null)
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        return vibrator
    }

    fun setContainerBackground(@DrawableRes container: Int) {
        binding.containerLayout.setBackgroundResource(container)
    }

    fun setBottomPadding(padding: Int) {
        binding.itemLayout.setPadding(0, 0, 0, padding)
    }

    fun setInputBackground(@DrawableRes input: Int) {
        binding.inputEdit.setBackgroundResource(input)
    }

    fun setInputTextColor(@ColorInt textColor: Int) {
        binding.inputEdit.setTextColor(textColor)
    }

    fun setCenterViewBackground(@DrawableRes centerView: Int) {
        binding.centerView.setBackgroundResource(centerView)
    }

    fun setProgress(progress: Int) {
        notifyEnabled = false
        binding.seekBar.progress = progress
        // Called directly because the seek bar listener only reaches updateFromProgress on touch
        // release.
        updateFromProgress(progress)
    }

    fun setKeyBackListener(block: ((progress: Int) -> Unit)?) {
        keyBack = block
    }

    fun setTitleTextColor(@ColorInt titleTextColor: Int) {
        binding.titleText.setTextColor(titleTextColor)
    }

    fun setProgressBackground(@DrawableRes progressBg: Int) {
        binding.progressView.setBackgroundResource(progressBg)
    }

    /**
     * Redraws the bar the same way onProgressChanged does, then sets the text and tranValue per
     * action type. Values below 50 and values of 50 and above use separate formulas.
     */
    private fun updateFromProgress(realProgress: Int) {
        val tranValue: Double
        when {
            //向左移动
            realProgress < 50 -> {
                val layoutParams = binding.progressView.layoutParams as ConstraintLayout.LayoutParams
                var progressWidth = (halfWidth * (50 - realProgress) * 0.02).toInt()
                if (progressWidth <= 0) {
                    progressWidth = 1
                }
                layoutParams.width = progressWidth
                layoutParams.endToStart = R.id.centerView
                layoutParams.startToEnd = -1
                binding.progressView.layoutParams = layoutParams
                when (actionType) {
                    //水平位移
                    StickerActionType.TYPE_HOR -> {
                        // Image widgets map the whole range linearly with the same formula on both
                        // sides: progress 25 shows 45° and yields 0.25.
                        if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                            val angle = realProgress * 180 / 100
                            binding.inputEdit.setText("${angle}°")
                            tranValue = realProgress*0.01
                        } else {
                            // Progress 25: angle 25 * 180 / 50 = 90, text -90°, value 1 - 0.25 =
                            // 0.75.
                            val angle = (50 - realProgress) * 180 / 50
                            binding.inputEdit.setText("-${angle}°")
                            tranValue = 1 - (50 - realProgress) * 0.01
                        }
                    }
                    //垂直位移
                    StickerActionType.TYPE_VER -> {
                        // Progress 25 shows -90° and yields 0.5 - 0.25 = 0.25, where 0.5 is the
                        // value at centre.
                        val angle = (50 - realProgress) * 180 / 50
                        binding.inputEdit.setText("-${angle}°")
                        tranValue = 0.5 - (50 - realProgress) * 0.01
                    }
                    //比例
                    StickerActionType.TYPE_SCALE -> {
                        // Progress 0 gives 1 - 50 * 0.018 = 0.1, shown as 0.1x; progress 25 gives
                        // a value of 0.55.
                        tranValue = (1 - (50 - realProgress) * 0.018f).toDouble()
                        binding.inputEdit.setText("${decimalFormat.format(tranValue)}x")
                    }
                    //中心旋转
                    StickerActionType.TYPE_ROTATE -> {
                        // Pen widgets get radians and others get degrees with the sign negated:
                        // progress 25 yields about 1.571 for pen and -90.0 otherwise.
                        val angle = (50 - realProgress) * 180 / 50
                        binding.inputEdit.setText("-${angle}°")
                        tranValue = if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_PEN.index) {
                            Math.toRadians(angle.toDouble())
                        } else {
                            -angle.toDouble()
                        }
                    }
                }
            }
            realProgress < 50 -> {
                tranValue = 0.0
            }
            realProgress >= 50 -> {
                val layoutParams = binding.progressView.layoutParams as ConstraintLayout.LayoutParams
                var progressWidth = (halfWidth * (realProgress - 50) * 0.02).toInt()
                if (progressWidth <= 0) {
                    progressWidth = 1
                }
                layoutParams.width = progressWidth
                layoutParams.endToStart = -1
                layoutParams.startToEnd = R.id.centerView
                binding.progressView.layoutParams = layoutParams

                when (actionType) {
                    //水平位移
                    StickerActionType.TYPE_HOR -> {
                        if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
                            val angle = realProgress * 180 / 100
                            binding.inputEdit.setText("${angle}°")
                            tranValue = realProgress*0.01
                        } else {
                            // Progress 75: angle 90, text 90°, value 0.25.
                            val angle = (realProgress - 50) * 180 / 50
                            binding.inputEdit.setText("${angle}°")
                            tranValue = (realProgress - 50) * 0.01
                        }
                    }
                    //垂直位移
                    StickerActionType.TYPE_VER -> {
                        val angle = (realProgress - 50) * 180 / 50
                        binding.inputEdit.setText("${angle}°")
                        // Progress 75 gives 0.75, so vertical values run from 0.0 at progress 0 to
                        // 1.0 at 100.
                        tranValue = 0.5 + (realProgress - 50) * 0.01
                    }
                    //比例
                    StickerActionType.TYPE_SCALE -> {
                        // Progress 60 gives 1 + 10 * 0.18 = 2.8, and progress 100 gives 10.0,
                        // shown as 10.0x.
                        tranValue = (1 + (realProgress - 50) * 0.18f).toDouble()
                        binding.inputEdit.setText("${decimalFormat.format(tranValue)}x")
                    }
                    //中心旋转
                    StickerActionType.TYPE_ROTATE -> {
                        val angle = (realProgress - 50) * 180 / 50
                        binding.inputEdit.setText("${angle}°")
                        // For pen widgets the sign is the reverse of the lower half: progress 75
                        // yields about -1.571, while other widgets get 90.0.
                        tranValue = if (widgetType == CommonContainerBottomBaseView.WidgetType.TYPE_PEN.index) {
                            -Math.toRadians(angle.toDouble())
                        } else {
                            angle.toDouble()
                        }
                    }
                }
            }
            else -> {
                tranValue = 0.0
            }
        }
        if (notifyEnabled) {
            tranAction?.invoke(tranValue, realProgress)
        }
        // Reset even when the listener was skipped, so the next drag release notifies again.
        notifyEnabled = true
    }

    fun setTranListener(block: ((tranX: Double, progress: Int) -> Unit)?) {
        tranAction = block
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun vibrate(context: Context) {
        // Below API 26 the pattern-array overload is used; from API 26 the same pattern is wrapped
        // in a one-shot VibrationEffect waveform.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getVibrator(context)?.vibrate(vibratePattern, -1)
        } else {
            getVibrator(context)?.vibrate(
                VibrationEffect.createWaveform(
                    vibratePattern,
                    -1
                )
            )
        }
    }
}
