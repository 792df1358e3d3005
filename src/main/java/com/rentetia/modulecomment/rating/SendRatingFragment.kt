/*
 * Builds the screen for writing and publishing a rating comment with text, @mentions, emoji and up
 * to a limited number of pictures, all kept in CommentViewModel. createContentView registers
 * LiveData observers and data binding first, then onViewReady adds the toolbar publish button, the
 * coloured title, the picture list, the text watcher and the emoji panel. Results from the camera,
 * album picker, contact picker and device selector come back through onActivityResult, keyed by
 * request codes 17 to 20, and are pushed into the view model, whose pictures LiveData feeds the
 * adapter again. The emoji panel's height follows the last soft keyboard height, persisted in
 * shared preferences. When the view model publishes a comment, the activity finishes with
 * RESULT_OK.
 */
package com.rentetia.modulecomment.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.modulecomment.weight.CursorEditTextView
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.modulecomment.R
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.BottomListDialog
import unnamed.CommentSendRatingBinding
import unnamed.CommentTextFormatter
import unnamed.CommentViewModel
import unnamed.DensityUtils
import unnamed.EmojiTable
import unnamed.EmotionView
import unnamed.FileProviderConfig
import unnamed.FollowNavigator
import unnamed.FormatUtils
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import com.zhihu.matisse.internal.entity.SelectionSpec
import unnamed.ToastUtils
import unnamed.Throttle
import unnamed.clickWithTrigger
import unnamed.AtMentionHelper
import unnamed.ToolbarHost

/**
 * 发表评分评论
 */
@Router(path = "/comment/send/rating")
class SendRatingFragment : BaseCameraPermissionFragment(), LazyClickListener {

    /**
     * Inflated on first use, which happens in createContentView, so the fragment already has a
     * context by then.
     */
    private val binding by lazy { CommentSendRatingBinding.inflate(LayoutInflater.from(context)) }

    /**
     * The callback holds the fragment and reads its binding and atUserPattern directly to insert
     * emoji at the cursor.
     */
    private val emotionView by lazy { EmotionView(requireContext()).apply { setCallback(EmotionListener(this@SendRatingFragment)) } }

    /**
     * Last known soft keyboard height in pixels, reused as the emoji container height; stays 0
     * until initEmotionView loads the stored value.
     */
    private var softInputHeight = 0
    /**
     * Keeps "soft_input_height" across sessions so the panel can be sized before the keyboard has
     * appeared once.
     */
    private val preferences by lazy { requireContext().getSharedPreferences("EmotionKeyboard", Context.MODE_PRIVATE) }

    /*** 被@用户名的正则表达式*/
    private val atUserPattern by lazy { Pattern.compile(AppConfig.atUserRegex) }

    /*** 图片列表适配器*/
    private val pictureAdapter by lazy {
        // Starts empty and is refilled wholesale by the pictures observer.
        PictureAdapter(arrayListOf()).apply {
            setOnItemChildClickListener { _, view, position ->
                if (!Throttle.tryAcquire()) return@setOnItemChildClickListener
                hideEmotionPanel()
                when (view.id) {
                    com.rentetia.moduleaide.R.id.pictureIv -> {
                        // Position is the adapter position and is passed on as the preview's
                        // starting index.
                        previewPicture(position)
                    }
                    com.rentetia.moduleaide.R.id.removeIv -> {
                        // Removal goes through the view model, and the pictures observer then
                        // refreshes the list.
                        viewModel.removePicture(position)
                    }
                    com.rentetia.moduleaide.R.id.feedbackAddItem -> {
                        // The add tile opens the camera or album chooser.
                        showPictureChooser()
                    }
                }
            }
        }
    }
    /**
     * Defaults to "3" when the caller passes no fromType; it is the first argument of every
     * analytics call here.
     */
    private val fromType by lazy { arguments?.getString("fromType") ?: "3" }

    /**
     * The viewModels delegate is read once inside lazy, so all code shares one instance.
     */
    private val viewModel by lazy { viewModels<CommentViewModel>().value }
    /**
     * Created only when a camera capture starts, and read in onActivityResult for the captured
     * photo's uri.
     */
    private var mPictureHelper: MediaStoreCompat? = null

    // Matisse选择图片结果状态码
    private val matisseRequestCode = 17
    // 拍照回调结果处理
    private val cameraRequestCode = 18

    /**
     * Request codes for the device selector and the contact picker; all four codes must stay
     * distinct because onActivityResult branches on them.
     */
    private val deviceRequestCode = 19
    private val contactRequestCode = 20

    override fun getLayoutId(): Int {
        return R.layout.m_comment_fragment_send_rating
    }

    /**
     * Observers are registered before the binding gets the view model, and both steps touch
     * binding, which inflates it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        observeViewModel()

        initViews()

        return binding.root
    }

    private fun initViews() {
        // A device can be picked only when the caller passed no "deviceId" argument; onLazyClick
        // checks this flag before opening the selector.
        viewModel.setDeviceSelectable(!(arguments?.containsKey("deviceId") == true))
        binding.setClickHandler(this)
        // The lifecycle owner lets LiveData-backed binding expressions update while the fragment
        // is alive.
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
    }

    /**
     * 进行一些事件监听
     */
    private fun observeViewModel() {
        viewModel.pictures.observe(this) {
            // Each emission replaces the adapter's whole data set.
            pictureAdapter.setNewData(it as List<MultiItemEntity>)
        }
        viewModel.message.observe(this) {
            showToast(it)
        }
        viewModel.loading.observe(this) {
            if (it) showLoadingDialog() else dismissLoadingDialog()
        }
        viewModel.comment.observe(this) {
            // The caller's own arguments are copied back into the result, with commentId added, or
            // an empty string when the comment is null.
            val intent = Intent()
            arguments?.run {
                intent.putExtras(this)
            }
            intent.putExtra("commentId", it?.id ?: "")
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        viewModel.dialogVisible.observe(this) {
            // Every show or hide of the emoji container goes through setDialogVisible, so this
            // observer is the only place that changes its visibility.
            binding.ratingEmotionFl.visibility = if (it) View.VISIBLE else View.GONE
        }

        // 获取评论对应的模型id和打印机Id
        val gcodeId = arguments?.getString("gcodeId") ?: ""
        // Missing ids become empty strings before they reach the view model.
        val printId = arguments?.getString("printId") ?: ""
        viewModel.setGcodeAndPrintId(gcodeId, printId)

        // Device info is first loaded from the launch arguments; a device selector result later
        // reloads it from its extras.
        viewModel.loadDeviceInfo(arguments)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // bar设置
        (activity as? ToolbarHost)?.findTitleBar()?.let { titleBar ->
            titleBar.rootView.clickWithTrigger {
                // Tapping anywhere on the title bar closes the emoji panel.
                hideEmotionPanel()
            }
            titleBar.setTitle(R.string.m_comment_text_comment)

            // The publish button is built in code and placed in the title bar's right slot, 28dp
            // high with a 12dp end margin.
            titleBar.rightLayout.visibility = View.VISIBLE
            val publishView = AppCompatTextView(requireContext()).apply {
                text = getString(R.string.m_comment_publication)
                setTextColor(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.white))
                setTextSize(15f)
                gravity = Gravity.CENTER
                setPadding(DensityUtils.dp2px(12f), 0, DensityUtils.dp2px(12f), 0)
                setBackgroundResource(com.rentetia.ui.R.drawable.bg_selector_btn_gradient_radius_15)
            }
            titleBar.rightLayout.addView(
                publishView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(28f)).apply {
                    marginEnd = DensityUtils.dp2px(12f)
                    topMargin = DensityUtils.dp2px(8f)
                }
            )
            // Publishing closes the panel, asks the view model to submit and reports analytics
            // code "2"; the screen only closes once the comment observer fires.
            publishView.clickWithTrigger {
                hideEmotionPanel()

                // 提交评论
                viewModel.submit()

                // 上报发布点击事件
                AnalyticsTracker.instance.trackRatingEvent(fromType, "2", viewModel.printId)
            }
        }

        // The title is three strings joined, and only the middle one is coloured, across its full
        // length.
        val sb = SpannableStringBuilder().run {
            append(getString(R.string.m_comment_rating_title1))
            SpannableString(getString(R.string.m_comment_rating_title2)).let {
                it.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)),
                    0,
                    it.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append(it)
            }
            append(getString(R.string.m_comment_rating_title3))
        }
        binding.titleText.text = sb

        // 图片列表设置
        binding.recyclerView.adapter = pictureAdapter

        // 编辑框设置
        initEditText()

        // 设置EmotionView
        initEmotionView()
    }

    /**
     * Only pictures with a localUri become preview items; ids are the current time plus the index,
     * so they differ within one call.
     */
    private fun previewPicture(position: Int) {
        val pictureList = viewModel.pictures.value ?: return

        // Matisse图片选择的数据
        val previewData = ArrayList<Item>()
        pictureList.forEachIndexed { index, pictureInfoBean ->
            pictureInfoBean.localUri?.let {
                val item = Item.valueOf(
                    System.currentTimeMillis() + index, "PNG", pictureInfoBean.localPath, pictureInfoBean.localUri
                )
                previewData.add(item)
            }
        }
        // The shared SelectionSpec singleton is given the preview count before the preview screen
        // starts.
        SelectionSpec.getInstance().previewCount = previewData.size
        val intent = Intent(requireContext(), SelectedPreviewActivity::class.java)
        // The selection is passed under the bundle and index keys used by Matisse's preview
        // screen.
        intent.putExtra(
            "extra_default_bundle",
            Bundle().apply {
                putParcelableArrayList("state_selection", previewData)
            }
        )
        intent.putExtra("extra_default_index", position)
        startActivity(intent)
    }

    private fun showPictureChooser() {
        // Item 0 takes the camera path and item 1 the album path, matching the which branches
        // below.
        val list = arrayListOf(
            LibDialogCommonItemBean(name = resources.getString(com.rentetia.baselibrary.R.string.text_camera)),
            LibDialogCommonItemBean(name = resources.getString(com.rentetia.baselibrary.R.string.text_choose_from_album))
        )
        BottomListDialog(requireContext())
            .setItems(list) { dialog, which ->
                dialog.dismiss()
                when (which) {
                    0 -> {
                        requestCameraPermission(0, null)
                    }
                    1 -> {
                        requestPicturePermission(1)
                    }
                }
            }
    }

    /**
     * 初始化ImagePicker
     */
    private fun initImagePicker() {
        // Sets up capture through the app's FileProvider authority, packageName plus
        // ".fileprovider", and fires the camera intent with cameraRequestCode.
        mPictureHelper = MediaStoreCompat(requireActivity(), this).apply {

            setCaptureStrategy(
                FileProviderConfig(
                    true,
                    "${requireActivity().packageName}.fileprovider",
                    "ExamplePrint"
                )
            )
            dispatchCaptureIntent(requireContext(), cameraRequestCode)
        }
    }

    /**
     * Called once camera permission is granted, so the capture helper is created only then.
     */
    override fun onCameraOpen(requestCodeChoose: Int) {
        initImagePicker()
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Opens the album picker whatever requestCode arrives.
        openImagePicker()
    }

    /**
     * The picker offers images only, needs at least one choice and is capped at the view model's
     * remaining picture slots; its result returns under matisseRequestCode.
     */
    private fun openImagePicker() {
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofOnlyImage())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(false)
            .showPreview(true)
            .maxSelectable(viewModel.remainingPictureSlots)
            .spanCount(4)
            .minSelectable(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .smoothTransition(true)
            .forResult(matisseRequestCode)
    }

    /**
     * 初始化输入框相关监听
     */
    private fun initEditText() {
        binding.commentEdit.addTextChangedListener(object : TextWatcher {
            // Cursor position to restore after a mention repair; 0 means nothing is pending.
            var selectedPos = 0
            // Holds the deleted character's code and its index after a single-character delete, or
            // -1 in both slots for any other edit.
            val deletedATUserStr = IntArray(2) //ASCII  index
            var preStr = "" //尚未改变之前,str
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                preStr = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (before == 1 && count == 0) {
                    //记录被删除的字符及其位置

                    deletedATUserStr[0] = preStr[start].code
                    deletedATUserStr[1] = start
                } else {
                    deletedATUserStr[0] = -1
                    deletedATUserStr[1] = -1
                }
            }

            override fun afterTextChanged(s: Editable?) {

                //字符数超过最大限制时，Toast 提示并且截取
                if (FormatUtils.getWeightedLength(s.toString(), 1) > 1000) {
                    val text =
                        getString(R.string.m_comment_out_of_maximum).format(1000)
                    ToastUtils.show(text)
                    val tmp = s.toString().substring(0, 1000)
                    binding.commentEdit.setText(CommentTextFormatter.formatMentions(EmojiTable.groupType, requireContext(), binding.commentEdit.textSize, tmp))
                    binding.commentEdit.setSelection(binding.commentEdit.text?.length ?: 0)
                    return
                }

                // A single-character delete lets CommentTextFormatter rebuild the text from the
                // deleted character and the previous text; a non-null result replaces the field,
                // and the watcher's next pass stores the new content.
                if (deletedATUserStr[0] != -1 && deletedATUserStr[1] != -1) {
                    val restore =
                        CommentTextFormatter.restoreMention(deletedATUserStr, preStr)
                    if (restore != null) {
                        if (deletedATUserStr[0] == -1 && deletedATUserStr[1] != -1) {
                            selectedPos = deletedATUserStr[1]
                            deletedATUserStr[1] = -1
                        }
                        //重新设置处理后的文本
                        binding.commentEdit.setText(
                            CommentTextFormatter.formatMentions(
                                EmojiTable.groupType,
                                requireContext(),
                                binding.commentEdit.textSize,
                                restore
                            )
                        )
                        return
                    }
                }

                //设置viewModel
                viewModel.content = s.toString()

                //光标重定位
                if (selectedPos != 0) {
                    // A pending cursor position is used only if the text is still long enough, and
                    // is cleared either way.
                    if (s.toString().length >= selectedPos) {
                        binding.commentEdit.setSelection(selectedPos)
                    }
                    selectedPos = 0
                }
            }
        })

        // 设置选中位置变化监听
        binding.commentEdit.mSelectionChangeListener = object : CursorEditTextView.SelectionChangeListener {
            // Only a collapsed cursor away from both ends is handed to findAtUserIndex; other
            // selections return -1.
            override fun adjustSelection(editText: AppCompatEditText, selStart: Int, selEnd: Int): Int {
                return if (selStart == selEnd && selStart != 0 && selStart != editText.text?.length) {
                    CommentTextFormatter.findAtUserIndex(selStart, editText.text.toString())
                } else {
                    -1
                }
            }
        }
    }

    /*** 表情面板初始化 */
    private fun initEmotionView() {
        // 将表情面板添加到容器
        binding.ratingEmotionFl.addView(emotionView.createContentView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // 监听软键盘高度变化
        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) { height ->
            if (height > 0) {
                // Only a changed, positive keyboard height resizes the container and is saved.
                if (softInputHeight != height) {
                    softInputHeight = height
                    binding.ratingEmotionFl.layoutParams.height = softInputHeight
                    preferences.edit().putInt("soft_input_height", softInputHeight).apply()
                }
            }
            // A layout pass is requested on every keyboard change, including when it hides.
            binding.ratingEmotionFl.requestLayout()
            // When the keyboard opens, the emoji panel is closed so the two never show together.
            if (height > 0 && viewModel.dialogVisible.value == true) {
                viewModel.setDialogVisible(false)
            }
        }
        emotionView.prepare()

        // 容器区域初始化
        softInputHeight = preferences.getInt("soft_input_height", 787)
        // Before any keyboard height has been recorded, the container uses the stored fallback of
        // 787 pixels.
        val layoutParams = binding.ratingEmotionFl.layoutParams
        layoutParams.height = softInputHeight
        binding.ratingEmotionFl.layoutParams = layoutParams
    }

    /**
     * 隐藏表情面板
     */
    private fun hideEmotionPanel() {
        // Writes false only when the panel is currently visible.
        if (viewModel.dialogVisible.value == true) {
            viewModel.setDialogVisible(false)
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive while the fragment is detached are ignored.
        if (!isAdded) return
        super.receiveMessage(bundle)
        when (bundle.getString("Action")) {
            "onBackPressed" -> {
                // The back action reports analytics code "1" before the activity finishes.
                AnalyticsTracker.instance.trackRatingEvent(fromType, "1", viewModel.printId)
                activity?.finish()
            }
        }
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.ratingContentCl -> {
                hideEmotionPanel()
            }
            R.id.ratingDeviceCl -> {
                hideEmotionPanel()
                AnalyticsTracker.instance.trackRatingEvent(fromType, "3", viewModel.printId)
                // The tap is reported even when the device cannot be changed; the selector opens
                // only when it can.
                if (viewModel.isDeviceSelectable()) {
                    CommonActivity.startFromFragment(this, "", "/device/type/select", null, deviceRequestCode)
                }
            }
            R.id.commentReplyContact -> {
                hideEmotionPanel()
                AnalyticsTracker.instance.trackRatingEvent(fromType, "4", viewModel.printId)
                FollowNavigator.openFollowFromFragment(this, contactRequestCode)
            }
            R.id.commentReplyExpression -> {
                AnalyticsTracker.instance.trackRatingEvent(fromType, "5", viewModel.printId)
                // The emoji button toggles: closing the panel refocuses the field and shows the
                // keyboard; opening it hides the keyboard.
                if (viewModel.dialogVisible.value == true) {
                    viewModel.setDialogVisible(false)
                    binding.commentEdit.requestFocus()
                    // Posted so the keyboard request runs after the focus change has been handled.
                    binding.commentEdit.post {
                        val inputMethodManager =
                            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.showSoftInput(binding.commentEdit, 0)
                    }
                } else {
                    viewModel.setDialogVisible(true)
                    KeyboardUtils.hideSoftInputFromView(binding.commentEdit)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == contactRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data?.getSerializableExtra("select_data")
                // The nullable type check also passes for null, and run then skips it, so only a
                // real user is added.
                if (result is SimpleUserInfo?) {
                    result?.run {
                        viewModel.userList.add(result)
                        insertAtUser("${AtMentionHelper.withAtPrefix(result.nickName)}\u00B6")
                    }
                }
            }
        } else if (requestCode == matisseRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val listPath: List<Uri> = PickerLauncher.getUriResult(data)
                // Each returned uri becomes a PictureInfoBean with an empty second field.
                val pictureList = listPath.mapTo(ArrayList(listPath.size)) { uri ->
                    PictureInfoBean(uri, "")
                }
                viewModel.addPictures(pictureList)
            }
        } else if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The uri comes from the capture helper; without one, nothing is added.
                val uri = mPictureHelper?.currentPhotoUri
                if (uri != null) {
                    viewModel.addPicture(uri, "")
                }
            }
        } else if (requestCode == deviceRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The selected device's extras replace the device info loaded from the launch
                // arguments.
                viewModel.loadDeviceInfo(data?.extras)
            }
        }
    }

    /**
     * 插入@的用户名
     * @param atUser 形式是@用户名\u00B6
     */
    private fun insertAtUser(atUser: String) {
        // Inserts at the cursor; if the cursor lies inside or at the end of an existing mention
        // match, a space is inserted first so the two stay apart.
        val curPos = binding.commentEdit.selectionStart
        val text = binding.commentEdit.text.toString()

        // 判断位置是否在@用户的前或后面，是则先插入空格
        val m: Matcher = atUserPattern.matcher(text)
        var changeLine = false
        var atUserPosition = 0
        while (m.find()) {
            atUserPosition = m.start()
            // Example: a match spanning 0 to 5 with the cursor at 5 sets changeLine, so the space
            // goes at 5, the mention at 6, and the cursor ends at 5 + 1 + its length.
            if ((atUserPosition <= curPos && m.end() >= curPos) || m.end() == curPos) {
                changeLine = true
                break
            }
        }

        val builder = StringBuilder(binding.commentEdit.text.toString())
        if (changeLine) builder.insert(curPos, " ")
        builder.insert(curPos + if (changeLine) 1 else 0, atUser)

        binding.commentEdit.setText(
            CommentTextFormatter.formatMentions(
                EmojiTable.groupType,
                context,
                binding.commentEdit.textSize,
                builder.toString()
            )
        )
        // If the reformatted text is not longer than the computed position, the cursor goes to the
        // end of the text.
        val finalSelectPos = curPos + (if (changeLine) 1 else 0) + atUser.length
        if ((binding.commentEdit.text?.length ?: 0) > finalSelectPos) {
            binding.commentEdit.setSelection(finalSelectPos)
        } else {
            binding.commentEdit.setSelection(binding.commentEdit.text?.length ?: 0)
        }
    }

    /**
     * Inserts emoji the same way insertAtUser inserts mentions, but reformats with the emotion
     * type the panel reports.
     */
    class EmotionListener(private val fragment: SendRatingFragment) : EmotionView.Callback {
        override fun onEmotionSelected(emotionName: String?, emotionType: Int) {

            val curPos = fragment.binding.commentEdit.selectionStart
            val text = fragment.binding.commentEdit.text.toString()

            // 判断位置是否在@用户的前或后面，是则先插入空格
            val m: Matcher = fragment.atUserPattern.matcher(text)
            var changeLine = false
            var atUserPosition = 0
            while (m.find()) {
                atUserPosition = m.start()
                if ((atUserPosition <= curPos && m.end() >= curPos) || m.end() == curPos) {
                    changeLine = true
                    break
                }
            }

            val builder = StringBuilder(fragment.binding.commentEdit.text.toString())
            if (changeLine) builder.insert(curPos, " ")
            builder.insert(curPos + if (changeLine) 1 else 0, emotionName)

            fragment.binding.commentEdit.setText(
                CommentTextFormatter.formatMentions(
                    emotionType,
                    fragment.requireContext(),
                    fragment.binding.commentEdit.textSize,
                    builder.toString()
                )
            )
            val finalSelectPos = curPos + (if (changeLine) 1 else 0) + emotionName?.length!!
            if ((fragment.binding.commentEdit.text?.length ?: 0) > finalSelectPos) {
                fragment.binding.commentEdit.setSelection(finalSelectPos)
            } else {
                fragment.binding.commentEdit.setSelection(fragment.binding.commentEdit.text?.length ?: 0)
            }
        }

        override fun onDeleteClick() {
            // Sends a DEL key down to the field, so panel deletions pass through the text watcher
            // and its mention restore.
            fragment.binding.commentEdit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
    }
}
