/*
 * Lets a user link a model and its print files to an item. chooseModel opens a model pick screen
 * when no model id is given, then a record chooser; the chosen print files and keys are posted to
 * a bind endpoint, and the returned detail goes to the success callback. Each network call shows
 * the server message or the converted exception as a toast and returns null on failure. The class
 * also shows a confirm dialog for linking and a help popup anchored to a view.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.model.bean.PrintFileRecordBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.toJsonBody
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.model.bean.GroupModelSimpleBean
import com.didi.drouter.router.RouterCallback
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import org.greenrobot.eventbus.EventBus

/**
 *@概要:模型选择器
 **/
class ModelChooser {

    companion object

    /**
     * 选择模型。
     * @param context 上下文
     * @param id ID
     * @param modelId 已经选择的模型ID，没有为null
     * @param modelName 已经选择的模型名称，没有为null
     * @param success 成功选择的回调
     */
    fun chooseModel(
        context: FragmentActivity,
        id: String,
        modelId: String?,
        modelName: String?,
        success: (PostDetailInfo) -> Unit
    ) {
        // A null or blank modelId counts as no model. A toast asks the user to pick one, and the
        // record chooser opens only after the pick screen returns a model, using that model's id
        // and name.
        if (modelId.isNullOrBlank()) {
            ToastUtils.showRes(R.string.m_group_tip_choose_model_first)
            pickModel(context) {
                navigateToRecordChoose(context, id, it.id, it.name, success)
            }
        } else {
            navigateToRecordChoose(context, id, modelId, modelName, success)
        }
    }

    /**
     * 跳转到gcode选择页面
     */
    fun navigateToRecordChoose(
        context: FragmentActivity,
        id: String,
        modelId: String?,
        modelName: String?,
        success: (PostDetailInfo) -> Unit
    ) {
        val bundle = Bundle()
        // Extras are added only when a model id exists; modelName is put even if it is null.
        if (!modelId.isNullOrBlank()) {
            bundle.putString("modelId", modelId)
            bundle.putString("modelName", modelName)
        }
        AppRouter.build("/slice/record/choose")
            .putExtras(bundle)
            .start(context, object : RouterCallback.ActivityCallback() {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // A cancelled result or a result without data does nothing, so success is not
                    // called.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        // bindModelFile suspends, so it runs in the activity's lifecycle scope,
                        // and that work is tied to the activity's lifecycle.
                        context.lifecycleScope.launch {
                            // The as? casts turn a missing or mistyped extra into null, which is
                            // replaced by an empty list below instead of failing.
                            val printFiles = data.getSerializableExtra("printFiles")
                                    as? ArrayList<PrintFileRecordBean>
                            val explicitKeys = data.getSerializableExtra("explicitKey")
                                    as? ArrayList<String>
                            // A null modelId is sent as an empty string. Success runs only when
                            // the response is non-null and its result is non-null.
                            val result = bindModelFile(
                                modelId ?: "",
                                id,
                                printFiles ?: ArrayList(),
                                explicitKeys ?: ArrayList()
                            )
                            result?.let { it.result?.let { p -> success(p) } }
                        }
                    }
                }
            })
    }

    /**
     * 关联模型文件
     * @param modelGroupId 模型id
     * @param id ID
     * @param gcodeInfo gcode文件列表
     * @param explicitKey gcode文件key列表
     */
    suspend fun bindModelFile(
        modelGroupId: String,
        id: String,
        gcodeInfo: ArrayList<PrintFileRecordBean>,
        explicitKey: ArrayList<String>
    ): SimpleResponseBean<PostDetailInfo>? {
        // Returns the response only when code is 0; any other code toasts res.msg and yields null.
        // A thrown exception is converted by RetrofitThrowable, toasted and logged, and also
        // yields null, so callers see null for every failure.
        return try {
            // The map keys become the field names of the JSON request body.
            val params = HashMap<String, Any?>().apply {
                put("modelGroupId", modelGroupId)
                put("id", id)
                put("gcodeInfo", gcodeInfo)
                put("explicitKey", explicitKey)
            }
            val res = ExtendedRetrofitClient.create(ModelApi::class.java)
                .bindModelFile(params.toJsonBody())
            if (res.code == 0) {
                return res
            } else {
                ToastUtils.showMsg(res.msg)
                null
            }
        } catch (e: Exception) {
            val te = RetrofitThrowable.transferThrowable(e).also {
                ToastUtils.showMsg(it.message)
            }
            LogUtils.e(te.message)
            null
        }
    }

    /**
     * 选择模型。
     * @param context 上下文
     * @param success 成功选择的回调
     */
    fun pickModel(
        context: Context,
        success: (GroupModelSimpleBean<SimpleUserInfo>) -> Unit
    ) {
        AppRouter.build("/model/list/pick")
            .start(context, object : RouterCallback.ActivityCallback() {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // Only an OK result whose modelInfo extra casts to the expected bean reaches
                    // success; otherwise the pick is ignored.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        (data.getSerializableExtra("modelInfo")
                                    as? GroupModelSimpleBean<SimpleUserInfo>)
                            ?.let {
                                success(it)
                            }
                    }
                }
            })
    }

    /**
     * 编辑模型关联
     * @param modelGroupId 模型id
     * @param id ID
     */
    suspend fun editModel(
        modelGroupId: String,
        id: String,
    ): SimpleResponseBean<Any>? {
        // Follows the same flow as bindModelFile: code 0 returns the response, and any other code
        // or an exception shows a toast and gives null.
        return try {
            val params = HashMap<String, Any?>().apply {
                put("modelGroupId", modelGroupId)
                put("id", id)
            }
            val res = ExtendedRetrofitClient.create(ModelApi::class.java)
                .editModel(params.toJsonBody())
            if (res.code == 0) {
                return res
            } else {
                ToastUtils.showMsg(res.msg)
                null
            }
        } catch (e: Exception) {
            val te = RetrofitThrowable.transferThrowable(e).also {
                ToastUtils.showMsg(it.message)
            }
            LogUtils.e(te.message)
            null
        }
    }

    /**
     * Retrofit service with suspending POST methods that take a prebuilt JSON body; an instance is
     * created through ExtendedRetrofitClient on each call.
     */
    interface ModelApi {
        @POST("api/cxy/v2/ugc/bindModelFile")
        suspend fun bindModelFile(@Body body: RequestBody): SimpleResponseBean<PostDetailInfo>
        @POST("api/cxy/v2/ugc/editModel")
        suspend fun editModel(@Body body: RequestBody): SimpleResponseBean<Any>
    }

    /**
     * 关联模型的提示弹窗
     */
    fun showLinkModelDialog(
        activity: FragmentActivity,
        success: () -> Unit
    ) {
        MessageDialog2(
            activity,
            activity.getString(R.string.m_group_link_model_dialog_hint),
            activity.getString(com.rentetia.baselibrary.R.string.m_group_text_associate_model),
        ).apply {
            // The right button runs success and then dismisses the dialog; the left button only
            // dismisses it.
            setRightClickAction { dialog, _ ->
                success()
                dialog.dismiss()
            }
            setLeftClickAction { dialog, _ ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * 模型相关提示弹窗
     */
    fun showModelMenu(view: View) {
        val popup = PopupWindow()
        val binding = GroupLinkHelpBinding.inflate(LayoutInflater.from(view.context))
        // Tapping the image closes the popup and posts BooleanFlag(false) on the default EventBus.
        binding.imageView.clickWithTrigger {
            popup.dismiss()
            EventBus.getDefault().post(BooleanFlag(false))
        }
        popup.apply {
            contentView = binding.root
            width = DensityUtils.dp2px(240)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The popup is 240 dp wide, converted to pixels, with its height wrapping the content.
            // It drops below the anchor view, aligned to the view's end edge and shifted 5 dp
            // left.
            showAsDropDown(view, DensityUtils.dp2px(-5), 0, Gravity.END)
        }
    }
}
