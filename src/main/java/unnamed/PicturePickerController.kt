/*
 * Connects a comment input dialog to a user picker, an image picker and a selected-image preview,
 * launching each with a fixed request code and routing the results back into the dialog. The
 * dialog is created with this object as its input listener, so its openContacts and previewPicture
 * calls reach openUserPicker and openPreview. The host must forward onActivityResult, which claims
 * the three codes and sets pendingUpdate; dispatchPendingUpdate then hands that flag to the dialog
 * and clears it. submitContent turns typed text and mentioned users into a response object.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import java.util.ArrayList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class PicturePickerController(private val fragment: Fragment) : PictureActionListener {
    companion object

    /**
     * requireActivity throws if the fragment is not attached, so the controller can only be built
     * after attachment.
     */
    val activity: Activity = fragment.requireActivity()
    /**
     * Set by each handled result in onActivityResult, then read and cleared by
     * dispatchPendingUpdate.
     */
    private var pendingUpdate = false
    val presenter: CommentReplyDialog = CommentReplyDialog(activity, inputListener = this)

    override fun openContacts() {
        openUserPicker()
    }

    override fun previewPicture(position: Int, pictureList: List<PictureInfoBean>) {
        openPreview(position, pictureList)
    }

    /**
     * 添加@
     */
    fun openUserPicker() {
        if (fragment != null) {
            // Request code 18 is handled in onActivityResult, which adds the returned user to the
            // dialog.
            FollowNavigator.openFollowFromFragment(fragment, 18)
            return
        }
        FollowNavigator.openFollowFromActivity(activity, 18)
    }

    /**
     * 预览已选图片
     */
    fun openPreview(position: Int, pictureList: List<PictureInfoBean>?) {
        if (fragment != null) {
            // A null list is shown as empty; code 19 brings the edited selection back through
            // onActivityResult.
            PicturePreviewLauncher.openSelectedPreview(position, pictureList.orEmpty(), 19, fragment)
            return
        }
        PicturePreviewLauncher.openSelectedPreview(position, pictureList.orEmpty(), 19, activity)
    }

    fun openImagePicker() {
        // The dialog's count becomes the selection limit; below 1 no picker opens.
        val maxCount = presenter.getCommentCount()
        if (maxCount < 1) {
            return
        }
        val launcher = if (fragment != null) {
            PickerLauncher.ofFragment(fragment)
        } else {
            PickerLauncher.ofActivity(activity)
        }
        // Captured photos go through the fileprovider authority built from the package name, and
        // results return with code 17.
        launcher.choose(MimeType.ofImage())
            .countable(false)
            .capture(true)
            .showSingleMediaType(true)
            .addFilter(GifSizeFilter())
            .captureStrategy(
                FileProviderConfig(
                    true,
                    "${activity.packageName}.fileprovider",
                    "SampleStudio"
                )
            )
            .maxSelectable(maxCount)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(17)
    }

    /**
     * @param content 输入的文本
     */
    fun submitContent(
        content: String,
        userList: ArrayList<SimpleUserInfo>
    ): Observable<SimpleResponseBean<CommonListBean<SimpleUserInfo>>> {
        // 处理@
        val atUserList = arrayListOf<SimpleUserInfo>()
        // The atUserList instance given to the parser is placed in the response, so anything the
        // parser adds to it is returned. msg holds the parsed text with trailing whitespace
        // trimmed. Parsing runs on the IO scheduler and the mapping on the main thread.
        return AtMentionHelper.parseToObservable(content, userList, atUserList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val response = SimpleResponseBean<CommonListBean<SimpleUserInfo>>()
                response.msg = it.trimEnd()
                val list = CommonListBean<SimpleUserInfo>()
                list.list = atUserList
                response.result = list
                response
            }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            18 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val user = data?.getSerializableExtra("select_data") as SimpleUserInfo
                    presenter.addAtUser(user)
                }
                pendingUpdate = true
                return true
            }

            17 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selected = PickerLauncher.getUriResult(data)
                    // Each picked URI becomes a PictureInfoBean with an empty second argument, and
                    // the list is added to the dialog's pictures.
                    val list = selected.mapTo(ArrayList(selected.size)) { PictureInfoBean(it, "") }
                    presenter.addPictures(list)
                }
                pendingUpdate = true
                return true
            }

            // 预览回传
            19 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val extras = data.getBundleExtra("extra_result_bundle")
                    if (extras != null) {
                        // The preview returns its whole selection, so setPictures replaces the
                        // dialog's pictures instead of adding to them.
                        val result = extras.getParcelableArrayList<Item>("state_selection") as ArrayList<Item>
                        val list = ArrayList<PictureInfoBean>()
                        for (item in result) {
                            list.add(PictureInfoBean(item.uri, item.localPath))
                        }
                        presenter.setPictures(list)
                    }
                }
                // pendingUpdate is set even when the result was cancelled.
                pendingUpdate = true
                return true
            }
        }
        // Other request codes are left for the caller to handle.
        return false
    }

    open fun dismissDialog() {
        presenter.dismiss()
    }

    fun showLoading() {
        presenter.dismissEmotionPopup()
    }

    /**
     * The flag is copied before clearing, so a second call passes false until another result
     * arrives.
     */
    fun dispatchPendingUpdate() {
        val pendingUpdate = pendingUpdate
        this.pendingUpdate = false
        presenter.setCallMode(pendingUpdate)
    }

}
