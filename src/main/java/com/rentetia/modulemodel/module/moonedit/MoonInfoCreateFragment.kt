/*
 * Drives a model-creation form: a name field capped by weighted length, a category picker in a
 * bottom dialog, and a front/back tab pair whose selection changes a storage tip. A
 * ModelCreatePresenter built in onCreateView from the toolType argument does the data work, so
 * every call through presenter relies on onCreateView having run, and onLazyLoad then starts it.
 * Bundles from the host feed the form: an UPLOAD message either refreshes fileSize or hands a
 * directory to the presenter. Tapping submit checks capacity, shows a progress dialog and
 * broadcasts a CREATE bundle, and onCreateSuccess toasts the result, routes to the works page and
 * finishes the activity.
 */
package com.rentetia.modulemodel.module.moonedit

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.model.R
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import org.json.JSONObject
import java.io.File
import unnamed.BottomCommentDialog
import unnamed.DialogEditMoonBinding
import unnamed.DownloadNameHelper
import unnamed.FormatUtils
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.ModelCreateView
import unnamed.ModelCreatePresenter
import unnamed.RouteBuilder
import unnamed.RouteNavigator
import unnamed.SensorsTracker2
import unnamed.ToolView
import unnamed.clickWithTrigger

@Router(path = "/model/moon/create")
class MoonInfoCreateFragment : BaseFragment(), ModelCreateView, LazyClickListener {

    /**
     * Tool kinds passed as the integer toolType argument; index is the value stored in arguments,
     * and TOOLs_MOON is the default when none is given.
     */
    enum class ToolsType(val index: Int) {

        TOOLs_IMAGE(3),

        TOOLs_MOON(4)
    }

    private lateinit var viewBinding: DialogEditMoonBinding

    /**
     * Assigned in onCreateView; reading it before then throws because it is lateinit.
     */
    override lateinit var presenter: ToolView

    /**
     * 分类选择对话框
     */
    private var categoryDialog: BottomCommentDialog? = null

    /**
     * Created lazily as a LoadingDialog in showProgress and reused; onProgressUpdate casts it back
     * to LoadingDialog.
     */
    private var progressDialog: Dialog? = null

    /**
     * Built on the first showSpaceNotEnoughDialog call and reused afterwards.
     */
    private var spaceDialog: MessageDialog2? = null

    private var textWatcher: TextWatcher? = null

    /**
     * Weighted-length cap for the name field, enforced in the text watcher.
     */
    private var maxLength = 60

    /**
     * Taken from the last saved UPLOAD message and sent with the tracking events on cancel and
     * submit; stays empty until such a message arrives.
     */
    private var toolId: String = ""

    /**
     * Sum in bytes of the valid-named files in the last uploaded directory; 0 until updateFileSize
     * runs, and used by the capacity check and the back-tab tip.
     */
    private var fileSize: Long = 0

    /**
     * 任务奖励值
     */
    private val taskRewardLazy = lazy {
        // Read once on first access: -1 without arguments, and getInt yields 0 for a missing key,
        // so both cases turn off the reward UI, which tests for a value above 0.
        val arguments = arguments ?: return@lazy -1
        arguments.getInt("taskReward")
    }

    override fun getLayoutId(): Int {
        return R.layout.e_model_dialog_edit_moon
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = DialogEditMoonBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("MoonInfoCreateFragment", "onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("MoonInfoCreateFragment", "onCreateView")
        // Falls back to TOOLs_MOON's index both when there are no arguments and when the key is
        // absent.
        val type = arguments?.getInt("toolType", ToolsType.TOOLs_MOON.index) ?: ToolsType.TOOLs_MOON.index

        // Registered as a lifecycle observer before being exposed as presenter, so it follows this
        // fragment's lifecycle.
        val presenter = ModelCreatePresenter(this, type)
        addLifecycleObserver(presenter)
        this.presenter = presenter

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.showLoading()
        // Closes every dialog this fragment may have opened so none stays on screen after the view
        // is gone.
        spaceDialog?.dismiss()
        dismissProgress()
        categoryDialog?.dismiss()
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // 阻止Touch时间向外传递
        view.setOnTouchListener { _, _ -> true }
        initViews()
        // Tabs are exclusive: tapping one selects it and deselects the other through switchTab.
        viewBinding.frontTv.clickWithTrigger {
            switchTab(true)
        }
        viewBinding.backTv.clickWithTrigger {
            switchTab(false)
        }
    }

    override fun onLazyLoad() {
        LogUtils.d("YYYY", "initDataStep2")
        // Starts the presenter only when the page is lazily loaded, which comes after onCreateView
        // has created it.
        presenter.start()
    }

    override fun isLeftTabSelected(): Boolean {
        // Before either tab is tapped, both are unselected, so this returns false.
        return viewBinding.frontTv.isSelected
    }

    override fun receiveMessage(msg: Bundle) {
        val action = msg.getString("Action", "")

        // Only UPLOAD is handled here; any other action goes to the base implementation.
        if (action == "UPLOAD") {
            val isSave = msg.getBoolean("isSave", true)

            // An unsaved upload only refreshes fileSize from dirPath and leaves toolId and the
            // presenter untouched.
            if (!isSave) {
                val path = msg.getString("dirPath", "")

                updateFileSize(path)

                return
            }

            val path = msg.getString("dirPath", "")
            toolId = msg.getString("toolId", "")
            // getString with a default returns that default for a missing or null value, so the !!
            // does not throw; isOld is false when absent.
            presenter.openCategoryDir(path!!, msg.getBoolean("isOld"), toolId)
        } else {
            super.receiveMessage(msg)
        }
    }

    override fun showSpaceNotEnoughDialog() {
        if (spaceDialog == null) {
            // The right button leads to the storage purchase link through onSpaceDialogConfirm.
            spaceDialog = MessageDialog2(
                requireContext(),
                getString(com.rentetia.baselibrary.R.string.tip_space_not_enough_msg),
                getString(com.rentetia.baselibrary.R.string.tip_space_not_enough),
                rightText = getString(com.rentetia.baselibrary.R.string.text_buy_space),
                rightClickListener = { _, _ -> onSpaceDialogConfirm() }
            )
        }
        spaceDialog?.show()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onRequestError(code: Int, msg: String) {
        showToast(RetrofitThrowable.resolveErrorMessage(code, msg))
    }

    override fun showProgress() {
        if (progressDialog == null) {
            // Can be cancelled with the back key but not by touches outside.
            progressDialog = LoadingDialog(requireActivity()).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        progressDialog?.show()
    }

    override fun onCreateSuccess(group: GroupModelInfoBean) {
        // The callback can arrive after the view is gone; returning early avoids touching dialogs
        // and views then.
        if (isViewDestroyed()) return
        dismissProgress()

        val item = group.groupItem

        if (getTaskReward() > 0 && item != null && item.share) {
            // 任务满足所有条件（1.当前处于任务分享来的任务中 2.存在着有效的reward值 3.模型分享成功选中了分享至云查看）
            showToast(getString(com.rentetia.baselibrary.R.string.m_task_text_reward_make_model, getTaskReward()))
        } else {
            // 显示创建成功
            showToast(com.rentetia.modulemodel.R.string.m_model_tips_create_group_model_succ)
        }

        // 作品成功后，跳转到我的模型
        activity?.apply {
            setResult(Activity.RESULT_OK)

            // A missing groupItem or widgetId gives pageParams with an empty tabId string.
            val tabId = group.groupItem?.widgetId ?: ""
            val pageParams = JSONObject(hashMapOf("tabId" to tabId)).toString()

            val bundle = Bundle()
            bundle.putString("pagePath", "/model/works")
            bundle.putString("pageParams", pageParams)
            // The works page path travels as an extra on the route to the main page rather than as
            // the route itself.
            val request = RouteBuilder.build("/main/crealityCloud").putExtras(bundle)!!

            // RESULT_OK is set before navigating and finishing, so the caller sees success.
            RouteNavigator.routeWithLogin(this, request, -1, true)
            finish()
        }
    }

    override fun onCategoryLoaded(categoryList: CategoryInfoBean?) {

    }

    override fun onProgressUpdate(percent: String) {
        progressDialog?.let {
            // The text is the localized progress label with percent appended verbatim; a detached
            // fragment shows only percent.
            var msg = context?.getString(R.string.e_model_create_text_progress) ?: ""
            msg += percent
            (it as LoadingDialog).setSecondText(msg)
        }
        presenter.showEmpty()
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.cancelGroupSubmitBtn -> {
                // The page is closed first, then the cancel tracking event with code "1" is sent.
                requireActivity().onBackPressed()
                SensorsTracker2.getInstance().trackCreativeToolsFunnel3(toolId, "1")
            }

            com.rentetia.modulemodel.R.id.addGroupSubmitBtn -> {
                // The capacity check gets the trimmed name, whether any tab is chosen, and
                // fileSize; only when it passes does saving start and the submit event with code
                // "2" fire.
                if (presenter.checkCapacity(viewBinding.makeNameEdt.text?.toString()?.trim(),
                        viewBinding.frontTv.isSelected || viewBinding.backTv.isSelected,
                        fileSize)) {
                    onSaveStarted()
                    notifyPresenter(3)
                    SensorsTracker2.getInstance().trackCreativeToolsFunnel3(toolId, "2")
                }
            }

            com.rentetia.modulemodel.R.id.clearIv -> {
                // Clearing goes through the text watcher like any other edit.
                viewBinding.makeNameEdt.setText("")
            }

            com.rentetia.modulemodel.R.id.categoryFloatCl -> {
                // The category dialog opens before the presenter is notified.
                showCategoryDialog()
                notifyPresenter(7)
            }
        }
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
    }

    override fun getHostContext(): Context {
        return requireContext()
    }

    private fun initViews() {
        viewBinding.apply {
            clearIv.setOnClickListener(this@MoonInfoCreateFragment)
            categoryFloatCl.setOnClickListener(this@MoonInfoCreateFragment)
            // onLazyClick handles both buttons, which nothing else wires.
            cancelGroupSubmitBtn.setOnClickListener(this@MoonInfoCreateFragment)
            addGroupSubmitBtn.setOnClickListener(this@MoonInfoCreateFragment)
            // Editor actions are routed to handleEditorAction, which hides the keyboard for
            // IME_NULL, the action that the Enter key reports.
            makeNameEdt.setOnEditorActionListener { v, actionId, _ ->
                handleEditorAction(v, actionId)
            }
        }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                onTextUpdate()
                // Weighted length uses weight 1; when it exceeds maxLength, the text is cut back
                // and the cursor moved to the end. Setting the text re-enters afterTextChanged,
                // and that nested call sees the truncated text.
                val length = FormatUtils.getWeightedLength(editable.toString(), 1)
                if (length > maxLength) {
                    viewBinding.makeNameEdt.setText(FormatUtils.truncateWeighted(editable.toString(), maxLength, 1))
                    viewBinding.makeNameEdt.setSelection(viewBinding.makeNameEdt.text.toString().length)
                }
            }
        }
        viewBinding.makeNameEdt.addTextChangedListener(textWatcher)

        if (getTaskReward() > 0) {
            // 有可用的奖励值
            val reward = getString(R.string.e_model_text_kw_tip)
            val leftTxt = "(" + reward
            val rightTxt = getTaskReward().toString() + ")"
            // The tip reads "(" + label + "[]" + reward + ")"; for example, reward 5 and label L
            // give "(L[]5)", and the two "[]" characters starting at leftTxt.length are covered by
            // the icon span.
            val tipStr = leftTxt + "[]" + rightTxt
            val sp = SpannableString(tipStr)
            val drawable = ContextCompat.getDrawable(requireContext(), com.rentetia.baselibrary.R.mipmap.m_model_bean_24)
            // Bounds are set to the drawable's own size; an image span draws with the drawable's
            // bounds, so empty bounds would show nothing.
            drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = QMUIAlignMiddleImageSpan(
                drawable,
                -100
            )
            // "[]" 处显示奖励图标
            sp.setSpan(
                imageSpan,
                leftTxt.length,
                leftTxt.length + 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            viewBinding.keywordTv.text = sp
            viewBinding.keywordTv.visibility = View.VISIBLE
        } else {
            // Without a positive reward, the tip is hidden entirely.
            viewBinding.keywordTv.visibility = View.GONE
        }
    }

    /**
     * Consumes only IME_NULL; any other action returns false and gets the default handling.
     */
    private fun handleEditorAction(v: TextView, actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_NULL) {
            KeyboardUtils.hideSoftInputFromView(v)
            return true
        }
        return false
    }

    /**
     * Forwards to notifyState, which needs presenter to be a ModelCreatePresenter, as onCreateView
     * assigns.
     */
    private fun notifyPresenter(action: Int) {
        (presenter as ModelCreatePresenter).notifyState()
    }

    private fun showCategoryDialog() {
        // The dialog and its category names are built once, on the first open, and reused
        // afterwards.
        if (categoryDialog == null) {
            categoryDialog = createCategoryDialog()
        }
        categoryDialog?.apply {
            // The listener is set again on every open; a tap dismisses the dialog and stores the
            // position in the presenter.
            setOnItemChildClickListener { _, _, pos ->
                onCategorySelected(pos)
            }

            // The presenter's current selection is passed to selectAndShow, so the dialog opens on
            // it.
            val currIndex = presenter.getSelectedPosition()
            selectAndShow(currIndex)
        }
    }

    private fun onCategorySelected(checkedIndex: Int) {
        categoryDialog?.dismiss()
        presenter.selectPosition(checkedIndex)
    }

    private fun onTextUpdate() {

    }

    private fun onSaveStarted() {
        showProgress()
        // The initial progress text is four spaces followed by the space_text string, shown before
        // any real percentage arrives.
        val msg = StringBuilder("    ")
            .append(
                getString(
                    com.rentetia.baselibrary.R.string.space_text
                )
            )
        onProgressUpdate(msg.toString())
        // CREATE is broadcast through the host to its fragments; with no host nothing is sent, yet
        // the progress dialog stays open.
        host?.let {
            val bundle = Bundle()
            bundle.putString("Action", "CREATE")
            it.postBundleToFragments(bundle)
        }
    }

    private fun switchTab(left: Boolean) {
        viewBinding.frontTv.isSelected = left
        viewBinding.backTv.isSelected = !left

        // The tip is shown whichever tab is chosen.
        viewBinding.spaceTipTv.visibility = View.VISIBLE

        var spaceTips: CharSequence =
            if (left) {
                resources.getString(R.string.e_model_open_tip)
            } else {
                // The back-tab text depends on whether fileSize fits storage: if it fits, the
                // formatted size fills a template; otherwise a red warning is joined to a green
                // clickable part.
                if (LoginConstant.isModelStorageAviliable(fileSize)) {
                    val s = getString(com.rentetia.modulemodel.R.string.m_model_share_close_tip)
                    String.format(s, FormatUtils.formatFileSize(fileSize))
                } else {
                    val builder  = SpannableStringBuilder()
                    val tipSn1 = SpannableString(getString(com.rentetia.modulemodel.R.string.m_model_space_tip_1))
                    tipSn1.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireActivity(),
                                com.rentetia.ui.R.color.c_FF3764
                            )
                        ),
                        0, tipSn1.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val tipSn2 = SpannableString(getString(com.rentetia.modulemodel.R.string.m_model_space_tip_2))
                    // SpaceTipSpan makes the second part clickable, which works only with the
                    // LinkMovementMethod set below.
                    tipSn2.setSpan(
                        SpaceTipSpan(),
                        0, tipSn2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tipSn2.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                requireContext(),
                                com.rentetia.ui.R.color.c00C651
                            )
                        ),
                        0, tipSn2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(tipSn1).append(tipSn2)
                }
            }

        // Without this movement method, the ClickableSpan would not receive taps.
        viewBinding.spaceTipTv.movementMethod = LinkMovementMethod.getInstance()

        viewBinding.spaceTipTv.text = spaceTips
    }

    private fun onSpaceDialogConfirm() {
        // Opens the cloud link with code "15", then dismisses the dialog.
        RouteNavigator.openCloudLinkModel(this, "15")
        spaceDialog?.dismiss()
    }

    private fun getTaskReward() = taskRewardLazy.value

    /**
     * 创建分类选择对话框
     */
    private fun createCategoryDialog(): BottomCommentDialog {
        val categoryNames = mutableListOf<String>()

        // Names follow the presenter's category order, so the position the dialog reports maps to
        // the same category in selectPosition.
        presenter.getCategories().forEach { info ->
            categoryNames.add(info.categoryName)
        }

        val dialog = BottomCommentDialog(
            requireActivity(), getString(com.rentetia.modulemodel.R.string.m_model_text_category),
            categoryNames,
            showLine = false)

        // The close view is shown with the close icon and dismisses the dialog on tap; the title
        // is restyled bold, 16sp, in the normal text color.
        dialog.getCloseView()?.visibility = View.VISIBLE
        dialog.getCloseView()?.setImageResource(com.rentetia.ui.R.drawable.ic_dialog_close)
        dialog.getCloseView()?.clickWithTrigger {
            dialog.dismiss()
        }

        dialog.getTitleView()?.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.rentetia.ui.R.color.textNormalColor
            )
        )
        dialog.getTitleView()?.textSize = 16.0f
        dialog.getTitleView()?.typeface = Typeface.DEFAULT_BOLD

        return dialog
    }

    private fun updateFileSize(path: String) {
        val moonDir = File(path)
        // Only names accepted by DownloadNameHelper count; for example, files of 100 and 250 bytes
        // give 350. listFiles returns null when the path is not a readable directory, and then
        // fileSize keeps its previous value.
        val tempSize = moonDir.listFiles { _, name -> DownloadNameHelper.isValidName(name) }?.sumOf {
            it.length()
        }

        fileSize = tempSize ?: return

        if (viewBinding.backTv == null) return

        // The back-tab tip shows the size, so it is rebuilt only when that tab is selected.
        if (viewBinding.backTv.isSelected) switchTab(false)
    }
}
