package unnamed

import android.content.Context
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagemodel.R

/** Checks that a photo-modelling task has the photos it needs before they are uploaded. */
class ImageChecker(private val context: Context) {

    /** True when [list] holds at least [num] photos; otherwise tells how many are needed. */
    fun checkImages(list: List<CameraInfoBean>, num: Int): Boolean {
        if (list.size < num) {
            ToastUtils.show(context.getString(R.string.m_imagemodel_image_less_tip, num, list.size))
            return false
        }
        return true
    }
}
