/*
 * Builds and handles the overflow menu for one G-code entry in a fragment. showMoreMenu picks
 * entries from the list type, the bean's state and whether the current user is its author, and
 * each entry leads to rename, edit, link copy, delete or binding to a model. Deletion and model
 * binding go through CloudSliceRepository and report loading, results and deletions to the
 * OnDeleteListener, while renaming is handed to a lazily created GCodeRenameHelper that shares the
 * same listener. The picker's result comes back through onPickerResult, which applies it to the
 * bean remembered by the last showMoreMenu call, and onDestroy releases the rename helper, pending
 * repository work, the result launcher and the dialogs.
 */
package com.rentetia.modulecloudslice.helper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import com.rentetia.modulecloudslice.module.upload.EditGCodeActivity
import com.rentetia.ui.R.color
import com.google.gson.Gson
import unnamed.AppConfig2
import unnamed.BottomListDialog
import unnamed.CloudSliceRepository
import unnamed.FormatUtils
import unnamed.MessageDialog2
import unnamed.ResultCallback2
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback
import unnamed.ToastUtils
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.ActivityResultLauncher

/**
 * The type decides whether the group tag and edit entries can appear; the listener may be null, in
 * which case results are only shown as toasts.
 */
class GCodeMoreHelper(
    private val fragment: BaseFragment,
    private val type: Type,
    val listener: OnDeleteListener?
) : DefaultLifecycleObserver {

    companion object

    /**
     * Extends the rename listener so that one object receives loading state, save results, rename
     * errors and deletions.
     */
    interface OnDeleteListener : GCodeRenameHelper.OperationListener{
        fun onModelDeleted(gCodeInfo: GcodeSimpleBean)
    }
    enum class Type(val code: Int) {
        CLOUD(0),UPLOAD(1)
    }
    private val presenter = CloudSliceRepository()
    private var resultLauncher: ActivityResultLauncher<Intent>?=null
    private var deleteDialog: MessageDialog2 ?= null
    private var dialog : MessageDialog2? = null
    private var renameHelper:GCodeRenameHelper? = null
    /**
     * Set only by showMoreMenu and read when the picker returns, so a picker result applies to the
     * bean whose menu was opened last.
     */
    private var selectedBean: GcodeSimpleBean? = null

    // Created on first use
    private fun obtainRenameHelper(): GCodeRenameHelper? {
        if (renameHelper == null) {
            renameHelper = GCodeRenameHelper(listener)
        }
        return renameHelper
    }

    /**
     * An Int is treated as a string resource id and anything else is shown via toString;
     * ToastUtils is given the application on demand, and if it still has none the platform Toast
     * is used with the fragment's context.
     */
    fun showToast(msg: Any?) {
        if (msg == null) {
            return
        }
        if (ToastUtils.getApplication() == null) {
            ToastUtils.init(fragment.requireActivity().application)
        }
        if (ToastUtils.getApplication() == null) {
            if (msg is Int) {
                Toast.makeText(fragment.requireContext(),fragment.requireContext().getString(msg), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(fragment.requireContext(),if (msg is String) msg else msg.toString(), Toast.LENGTH_SHORT).show()
            }
        } else {
            if (msg is Int) {
                ToastUtils.showResMessage(msg)
            } else {
                ToastUtils.showMessage(msg)
            }
        }
    }
    fun showMoreMenu(context: Activity, bean:GcodeSimpleBean,modelInfo: SimpleModelInfo<SimpleUserInfo>?){
        val myUserId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId
        // The current user counts as the author when their profile user id equals the bean's
        // author id.
        val isMineModel = myUserId == bean.authorInfo?.userId
        selectedBean = bean
        val menuList = ArrayList<LibDialogCommonItemBean>()
        if(type == Type.UPLOAD&&AppConfig2.FeatureFlagsHolder.isGroupAboutTagEnabled()){
            //设置组别标签
            menuList.add(LibDialogCommonItemBean(11,0,context.resources.getString(R.string.m_group_about_tag)))
        }
        // A bean in state 2 gets no rename, edit or link copy; for example, the user's own state-2
        // file in an UPLOAD list with the flag on shows only the group tag and delete entries.
        if(bean.state != 2){
            if (isMineModel) {
                // The user's own uploads that have no slice device open the edit screen instead of
                // the rename dialog.
                if(type == Type.UPLOAD&&bean.sliceDevice == null){
                    //编辑模型
                    menuList.add(LibDialogCommonItemBean(66,0,context.resources.getString(R.string.text_edit)))
                }else{
                    //重命名
                    menuList.add(LibDialogCommonItemBean(22,0,context.resources.getString(R.string.rename)))
                }
            }
            //复制下载链接
            menuList.add(LibDialogCommonItemBean(44,0,context.resources.getString(R.string.copy_download)))
        }
        if (isMineModel) {
            //删除模型文件
            menuList.add(LibDialogCommonItemBean(33,0,context.resources.getString(R.string.delete)))
        }
        val dialog = BottomListDialog(context, color.textNormalColor)
        dialog.setItems(menuList){meDialog, which ->
            meDialog.dismiss()
            // Dispatches on the item id rather than the position, because which entries exist
            // varies per bean.
            when(menuList[which].id){
                //重命名
                22 -> {
                    dialog.dismiss()
                    obtainRenameHelper()?.showRenameDialog(bean, context)
                }
                //复制下载链接
                44 -> {
                    dialog.dismiss()
                    FormatUtils.copyToClipboard(context, bean.downloadLink?:"")
                    showToast(R.string.text_successful_copy)
                }
                //删除模型
                33 -> {
                    dialog.dismiss()
                    showDeleteConfirm(bean, context)
                }
                //设置组
                11 -> {
                    dialog.dismiss()
                    openModelPicker(context, bean, modelInfo)
                }
                66 -> {
                    dialog.dismiss()
                    EditGCodeActivity.start2(context,bean,110)
                }
            }
        }
    }
    fun openModelPicker(
        activity: Activity,
        bean: GcodeSimpleBean,
        modelInfo: SimpleModelInfo<SimpleUserInfo>?
    ) {
        val extras = Bundle().apply { putBoolean("isChild",true) }
        // An existing binding is passed to the picker only when the bean's model id is non-empty
        // and not "0".
        if(bean.modelInfo?.id?.isNotEmpty() == true&&bean.modelInfo?.id != "0"){
            bean.modelInfo?.let {
                // If the bean's model has no group id, the caller's modelInfo supplies the group
                // id, name and VIP flag, while the author and model count stay the bean's own.
                extras.putSerializable("groupModel",if(it.groupId.isBlank()&&modelInfo!=null){
                    SimpleModelInfo(modelInfo.groupId, modelInfo.groupName, authorInfo = it.authorInfo, modelCount = it.modelCount,isVip = modelInfo.isVip)
                }else {
                    SimpleModelInfo(
                        it.groupId, it.groupName,
                        authorInfo = it.authorInfo, modelCount = it.modelCount,isVip = it.isVip
                    )
                })
                extras.putSerializable("childModel", SimpleChildModelBean(
                        it.id,
                        it.name
                    ))
            }
        }
        val intent = DRouter
            .build("/model/list/pick")
            .putExtras(extras)
        // The picker result arrives through the router callback and goes into the same handler
        // that the result launcher uses.
        intent.start(fragment.requireActivity(), object : RouterCallback.ActivityCallback() {
            override fun onActivityResult(resultCode: Int, data: Intent?) = onPickerResult(resultCode, data)
        })
    }

    /**
     * On a true result the listener's onModelDeleted is called and a success toast shown; a false
     * or null result shows the failure toast, and a failure shows the server message when it is
     * non-empty.
     */
    fun deleteModel(bean: GcodeSimpleBean) {
        listener?.showLoading()
        presenter.deleteSingleGcode(bean.id,object : ResultCallback2<Boolean>{
            override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                listener?.hideLoading()
                showToast(if(msg.isNullOrEmpty())R.string.failed_delete else msg)
            }

            override fun onSuccess(t: Boolean?) {
                listener?.hideLoading()
                if(t == true){
                    listener?.onModelDeleted(bean)
                    showToast(R.string.successfully_deleted)
                }else{
                    showToast(R.string.failed_delete)
                }
            }
        })
    }

    /**
     * Registration has to happen early in the fragment's lifecycle, because AndroidX rejects
     * activity-result registration once the fragment has started; results are passed to
     * onPickerResult.
     */
    fun init() {
        resultLauncher =
            fragment.registerForActivityResult(StartActivityForResult()) { onPickerResult(it.resultCode, it.data) }
    }

    /**
     * Does nothing unless the result is OK, a bean has been selected and at least one of the group
     * or child models came back.
     */
    private fun onPickerResult(resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK){
                    val groupModel =
                        data?.getSerializableExtra("groupModel") as? GroupModelSimpleBean<SimpleUserInfo>?
                    val childModel =
                        data?.getSerializableExtra("childModel") as? SimpleChildModelBean?
                    selectedBean?.let { bean->
                        if (groupModel!=null||childModel!=null){
                            bindModelFile(bean, groupModel, childModel)
                        }
                    }
                }
    }
    /**
     * Example: a group with id G and no child sends id, modelId G and modelFileIds [""]. When the
     * group or its id is null, the modelId key is left out.
     */
    fun bindModelFile(bean: GcodeSimpleBean,
                              groupModel: GroupModelSimpleBean<SimpleUserInfo>?,
                              childModel: SimpleChildModelBean?){
        val params = HashMap<String, Any?>()
        params["id"] = bean.id
        groupModel?.id?.let {
            params["modelId"] = it
        }
        params["modelFileIds"] = Gson().toJsonTree(arrayListOf(childModel?.id?:"")).asJsonArray
        updateGcodeInfo(params)
    }
    /**
     * The dialog is built once with the first context, but its confirm action is replaced on each
     * call so that it deletes the bean passed last.
     */
    fun  showDeleteConfirm(bean: GcodeSimpleBean,context: Activity){
        if(deleteDialog == null){
            deleteDialog = MessageDialog2(context,context.resources.getString(R.string.m_cs_sure_delete_model_file),"").apply {
                setLeftClickAction { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            deleteModel(bean)
        }
        deleteDialog?.show()
    }
    /**
     * Used for model binding. A non-null result goes to listener.onSuccess, and a null result is
     * routed through onFailure, so it ends in the failure toast.
     */
    fun updateGcodeInfo(params: HashMap<String, Any?>){
        listener?.showLoading()
        presenter.saveGcodeInfo(params,object : ResultCallback2<GcodeInfoBean?>{
            override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                listener?.hideLoading()
                // A null or empty message falls back to the resource, including the empty message
                // from a null result.
                showToast(if(msg.isNullOrEmpty())R.string.matisse_save_fail else msg)
            }
            override fun onSuccess(t: GcodeInfoBean?) {
                listener?.hideLoading()
                if (t != null) {
                    listener?.onSuccess(t)
                }else{
                    onFailure(0,"",null)
                }
            }
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        fragment.addLifecycleObserver(this)
    }


    /**
     * The null-checked calls cover objects that were never created, such as the rename helper when
     * no rename was opened.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        renameHelper?.release()
        presenter.clearDisposables()
        resultLauncher?.unregister()
        deleteDialog?.dismiss()
        dialog?.dismiss()
    }
}
