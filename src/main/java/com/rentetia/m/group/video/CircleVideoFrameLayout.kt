/*
 * A video item view that inflates a layout with a video container, cover, play icon and volume
 * icon. It keeps the volume icon's image in step with the shared VolumeState.muted flag. The icon
 * is refreshed when mediaData is set, on attach, on every CircleVideoVolumeEvent, and on a volume
 * click before mVolumeListener runs. It receives EventBus events only while attached, and
 * detaching also empties the video container.
 */
package com.rentetia.m.group.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.VideoInfoBean
import com.rentetia.m.group.R as GroupR
import com.rentetia.m.group.model.CircleVideoVolumeEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.DensityUtils2
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import unnamed.clickWithTrigger

class CircleVideoFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var videoContainer: FrameLayout? = null
    private var coverImage: AppCompatImageView? = null
    private var volumeIcon: AppCompatImageView? = null
    private var playIcon: AppCompatImageView? = null
    /** Video 信息对象 */
    var mediaData: VideoInfoBean? = null
        set(value) {
            field = value
            // The icon follows the global mute flag, not anything in the new data; setting the
            // data only triggers a redraw.
            updateVolumeIcon()
        }
    var mVolumeListener: View.OnClickListener? = null
    private val cornerRadius = DensityUtils2.dp(5.0f)
    var mId: String = ""

    init {
        View.inflate(context, GroupR.layout.m_group_item_post_video_layout, this)
        bindViews()
    }

    /**
     * Throws NullPointerException when mediaData, its video or defaultUrl is null.
     */
    fun getVideoPath(): String = mediaData?.video?.defaultUrl!!

    fun bindViews() {
        videoContainer = findViewById(GroupR.id.videoContainer)
        coverImage = findViewById(GroupR.id.postVideoCoverIv)
        playIcon = findViewById(GroupR.id.postVideoPlayIv)

        volumeIcon = findViewById(GroupR.id.postVideoVolumeIv)
        // The click redraws the icon from the current flag before the listener runs, and does not
        // change VolumeState itself.
        volumeIcon?.clickWithTrigger {
            // 更新 UI
            updateVolumeIcon()

            mVolumeListener?.onClick(it)
        }
    }

    fun clearVideoContainer() {
        videoContainer?.removeAllViews()
    }

    fun updateVolumeIcon() {
        val isMuted = VolumeState.isMuted()
        volumeIcon?.setImageResource(
            if (isMuted) R.mipmap.ic_volume_mute
            else R.mipmap.ic_volume_un_mute
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        updateVolumeIcon()
    }

    /**
     * Unregistering here pairs with register in onAttachedToWindow, so a detached view gets no
     * volume events.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
        // Removes every child of the video container when the view leaves the window.
        clearVideoContainer()
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CircleVideoVolumeEvent) {
        updateVolumeIcon()
    }
}
