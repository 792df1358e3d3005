/*
 * Defines the screen contract for writing or editing a post. Code driving the screen can read
 * state from it, such as groupId, data, imageUri, the pictures, labels, media infos and the
 * selected column index. It can also push content into it: labels, pictures, an @user, a location,
 * a group model, print files and draft data. Picked images come back through onPathsSelected and
 * onImageUriSelected, and finishEdit ends editing.
 */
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
    fun showPostLabels(list: List<PostLabelInfoBean>?)


    val groupId: String

    fun getPostLabels(): List<PostLabelInfoBean>

    /**
     * The pictures shown, the "add" cell included while more may be picked.
     */
    fun getPictures(): List<PictureInfoBean>

    fun getPublishableColumns(): List<CircleColumnInfoBean>

    fun isContentValid(content: String): Boolean

    /**
     * Takes an index into the label list; selectPictureAt takes one into the picture list.
     */
    fun removePictureAt(index: Int)

    /**
     * editPrintFile is a callback typed to take a string and a list of print file records.
     */
    fun showPrintFileDialog(content: String, commonBundleBean: CommonBundleBean?,  editPrintFile: (String, ArrayList<PrintFileRecordBean>) -> Unit)

    fun showPictures(pictures: ArrayList<PictureInfoBean>)

    val data: EditPostInfoBean

    val imageUri: Uri?

    fun onPathsSelected(path: List<String>)

    fun onImageUriSelected(uri: Uri?)

    /**
     * Takes the same content and bundle pair as showPrintFileDialog.
     */
    fun saveDraft(content: String, mCommonBundleBean: CommonBundleBean?)

    fun selectPictureAt(index: Int)

    fun onActivityIdSelected(activityId: String)

    fun getMediaInfos(): List<EditPostMediaInfoBean>?

    fun getRemainingPictureCount(): Int

    fun finishEdit()

    fun showEditData(editPostInfoBean: EditPostInfoBean?)

    fun appendPictures(pictures: ArrayList<PictureInfoBean>)

    fun showAtUser(info: SimpleUserInfo)

    fun showLocation(locationInfo: EditPostLocationInfoBean?)

    fun showGroupModel(groupModel: GroupModelSimpleBean<SimpleUserInfo>?)

    fun getSelectedColumnIndex(): Int

    fun setSelectedColumnIndex(index: Int)

    fun clearMedia()

    fun setSingleMedia(data: EditPostMediaInfoBean)

    fun setSinglePicturePath(path: String)

    fun refreshColumns()

    /**
     * Takes a group id in the same form as the groupId property.
     */
    fun loadCircleColumns(groupId: String)

    /**
     * Receives print file records, a list of explicit keys, a display name and a group model
     * together in one call.
     */
    fun applyGcodeAndModel(printFiles: ArrayList<PrintFileRecordBean>?, explicitKey: ArrayList<String>?,
                           showName: String, m: GroupModelSimpleBean<SimpleUserInfo>?)
}
