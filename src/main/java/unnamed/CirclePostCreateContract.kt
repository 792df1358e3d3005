package unnamed

import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean

/**
 * The group-create page's presenter, as CircleCreateActivity drives it: the category and colour
 * lists it shows, the picked picture, the chosen category, colour and location, and the submit.
 */
interface CirclePostCreateContract : BaseView2 {
    fun getCatList(): MutableList<ClassInfoBean>

    fun getColorList(): MutableList<String>

    fun getPictureList(): List<PictureInfoBean>

    fun addPicture(pictureInfoBean: PictureInfoBean)

    fun clearPicture()

    fun selectCat(index: Int)

    fun selectColor(index: Int)

    fun setLocation(l: EditPostLocationInfoBean?)

    /** Checks the name and description, uploads the picture, then creates the group. */
    fun submit(name: String?, desc: String?)
}
