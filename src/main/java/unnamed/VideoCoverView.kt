/*
 * View contract for picking a video cover: it shows thumbnails and progress, marks a selection,
 * and receives the generated static and dynamic cover files with their dimensions.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File

interface VideoCoverView : BaseMvpView<CoverPresenter> {

    /**
     * 设缩略图
     */
    fun showThumb(thumb: Bitmap)

    /**
     * 选取封面
     */
    fun selectCover(index: Int)

    fun showCoverProgress()

    fun finishCapture()

    /**
     * 封面生成成功
     */
    fun onCoverGenerated(staticCover: File?, dynamicCover: File?, w: Int, h: Int)

    /**
     * 设置视频时长
     */
    fun setVideoDuration(videoDuration: Int)
}
