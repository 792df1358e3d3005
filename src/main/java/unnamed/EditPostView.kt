package unnamed

import android.net.Uri
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.m.group.model.CircleColumnInfoBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * edit post view
 *
 */
interface EditPostView :  BaseView2 {
    fun showPostSuccess()

    /**
     * The list may be null, so implementations must accept a missing label list.
     */
    fun showPostLabels(list: List<PostLabelInfoBean>?)


    fun getGroupId(): String?

    fun getPostLabels(): MutableList<PostLabelInfoBean>

    /**
     * Nullable, like getCircleColumns and getMediaInfos, so callers must handle a missing list.
     */
    fun getPictures(): MutableList<PictureInfoBean>?

    fun getCircleColumns(): MutableList<CircleColumnInfoBean>?

    fun isContentValid(content: String): Boolean

    /**
     * Takes an index into the picture list, as do selectPictureAt and deletePictureAt.
     */
    fun removePictureAt(index: Int)

    /**
     * editPrintFile receives a String and a list of print file records; the implementation decides
     * when it is called.
     */
    fun showPrintFileDialog(content: String, commonBundleBean: CommonBundleBean,  editPrintFile: (String, ArrayList<PrintFileRecordBean>) -> Unit)

    fun showPictures(pictures: ArrayList<PictureInfoBean>)

    fun getData(): EditPostInfoBean

    fun getImageUri(): Uri

    fun onPathsSelected(path: MutableList<String>)

    fun onImageUriSelected(uri: Uri)

    /**
     * Receives the current content together with the bundle data to keep as a draft.
     */
    fun saveDraft(content: String, mCommonBundleBean: CommonBundleBean)

    fun selectPictureAt(index: Int)

    fun onActivityIdSelected(activityId: String?)

    fun deletePictureAt(index: Int)

    fun getMediaInfos(): List<EditPostMediaInfoBean>?

    fun getMaxPictureCount(): Int

    fun getEditType(): Int

    fun finishEdit()

    fun showEditData(editPostInfoBean: EditPostInfoBean)

    fun appendPictures(pictures: ArrayList<PictureInfoBean>)

    fun hideLoading()

    fun showAtUser(info: SimpleUserInfo)

    fun showLocation(locationInfo: EditPostLocationInfoBean?)

    fun showGroupModel(groupModel: GroupModelSimpleBean<SimpleUserInfo>)
}
