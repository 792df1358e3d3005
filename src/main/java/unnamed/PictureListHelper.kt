package unnamed

import com.rentetia.iofile.model.bean.PictureInfoBean

/** The registration pictures picked on the model edit page (at most two, see its remaining count). */
class PictureListHelper {
    private val pictures = ArrayList<PictureInfoBean>()

    fun addPictures(list: List<PictureInfoBean>) {
        pictures.addAll(list)
    }

    fun getPictures(): List<PictureInfoBean> = pictures
}
