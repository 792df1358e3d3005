/*
 * Holds static view helpers that can be called from Java. They format download sizes and
 * discounted prices, start and stop frame animations, load images with a default placeholder, and
 * set up SmartRefreshLayout. The remaining helpers set plain view properties, with null arguments
 * usually meaning "leave unchanged".
 */
package unnamed

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView as RefreshHeaderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.text.DecimalFormat
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

object ViewUtils {
    @JvmStatic
    fun setFileSizeText(view: AppCompatTextView, fileSize: Long, progress: Int) {
        // progress is scaled by 1000, so 50000 gives p = 50 (percent). With fileSize 2048, the
        // downloaded part is 1024.
        val p = progress / 1000f
        // At exactly 100 percent only the total size is shown. Below that, the text reads as
        // downloaded size, "/", then total size.
        val downloadProgressPart = if (p == 100f) "" else FormatUtils.formatFileSize((fileSize * (p / 100)).toLong())+ "/"
        view.text = "$downloadProgressPart" + FormatUtils.formatFileSize(fileSize)
    }
    @JvmStatic
    fun formatNonZero(value: Long): String =
        if (value == 0L) "" else value.toString()

    @JvmStatic
    fun buildSalePriceText(salePrice: Long, sale: Long, context: Context): CharSequence {
        // Either value being 0 gives an empty text, with no price shown.
        return if (salePrice == 0L || sale == 0L) {
            ""
        } else {
            // Outside the domestic market, sale is treated as a percentage off, so 100 - sale is
            // the percentage paid. For example, salePrice 1000 and sale 20 give 800 abroad but 200
            // at home.
            val saleFinal = if (!AppConfig.isDomestic) 100 - sale else sale
            val s = salePrice * (saleFinal / 100.0)
            // A discount that rounds to 0 becomes 1. For example, salePrice 1 with 20 percent
            // gives 0.2, which rounds to 0 and is shown as 1.
            val discount = s.roundToInt().takeIf { it != 0 } ?: 1
             // The amount is divided by 100 for display with up to two decimals, so 200 becomes
             // "200(≈ ¥2)" at home and 800 becomes "800(≈ US$8)" abroad.
             val suffix = if (AppConfig.isDomestic) "$discount(≈ " + "¥"+DecimalFormat("#.##").format(discount/ 100f).toString() +")" else "$discount(≈ " + "US$"+DecimalFormat("#.##").format(discount/ 100f).toString() +")"
            SpannedString(SpannableStringBuilder().apply {
                val color = ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_333333_999999)
                val foregroundSpan = ForegroundColorSpan(color)
                val start1=length
                val strikethroughSpan = StrikethroughSpan()
                val start=length
                append(salePrice.toString())
                // start and start1 both equal the length before the price is appended. The
                // strikethrough and color therefore cover only the original price, not the suffix
                // added after it.
                setSpan(strikethroughSpan, start, length, 0x11)
                setSpan(foregroundSpan, start1, length, 0x11)
                append("  $suffix")
            })
        }
    }

    @JvmStatic
    fun setAnimationRunning(imageView: AppCompatImageView, animStateChange: Boolean) {
        // Acts only when the drawable is an AnimationDrawable. It starts looping only if the
        // animation is not already running, and stops only if it is running.
        if (animStateChange) {
            val animationDrawable = imageView.drawable as? AnimationDrawable
            if (animationDrawable != null && !animationDrawable.isRunning) {
                animationDrawable.isOneShot = false
                animationDrawable.start()
            }
        } else {
            val animationDrawable = imageView.drawable as? AnimationDrawable
            if (animationDrawable != null && animationDrawable.isRunning) {
                animationDrawable.stop()
            }
        }
    }
    
    @JvmStatic
    fun loadImage(imageView: AppCompatImageView, url: String?, resId: Int?, sizeTag: String?) {
        // A size tag is stored on the view for the image loader only when one is given.
        sizeTag?.let {
            imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size, it)
        }
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageLoader.display(
            url,
            imageView,
            resId ?: com.rentetia.baselibrary.R.drawable.bg_post_default
        )
    }
    
    @JvmStatic
    fun loadRoundedImage(imageView: AppCompatImageView, url: String?, resId: Int?, cornerRadius: Float?, sizeTag: String?) {
        sizeTag?.let {
            imageView.setTag(com.rentetia.imagego.core.R.id.load_image_size, it)
        }
        // A null cornerRadius gives square corners. The radius is converted from dp to px, and all
        // four corners are rounded.
        ImageLoader.showRound(
            url,
            imageView,
            DensityUtils.dp2px(cornerRadius ?: 0f),
            RoundType.ALL,
            resId ?: com.rentetia.baselibrary.R.drawable.bg_post_default // 与loadImage保持一致的默认资源
        )
    }

    @JvmStatic
    fun setRefreshListener(refreshLayout: SmartRefreshLayout, listener: OnRefreshListener) {
        refreshLayout.setOnRefreshListener(listener)
    }

    @JvmStatic
    fun setupRefreshLayout(refreshLayout: SmartRefreshLayout, enableRefresh: Boolean?, enableLoadMore: Boolean?) {
        // Null flags leave the layout's current refresh and load-more settings as they are. A new
        // header view is set on every call.
        enableRefresh?.let { refreshLayout.setEnableRefresh(it) }
        enableLoadMore?.let { refreshLayout.setEnableLoadMore(it) }
        refreshLayout.setRefreshHeader(RefreshHeaderView(refreshLayout.context))
    }

    @JvmStatic
    fun setViewWidth(view: View, width: Int) {
        // Assumes the view already has layout params. The width change is not followed by a layout
        // request here.
        view.layoutParams.width = width
    }

    @JvmStatic
    fun setTextValue(view: TextView, value: CharSequence) {
        view.text = value
    }

    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    @JvmStatic
    fun setViewSelected(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    @JvmStatic
    fun parseLongOrZero(value: String): Long = value.toLongOrNull() ?: 0L
}
