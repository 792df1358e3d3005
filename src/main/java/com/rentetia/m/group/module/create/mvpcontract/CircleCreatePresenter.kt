/*
 * Collects the inputs for creating a group and submits them in steps. start fills the fixed color
 * list and loads the class list. The view then adds or clears pictures and sets the color, class
 * and location, and the color and class setters report the old and new index back to the view.
 * createCircle validates the name and description and then uploads the non-placeholder pictures;
 * only a successful upload leads to submitPost, which fills the post from the uploaded pictures,
 * the selected color and class, and the location before calling the repository. onDestroy cancels
 * pending repository requests.
 */
package com.rentetia.m.group.module.create.mvpcontract

import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CirclePostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.AccountManager
import unnamed.CircleCreateContract
import unnamed.CircleRepository
import unnamed.FileOpenHelper
import com.rentetia.libutils.LogUtils
import unnamed.PictureUploader
import unnamed.ResultCallback2 as ResultCallback
import unnamed.UploadCallback
import androidx.lifecycle.LifecycleOwner

/**
 *  創建圈子/班課的
 */
class CircleCreatePresenter(rootView: CircleCreateContract.View) : CircleCreateContract.Presenter {
    /**
     * Created on the first upload with the uploadPictures list and reused afterwards, with only
     * its callback replaced.
     */
    private var uploader: PictureUploader? = null
    private val view = rootView

    /**
     * 图片
     */
    private val pictures = arrayListOf<PictureInfoBean>()

    override val modelPictures: List<PictureInfoBean>
        get() = pictures

    /**
     * 颜色
     */
    private val colorList = arrayListOf<String>()
    override val colors: List<String>
        get() = colorList
    private var colorIndex = 0
    private var page = 1
    /**
     * Limits compared with the FileOpenHelper.getTextLength results for the name and description.
     */
    private var nameMaxLength = 30
    private var descMaxLength = 1000
    /**
     * 数据模型
     */
    private val model = CircleRepository()

    /**
     * 班级类型
     */
    private val classList = arrayListOf<ClassInfoBean>()
    override val classes: List<ClassInfoBean>
        get() = classList
    private var classIndex = 0
    val view1: CircleCreateContract.View
        get() = view

    /**
     * 初始化
     */
    override fun start() {
        initColors()
        loadClasses()
    }

    /**
     * Pictures of the current submission with placeholder items removed; filled by uploadPictures
     * and read by submitPost.
     */
    private val uploadPictures = arrayListOf<PictureInfoBean>()

    /**
     * Reused across attempts. Each createCircle overwrites name and description and submitPost
     * sets the rest, but a field that is not set again, such as location when it is null, keeps
     * its previous value.
     */
    private val postInfo = CirclePostInfoBean()

    private var location: EditPostLocationInfoBean? = null

    /**
     * 删除图片
     */
    override fun clearPictures() {
        pictures.clear()
        view.refreshPictures()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.cancelAll()
    }

    /**
     * 添加图片
     */
    override fun addPicture(pictureInfoBean: PictureInfoBean) {
        pictures.add(pictureInfoBean)
        view.refreshPictures()
    }

    /**
     * 设置颜色数组，颜色和辅色
     */
    private fun initColors() {
        colorList.add("#0066CC")
        colorList.add("#45BAAB")
        colorList.add("#009900")
        colorList.add("#FF9933")
        colorList.add("#CC6699")
        // The view gets the starting index, 0, once the five colors are in place.
        view.onColorsLoaded(colorIndex)
    }

    override var colorIndex1: Int
        get() = colorIndex
        set(index) {
            val oldIndex = colorIndex
            colorIndex = index
            view.onColorSelected(oldIndex, colorIndex)
        }

    override fun createCircle(name: String?, description: String?) {
        // Checks run in order and stop at the first failure: empty name, name too long, empty
        // description, description too long. Only when all pass does loading show and the upload
        // start.
        if (name != null && name.isNotEmpty()) {
            // 圈子名字长度邏輯
            val chineseCount = FileOpenHelper.getTextLength(name, 1)
            if (chineseCount > nameMaxLength) { // 当超过{30}时候自拦截
                view.showMessage(view1.getViewContext()?.getString(R.string.m_group_text_circle_name_holder) ?: "")
                return
            }
            if (description == null || description.isEmpty()) {
                view.showMessageRes(R.string.m_group_text_need_des)
                return
            }
            // 圈子描述长度邏輯
            val chineseCount2 = FileOpenHelper.getTextLength(description, 1)
            if (chineseCount2 > descMaxLength) { // 当超过{1000}时候自拦截
                view.showMessage(view1.getViewContext()?.getString(R.string.text_content_send_tip) ?: "")
                return
            }
            postInfo.name = name
            postInfo.description = description
            view.showLoading()
            uploadPictures()
            return
        }
        view.showMessageRes(R.string.m_group_text_need_name)
    }

    override fun setLocation(locationInfo: EditPostLocationInfoBean?) {
        location = locationInfo
        view.showLocation(locationInfo?.poiName ?: "")
    }

    private fun loadClasses() {
        model.getClassList(1, callback = object : ResultCallback<CommonListBean<ClassInfoBean>> {
            override fun onSuccess(bean: CommonListBean<ClassInfoBean>?) {
                if (page == 1) {
                    classList.clear()
                }
                if (bean!!.list != null) {
                    classList.addAll(bean.list!!)
                }
                // The view is given the current class index, which is 0 until the setter changes
                // it.
                view.onClassesLoaded(classIndex)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.onClassLoadFailed(code, msg ?: "")
            }
        })
    }

    override var classIndex1: Int
        get() = classIndex
        set(index) {
            val oldIndex = classIndex
            classIndex = index
            view.onClassSelected(oldIndex,classIndex)
        }

    /**
     * 上传图片
     */
    private fun uploadPictures() {
        // 这里是上传完图片的回调
        val uploadCallback = object : UploadCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // A null or false result is handled as an error with code 0, so the view hides
                // loading and gets onCreateFailed(false).
                if (data == true) {
                    submitPost()
                } else {
                    onError(0, "", null)
                }
            }

            override fun onError(code: Int, msg: String, e: Throwable?) {
                view.hideLoading()
                view.onCreateFailed(false)
                LogUtils.logError("uploadPictureInfo", e)
            }

            override fun onProgress(progress: Int) {}
        }
        uploadPictures.clear()
        for (info in pictures) {
            // 跳过“添加”占位项
            if (info.itemType == 1) {
                continue
            }
            uploadPictures.add(info)
        }
        if (uploader == null) {
            uploader = PictureUploader(view1.getViewContext()!!, 10, uploadPictures, uploadCallback)
        } else {
            uploader?.setCallback(uploadCallback)
        }
        uploader?.start()
    }

    /**
     * 上传成功，发送
     */
    private fun submitPost() {
        var avatar: String? = ""
        // avatar ends as the file path of the last picture in the list, or null if that picture
        // has no preupload data, in which case postInfo.avatar is left unchanged. For example,
        // pictures A (path set) then B (none) give null.
        for (postPicture in uploadPictures) {
            if (postPicture.preuploadBean != null) {
                avatar = postPicture.preuploadBean!!.filePath
            } else {
                avatar = null
            }
        }
        if (avatar != null) {
            postInfo.avatar = avatar!!
        }
        // Both indexes must point into their lists; if the class list has not loaded, the create
        // fails.
        val classInfo = classes.getOrNull(classIndex)
        if (classInfo == null) {
            view.hideLoading()
            view.onCreateFailed(false)
            return
        }
        postInfo.backColor = colors[colorIndex]
        postInfo.categoryId = classInfo.id.toInt()
        location?.let {
            postInfo.location = it
        }

        model.createGroup(postInfo, object : ResultCallback<GroupInfoBean?> {
            override fun onSuccess(bean: GroupInfoBean?) {
                // On success the create time is stamped locally and each of the admin's counters
                // changes by one: 3 created and 2 remaining become 4 and 1.
                bean?.createTime = System.currentTimeMillis()
                val adminBean = AccountManager.getAdminInfo()
                adminBean?.let {
                    it.groupCreateCount = it.groupCreateCount + 1L
                    it.groupRemaining = it.groupRemaining - 1L
                }
                view.onCreateSuccess(bean)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                view.hideLoading()
                // Only codes 1053 and 1055 get their own handling; any other code reports failure
                // with false, as a failed upload does.
                when (code) {
                    1053 -> view.showMessageRes(R.string.m_group_text_circle_has_tip)
                    1055 -> view.onCreateFailed(true)
                    else -> view.onCreateFailed(false)
                }
            }
        })
    }
}
