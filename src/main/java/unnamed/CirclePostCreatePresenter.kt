/*
 * Drives a circle-creation form from setup through validation, upload and submission. start()
 * fills a fixed color palette and requests categories from CircleRepository, while the view
 * reports chosen color, category and location back through the select and set methods. submit()
 * checks the name and description, then uploadPictures() sends the selected pictures through a
 * PictureUploader. Only a successful upload calls submitPost(), which fills postInfo and calls
 * createCircle. Failures at either stage dismiss the dialog and set a deny state on the view, and
 * onDestroy clears the repository's disposables.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.ClassInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CirclePostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.GroupInfoBean

class CirclePostCreatePresenter(rootView: GroupView3) : CirclePostCreateContract {

    val view: GroupView3
    /**
     * Every picture the view has added, including entries whose item type is 1; uploadPictures
     * filters these into selectedPictures.
     */
    private val pictures = ArrayList<PictureInfoBean>()
    private var colors = ArrayList<String>()
    /**
     * Index into colors; 0 selects the first palette entry until selectColor changes it.
     */
    private var colorIndex = 0
    private var categoryIndex = 0
    private var pageIndex = 1
    /**
     * These limits are compared against FormatUtils.getWeightedLength in submit, not against raw
     * character counts.
     */
    private var maxNameLength = 30
    private var maxDescLength = 1000
    private val model: CircleRepository
    private var location: EditPostLocationInfoBean? = null
    private val categories = ArrayList<ClassInfoBean>()
    private var selectedPictures = ArrayList<PictureInfoBean>()
    /**
     * A single request object reused across submits; submit and submitPost overwrite its fields
     * before each createCircle call.
     */
    private val postInfo = CirclePostInfoBean()
    /**
     * Created on the first upload and reused afterwards, with only its callback replaced.
     */
    var pictureAdapter: PictureUploader? = null

    init {
        view = rootView
        model = CircleRepository()
    }

    override fun getColorList(): MutableList<String> {
        return colors
    }

    override fun getCatList(): MutableList<ClassInfoBean> {
        return categories
    }

    override fun addPicture(pictureInfoBean: PictureInfoBean) {
        pictures.add(pictureInfoBean)
        view.hideLoading()
    }

    override fun clearPicture() {
        pictures.clear()
        view.hideLoading()
    }

    override fun getPictureList(): List<PictureInfoBean> {
        return pictures
    }

    /**
     * Runs only after every upload succeeds. colorIndex and categoryIndex must fall within the
     * loaded lists, otherwise get throws.
     */
    private fun submitPost() {
        var filePath: String? = ""
        // Keeps only the last selected picture's file path; a null path leaves avatar as it was.
        for (bean in selectedPictures) {
            filePath = bean.preuploadBean?.filePath
        }
        if (filePath != null) {
            postInfo.avatar = filePath
        }

        postInfo.backColor = colors.get(colorIndex)
        postInfo.categoryId = categories.get(categoryIndex).id
        location?.run {
            postInfo.location = this
        }
        model.createCircle(postInfo, object : ResultCallback2<GroupInfoBean> {
            override fun onSuccess(t: GroupInfoBean?) {
                t?.run {
                    createTime = System.currentTimeMillis()
                }

                // Adjusts the cached user statistics locally, counting one more circle created and
                // one fewer remaining.
                LoginConstant.getUserInfo()?.run {
                    statisticUserInfo?.run {
                        groupCreateCount++
                        groupRemaining--
                    }
                }

                view.showGroupInfo(t)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissDialog()
                // Only 1055 sets the deny state to true; 1053 shows a tip and leaves the deny
                // state untouched.
                when (code) {
                    1055 -> {
                        view.setDenyState(true)
                    }
                    1053 -> {
                        view.showMessage(R.string.m_group_text_circle_has_tip)
                    }
                    else -> {
                        view.setDenyState(false)
                    }
                }
            }
        })
    }

    fun uploadPictures() {
        // A true result continues to submitPost; false goes to onFailure with code 0, so both
        // failure paths dismiss the dialog.
        val listener = object : IndexedItemListener<Boolean> {
            override fun onSuccess(t: Boolean?) {
                if (t == true) {
                    submitPost()
                } else {
                    onFailure(0, "", null)
                }
            }

            override fun notifyItemChanged(index: Int) {

            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.dismissDialog()
                view.setDenyState(false)
                LogUtils.d("uploadPictureInfo", throwable)
            }
        }

        // Rebuilt on every call so that pictures added or cleared since the last attempt are
        // reflected.
        selectedPictures.clear()
        for (bean in pictures) {
            if (bean.getItemType() != 1) {
                selectedPictures.add(bean)
            }
        }

        if (pictureAdapter == null) {
            pictureAdapter =
                PictureUploader(view.getActivityContext(), 10, selectedPictures, listener)
        } else {
            pictureAdapter?.run {
                setUploadCallback(listener)
            }
        }

        pictureAdapter?.run {
            startUploadPipeline()
        }
    }

    /**
     * Checks run in the order name, name length, description, description length; the first
     * failure shows a message and returns before any upload.
     */
    override fun submit(name: String?, desc: String?) {
        if (name.isNullOrEmpty()) {
            view.showMessage(R.string.m_group_text_need_name)
            return
        }

        if (FormatUtils.getWeightedLength(name, 1) > maxNameLength) {
            view.showMessage(
                view.getViewContext()?.getString(R.string.m_group_text_circle_name_holder) ?: ""
            )
            return
        }

        if (desc.isNullOrEmpty()) {
            view.showMessage(R.string.m_group_text_need_des)
            return
        }

        if (FormatUtils.getWeightedLength(desc, 1) > maxDescLength) {
            view.showMessage(
                view.getViewContext()?.getString(com.rentetia.baselibrary.R.string.text_content_send_tip) ?: ""
            )
            return
        }

        postInfo.name = name
        postInfo.description = desc

        // The failure callbacks dismiss this loading dialog.
        view.showLoading()
        uploadPictures()
    }

    fun loadCategories() {
        model.loadClassInfoList(1, callback = object : ResultCallback2<CommonListBean<ClassInfoBean>> {
            override fun onSuccess(t: CommonListBean<ClassInfoBean>?) {

                // pageIndex is never changed in this class, so each successful load replaces the
                // whole category list.
                if (pageIndex == 1) {
                    categories.clear()
                }

                t!!.list?.run {
                    categories.addAll(this)
                }
                view.selectDefault(colorIndex)
            }

            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                view.onError(code, if (msg != null) msg else "")
            }
        })
    }

    /**
     * Appends without clearing, so each call adds another five entries.
     */
    fun initColors() {
        colors.add("#0066CC")
        colors.add("#45BAAB")
        colors.add("#009900")
        colors.add("#FF9933")
        colors.add("#CC6699")
        view.selectIndex(colorIndex)
    }

    override fun selectColor(index: Int) {
        // Both the previous and the new index are passed so the view can update the old and new
        // selection.
        val last = colorIndex
        colorIndex = index
        view.onColorPreview(last, index)
    }

    override fun selectCat(index: Int) {
        val last = categoryIndex
        categoryIndex = index
        view.onColorChanged(last, index)
    }

    /**
     * A null location shows an empty address, and submitPost does not copy a null location into
     * postInfo.
     */
    override fun setLocation(l: EditPostLocationInfoBean?) {
        location = l
        view.onAddressSelected(l?.poiName ?: "")
    }

    /**
     * Releases the repository's disposables when the lifecycle owner is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        model.clearDisposables()
    }

    /**
     * Must run before any selection or submit, because it fills the palette and starts the
     * category request that submitPost relies on.
     */
    override fun start() {
        initColors()
        loadCategories()
    }
}
