/*
 * Shows a bottom-anchored reply dialog where the user types text, inserts @-mentions and emotion
 * icons, attaches pictures, and sends the result through inputListener. The picture list and
 * mentioned users are held by a presenter built with this dialog as its ReplyView. The ReplyView
 * overrides (refreshReplyState, insertMention, setHintText, clearInput, getReplyContent,
 * getDialogContext) are the presenter's way back into the dialog. A TextWatcher on the edit box
 * keeps replyContent and the send button in step with the text, caps its length and rebuilds
 * mention spans after single-character deletions. Clicks on the dialog's own views pass through
 * LazyClickListener into onLazyClick.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.modulecomment.weight.CursorEditTextView
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.module.adapter.ReplyPictureAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.regex.Pattern

/**
 * themeResId defaults to the shared base dialog style, and inputListener receives every send,
 * preview, contact and album request the dialog raises.
 */
class CommentReplyDialog(
    myActivity: Activity, // Context 上下文
    themeResId: Int = com.rentetia.libdialog.R.style.libdialog_AppBaseDialog,
    inputListener: PictureActionListener,
) : AnimatedDialog(myActivity, themeResId, 200, 300), LazyClickListener,
    ReplyView {
    /**
     * Assigned in initViews; setupInputPopup also reads it, so it must run after initViews.
     */
    private lateinit var rootView: View

    private var replyRecyclerView: RecyclerView? = null
    /**
     * Stays null until setupPictureList runs, and refreshReplyState does nothing while it is null.
     */
    private var pictureAdapter: ReplyPictureAdapter? = null//图片适配器

    private var replyLine: View? = null
    private var sendView: AppCompatTextView? = null
    /**
     * Assigned at the end of init by setupInputPopup; every use goes through ?. so calls made
     * before then do nothing.
     */
    private var popup: EmotionKeyboardHelper? = null
    private var keywordEditText: CursorEditTextView? = null
    private var emotionParentLayout: FrameLayout? = null
    private var emotionPanel: EmotionView? = null
    private var expressionIcon: AppCompatImageView? = null

    private val activity: Activity
    private val inputListener: PictureActionListener //监听

    /**
     * Mirrors the edit box text as a plain String, written by the watcher and clearInput, and read
     * by the send click and canSendReply.
     */
    private var replyContent: String = ""//回复内容
    /**
     * Compiled once and used by both insertMention and the emotion callback to find the mention
     * spans already in the text.
     */
    private val mentionPattern = Pattern.compile(AppConfig.atUserRegex)

    private val presenter: ReplyPresenter

    /**
     * The order matters: the presenter must exist before initViews, whose setupPictureList reads
     * presenter.getItems(); initViews must run before setupEmotionPanel, which adds to
     * emotionParentLayout; setupInputPopup comes last because it needs rootView, emotionPanel and
     * emotionParentLayout.
     */
    init {
        this.activity = myActivity
        this.inputListener = inputListener
        replyContent = ""
        presenter = CommentMediaPresenter(this)
        startPresenter()
        configureSoftInput()
        configureWindow()
        initViews()
        setupEmotionPanel()
        setupInputPopup()
    }

    private fun setupPictureList() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        replyRecyclerView?.layoutManager = layoutManager
        // The adapter wraps whatever list getItems() returns, and refreshReplyState only calls
        // notifyDataSetChanged, so presenter changes show up only if they are made to that same
        // list.
        val adapter = ReplyPictureAdapter(presenter.getItems())
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            onPictureChildClick(baseQuickAdapter, view, i)
        }
        this.pictureAdapter = adapter
        replyRecyclerView?.adapter = adapter
    }

    /**
     * A tap on the remove icon drops the picture at position i, and a tap on the picture opens a
     * preview at index i over the whole list.
     */
    private fun onPictureChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.id) {
            R.id.replyRemoveIv -> {
                presenter.removePicture(i)
            }

            R.id.replyPictureIv -> {
                val list = presenter.getItems() as List<PictureInfoBean>
                inputListener.previewPicture(i, list)
            }
        }
    }

    private fun initViews() {

        val layoutInflater = LayoutInflater.from(activity)
        // The layout is inflated without a parent, so the root's XML layout params are not
        // applied; the oversized minimum width below makes the root as wide as the window allows
        // instead.
        val inflate = layoutInflater.inflate(R.layout.m_comment_dialog_comment, null)
        this.rootView = inflate
        rootView.minimumWidth = 10000
        val reply = rootView.findViewById<AppCompatTextView>(R.id.dialogCommentReplyTv)
        reply.setOnClickListener(this)
        // Send starts disabled; the watcher and refreshReplyState enable it once there is text or
        // a picture.
        reply.isEnabled = false
        sendView = reply
        rootView.findViewById<AppCompatImageView>(R.id.commentReplyContact)
            ?.setOnClickListener(this)
        rootView.findViewById<AppCompatImageView>(R.id.commentReplyAlbum)?.setOnClickListener(this)
        rootView.findViewById<View>(R.id.contentView)?.setOnClickListener(this)
        rootView.findViewById<View>(R.id.emptyTopLayout)?.setOnClickListener(this)
        replyLine = rootView.findViewById(R.id.dialogReplyLine)
        replyRecyclerView = rootView.findViewById(R.id.dialogReplyRv)
        expressionIcon = rootView.findViewById(R.id.commentReplyExpression)
        emotionParentLayout = rootView.findViewById(R.id.ll_emotion_parent_layout)
        initKeywordText()
        // Queued before setContentView; the actual width change runs later, when measured sizes
        // exist.
        setupLayoutWidth()

        setContentView(rootView)
        setupPictureList()
    }

    private fun startPresenter() {
        presenter.start()
    }

    /**
     * Sets the edit box and the picture list to the measured width of the content row, less a
     * fixed margin converted with DensityUtils2.dpToPx: 22 for the edit box and 40 for the list.
     */
    private fun adjustInputWidths(layout: LinearLayout) {
        keywordEditText?.let { editText ->
            editText.layoutParams?.apply {
                width = layout.measuredWidth - DensityUtils2.dpToPx(22f)
            }
        }
        replyRecyclerView?.let { recyclerView ->
            recyclerView.layoutParams?.apply {
                width = layout.measuredWidth - DensityUtils2.dpToPx(40f)
            }
        }
    }

    /**
     * Back and outside touches both cancel, and the window spans the full screen width and height,
     * with content pinned to the bottom.
     */
    private fun configureWindow() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.attributes?.apply {
            width = ScreenUtils2.screenWidth()
            height = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
    }

    /**
     * The line and the picture list are shown only when at least one picture is present. Send is
     * enabled by any picture, or otherwise by text that is non-empty after trimming: no pictures
     * and the text "  " gives a disabled button.
     */
    override fun refreshReplyState() {
        pictureAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
            replyLine?.visibility =
                if (adapter.data.size > 0) View.VISIBLE else View.GONE
            replyRecyclerView?.visibility =
                if (adapter.data.size > 0) View.VISIBLE else View.GONE
            val isCanSend = if (adapter.data.size <= 0) {
                keywordEditText?.text.toString().trim().isNotEmpty()
            } else {
                true
            }
            setSendEnabled(isCanSend)
        }
    }

    /**
     * The dialog's own window asks for the keyboard to be always visible, while the host
     * activity's window is set to keep it hidden; the activity's mode stays changed after the
     * dialog closes.
     */
    private fun configureSoftInput() {
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        if (!NavigationUtils.hasNavigationBar(activity)) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }


    private fun setSendEnabled(isCanSend: Boolean) {
        sendView?.isEnabled = isCanSend
    }

    /**
     * Only resets the emotion/keyboard helper while the dialog is showing.
     */
    fun dismissEmotionPopup() {
        if (isShowing) popup?.reset()
    }

    /**
     * Showing the panel happens regardless of visibility, but hiding it is done only while the
     * dialog is showing.
     */
    fun setCallMode(isCall: Boolean) {
        if (isCall) {
            popup?.showPanel(true)
        } else {
            if (this.isShowing) popup?.showPanel(false)
        }
    }

    /**
     * 添加@用户
     */
    fun addAtUser(atUser: SimpleUserInfo) {
        presenter.addAtUser(atUser)
    }

    //添加图片
    fun addPictures(pictures: MutableList<PictureInfoBean>) {
        presenter.addPictures(pictures)
    }

    /**
     * The listener is told nothing can be sent before the presenter clears its state.
     */
    fun resetReply() {
        inputListener.onSendStateChanged(false)
        presenter.reset()
    }

    /**
     * 设置图片
     */
    fun setPictures(pictures: MutableList<PictureInfoBean>) {
        presenter.setPictures(pictures)
    }

    fun getExpressionIcon(): AppCompatImageView? {
        return expressionIcon
    }


    override fun getReplyContent(): String {
        return replyContent
    }

    /**
     * While the activity is finishing or destroyed this returns at once, so neither the keyboard
     * reset nor the final listener callback happens.
     */
    override fun dismiss() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        popup?.resetKeyboardState()
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        super.dismiss()
        // Runs after the dialog is gone and reports whether text or pictures are still left in the
        // draft.
        inputListener.onSendStateChanged(canSendReply())
    }

    fun getKeywordEditText(): CursorEditTextView? {
        return keywordEditText
    }

    fun setReplyContent(content: String) {
        replyContent = content
    }

    /**
     * Returns whatever the presenter reports as its remaining count.
     */
    fun getCommentCount(): Int {
        return presenter.getRemainingCount()
    }

    fun getPresenter(): ReplyPresenter {
        return presenter
    }

    /**
     * setText("") fires the watcher, which writes replyContent again and recomputes the send
     * button state.
     */
    override fun clearInput() {
        replyContent = ""
        keywordEditText?.setText("")
    }

    /**
     * 是否可以发送回复，不管是文字还是图片，都能发送
     */
    fun canSendReply(): Boolean {
        return presenter.hasPictures() || replyContent.isNotEmpty()
    }

    /**
     *
     * show 方法
     *
     * @param boardType 面板类型，取值 22 或 23
     */
    fun showReplyDialog(
        beReplyUserName: String,
        isSetData: Boolean = true,
        boardType: Int = 22,
    ) {
        // 23 opens the emotion panel, 22 hides it, and any other value leaves the panel as it is.
        when (boardType) {
            23 -> {
                popup?.showEmotionPanel()
            }

            22 -> {
                popup?.hideEmotionPanel()
            }

            else -> {}
        }
        if (isSetData) {
            presenter.updateDefaultText(beReplyUserName)
        }
        // dismiss leaves the dialog window in always-hidden mode, so it is switched back to
        // always-visible before every show.
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        this.show()
    }

    override fun setHintText(replyString: String) {
        keywordEditText?.hint = replyString
    }

    private fun setupLayoutWidth() {
        val layoutContent = rootView.findViewById<LinearLayout>(R.id.dialogCommentReplyContent)
        // post runs the adjustment later from the view's queue, so it reads measuredWidth after a
        // measure pass instead of the zero it holds before layout.
        layoutContent.post {
            adjustInputWidths(layoutContent)
        }
    }

    /**
     * Hands the click to LazyClickListener's own onClick, then records it with the Sensors
     * auto-track helper.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.dialogCommentReplyTv -> {
                // Sends replyContent, the watcher's copy of the text, rather than reading the edit
                // box directly.
                val list = presenter.getItems() as List<PictureInfoBean>
                inputListener.sendReply(list, getReplyContent(), presenter.getAtUsers())
            }

            R.id.commentReplyContact -> {
                inputListener.openContacts()
            }

            R.id.commentReplyAlbum -> {
                inputListener.openAlbum()
            }

            // A tap on the empty area around the input first hides the keyboard and panel, then
            // closes the dialog.
            R.id.contentView, R.id.emptyTopLayout -> {
                popup?.hideAll()
                dismiss()
            }
        }
    }

    // @xxx 名字添加
    override fun insertMention(atUser: String) {

        // If the caret touches an existing mention, a space is inserted first so that the two
        // mentions stay separate. For example, if the pattern matches "@Ann" at 0..4 and the caret
        // is at 4, inserting "@Bob" gives "@Ann @Bob" with the caret at 9. The result is formatted
        // with mention highlighting, and setText makes the watcher update replyContent.
        keywordEditText?.let { editText ->
            // 获取当前光标位置（选区起点）
            var selectionStart = editText.selectionStart

            // 获取EditText中的文本内容
            val content = editText.text.toString()

            // 执行正则表达式匹配
            val matcher = mentionPattern.matcher(content)

            // 标志变量，用于指示光标是否在@用户名的范围内
            var inUserRange = false

            // 遍历所有匹配的@用户名
            while (matcher.find()) {
                // 检查光标位置是否在当前匹配的范围内
                if ((matcher.start() <= selectionStart && matcher.end() >= selectionStart)
                    || matcher.end() == selectionStart
                ) {
                    // 光标在@用户名范围内，标志设为true，并跳出循环
                    inUserRange = true
                    // Only the first matching span matters; one hit is enough to require the
                    // separating space.
                    break
                }
            }

            // 创建一个StringBuilder以便于修改文本
            val insertBuilder = StringBuilder(editText.text.toString())

            // 如果光标在@用户名范围内，则在光标位置插入一个空格
            if (inUserRange) {
                insertBuilder.insert(selectionStart, " ")
            }
            // 光标后移到空格之后
            if (inUserRange) {
                selectionStart += 1
            }

            // 在光标位置插入@用户名
            insertBuilder.insert(selectionStart, atUser)

            // 设置新文本到EditText
            val textString = insertBuilder.toString()
            val highlightString = CommentTextFormatter.formatMentions(
                EmojiTable.groupType, context, editText.textSize, textString
            )
            editText.setText(highlightString)

            // 计算新的光标位置
            val newCursorPosition = selectionStart + atUser.length
            // The formatted text can differ in length from the raw string, so the caret is clamped
            // to the end of the text.
            if ((editText.text?.length ?: 0) > newCursorPosition) {
                editText.setSelection(newCursorPosition)
            } else {
                editText.setSelection(editText.text?.length ?: 0)
            }
        }
    }

    /**
     * 获取上下文
     */
    override fun getDialogContext(): Context {
        return context
    }

    /**
     * Wires the edit box: a tap tells the helper the panel is not shown, the watcher tracks
     * content, and the selection listener steers the caret around mentions.
     */
    private fun initKeywordText() {
        val editText = rootView.findViewById<CursorEditTextView>(R.id.dialogCommentKeywordText)
        editText.setOnClickListener { view ->
            popup?.setPanelShown(false)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //编辑框变化监听
        editText.addTextChangedListener(object : TextWatcher {
            // Holds the character code and index of a single deleted character, or -1, -1 when the
            // last edit was anything else.
            private var mentionRange: IntArray = IntArray(2)
            // Snapshot of the text before each change, needed to know which character was removed.
            private var preText = ""
            // Caret index to restore on the next pass after a mention rewrite; 0 means none, so an
            // index of 0 is never restored.
            private var pendingSelection = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                preText = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Exactly one character removed and none added marks a single deletion, for
                // example a backspace at index 2 records that character and 2.
                if (before == 1 && count == 0) {
                    mentionRange[0] = preText[start].code
                    mentionRange[1] = start
                } else {
                    mentionRange[0] = -1
                    mentionRange[1] = -1
                }
            }

            // Checks run in order: send state, then the length cap, then mention restoration, and
            // only a pass that reaches the end stores replyContent.
            override fun afterTextChanged(s: Editable?) {
                val isCanSend =
                    if (TextUtils.isEmpty(s?.trim())) presenter.hasPictures() else true

                // 根据文本内容是否为空，设置按钮的可点击性
                setSendEnabled(isCanSend)
                // If the weighted length exceeds 1000, a toast is shown and the text is cut to its
                // first 1000 characters.
                if (FormatUtils.getWeightedLength(s.toString(), 1) > 1000) {
                    val maxMsg = String.format(
                        editText.context.getString(R.string.m_comment_out_of_maximum), 1000
                    )
                    ToastUtil.show(maxMsg)
                    val string = s.toString().substring(0, 1000)
                    // This setText re-enters the watcher, and that nested pass stores
                    // replyContent, so this pass returns without doing so.
                    editText.setText(
                        CommentTextFormatter.formatMentions(
                            EmojiTable.groupType,
                            activity,
                            editText.textSize,
                            string
                        )
                    )
                    editText.setSelection(editText.text?.length ?: 0)
                    return
                }

                // 检查mentionRange是否有效
                if (mentionRange[0] != -1 && mentionRange[1] != -1) {
                    // Passes the deleted character and its index with the old text; a non-null
                    // result replaces the whole text.
                    val restoreText = CommentTextFormatter.restoreMention(mentionRange, preText)
                    restoreText?.let {
                        // restoreMention receives the array itself, so these values are read again
                        // after the call; a cleared code with an index kept means the caret should
                        // go to that index.
                        if (mentionRange[0] == -1 && mentionRange[1] != -1) {
                            pendingSelection = mentionRange[1]
                            mentionRange[1] = -1
                        }
                        editText.setText(
                            CommentTextFormatter.formatMentions(
                                EmojiTable.groupType,
                                activity,
                                editText.textSize,
                                it
                            )
                        )
                        // As with the length cap, the nested pass from setText stores replyContent
                        // and applies pendingSelection before this return is reached.
                        return
                    }
                }

                setReplyContent(s.toString())
                // The stored caret is applied only if it still lies within the text, and it is
                // cleared either way.
                if (pendingSelection != 0) {
                    // 如果文本长度大于等于pendingSelection，则设置选区，以确保光标位置正确
                    if (s.toString().length >= pendingSelection) {
                        editText.setSelection(pendingSelection)
                    }
                    pendingSelection = 0
                }
            }
        })
        // For a bare caret that is neither at the start nor at the end, it returns the index given
        // by CommentTextFormatter.findAtUserIndex; for a range selection or either end it returns
        // -1.
        editText.mSelectionChangeListener = object : CursorEditTextView.SelectionChangeListener {
            override fun adjustSelection(
                textView: AppCompatEditText, selStart: Int, selEnd: Int,
            ): Int {
                // 无选区且光标既不在开头也不在末尾时才处理，否则返回-1
                return if (selStart == selEnd && selStart != 0 && selStart != textView.text?.length) {
                    CommentTextFormatter.findAtUserIndex(selStart, textView.text.toString())
                } else -1
            }
        }
        this.keywordEditText = editText
    }

    private fun setupEmotionPanel() {
        val emotionPanel = EmotionView(activity)
        this.emotionPanel = emotionPanel
        emotionPanel.setCallback(object : EmotionView.Callback {
            // Uses the same insertion as insertMention, but formats with the emotion's own type
            // and the activity instead of EmojiTable.groupType and the dialog context.
            override fun onEmotionSelected(emotionName: String?, emotionType: Int) {
                // 使用字符串构造器来方便地进行字符串的插入操作
                keywordEditText?.let { editText ->
                    // 获取当前光标位置（选区起点）
                    var selectionStart = editText.selectionStart

                    // 获取EditText中的文本内容
                    val content = editText.text.toString()

                    // 执行正则表达式匹配
                    val matcher = mentionPattern.matcher(content)

                    // 标志变量，用于指示光标是否在@用户名的范围内
                    var inUserRange = false

                    // 遍历所有匹配的@用户名
                    while (matcher.find()) {
                        // 检查光标位置是否在当前匹配的范围内
                        if ((matcher.start() <= selectionStart && matcher.end() >= selectionStart) || matcher.end() == selectionStart) {
                            // 光标在@用户名范围内，标志设为true，并跳出循环
                            inUserRange = true
                            break
                        }
                    }

                    // 使用StringBuilder以便于操作文本内容
                    val insertBuilder = StringBuilder(editText.text.toString())

                    // 如果光标在@用户名范围内，则在光标位置插入一个空格
                    if (inUserRange) {
                        // Keeps the emotion from joining an adjacent mention span; the caret then
                        // moves past the space.
                        insertBuilder.insert(selectionStart, " ")
                    }

                    // 光标后移到空格之后
                    if (inUserRange) {
                        selectionStart += 1
                    }

                    // 在光标位置插入选中的表情
                    insertBuilder.insert(selectionStart, emotionName)

                    // 更新EditText的文本内容
                    val textString = insertBuilder.toString()
                    val highlightString = CommentTextFormatter.formatMentions(
                        emotionType,
                        activity,
                        editText.textSize,
                        textString
                    )
                    editText.setText(highlightString)

                    // 设置光标位置到新插入的表情之后
                    val newCursorPosition = selectionStart + emotionName!!.length
                    if ((editText.text?.length ?: 0) > newCursorPosition) {
                        editText.setSelection(newCursorPosition)
                    } else {
                        editText.setSelection(editText.text?.length ?: 0)
                    }
                }
            }

            override fun onDeleteClick() {
                val editText = getKeywordEditText()
                // Sends a DEL key-down to the edit box, so a panel delete acts like a keyboard
                // backspace and reaches the watcher's single-deletion path.
                editText!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        })
        emotionParentLayout?.addView(
            emotionPanel.createContentView(),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * The helper drives switching between keyboard and emotion panel. The toggle icon shows the
     * expression image while the keyboard is up and the keyboard image while it is down, and the
     * dialog closes when the keyboard is hidden. The builder gets the emotion view, its container,
     * the edit box and the toggle icon before init.
     */
    private fun setupInputPopup() {
        popup = EmotionKeyboardHelper.create(activity, window, object :
            EmotionKeyboardHelper.KeyboardVisibilityListener {
            override fun onVisibilityChanged(isShowKeyBoard: Boolean) {
                expressionIcon?.setImageResource(
                    if (isShowKeyBoard) R.mipmap.m_comment_icon_expression else R.mipmap.m_comment_icon_key_board
                )
            }

            override fun onKeyboardHidden() {
                dismiss()
            }
        }).setEmotionView(emotionPanel?.createContentView()).setContentView(emotionParentLayout)
            .setEditText(rootView.findViewById<EditText>(R.id.dialogCommentKeywordText))
            .setToggleView(rootView.findViewById<View>(R.id.commentReplyExpression)).init()
        // Called after the helper is built and initialised.
        emotionPanel?.prepare()
    }
}
