/*
 * Shows a list of slice models and keeps it in step with renderNotify. The inflated binding holds
 * a RecyclerView whose ModelListAdapter draws each entry of modelList with a cover, a name and a
 * state row chosen from the entry's d and s members. Clicks on rows, the eye icon, select-all, the
 * fail tip and the setting area change the entry, call back into renderNotify and redraw rows.
 * updateStateCounts fills stateCounts, which updateSelectAllText and updateFailTip read, so counts
 * must be refreshed before text or tip is drawn. bindView attaches the panel to parent and hooks
 * the controller callbacks; it, select-all and the eye handler need renderNotify to be a
 * SliceRenderController.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.cloudslice.model.bean.SliceModelInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.jni.MultiSlice
import com.rentetia.libstlfile.model.DownloadTaskInfoBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.setting.ModelSliceSettingNewActivity
import com.rentetia.ui.R.color
import com.rentetia.ui.R.mipmap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The setting click and the popup in bindView cast context to ModelSliceSettingNewActivity,
 * BaseActivity and Activity, so those paths need an activity context. modelIdProvider is read
 * again on every setting click rather than stored.
 */
class ModelSliceListPanel(private val context : Context,
                          private val parent : FrameLayout,
                          private val renderNotify : ModelRenderController,
                          private val modelIdProvider : () -> String) {

    /**
     * Inflated without a parent; the root only reaches the screen when bindView adds it to parent.
     */
    private val binding: InnerModelListBinding = InnerModelListBinding.inflate(LayoutInflater.from(context))

    /**
     * Assigned in initViews, which init calls, so it is set before any other member can use it.
     */
    lateinit var adapter : ModelListAdapter

    /**
     * Read once at construction; the adapter, the count logic and the select-all check all work on
     * this same list object.
     */
    private val modelList: ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>> = renderNotify.getSliceModels()

    /**
     * Fired after every eye toggle; null means nobody listens.
     */
    private var visibleChange: (() -> Unit)? = null

    /**
     * Written only by updateStateCounts: slot 0 holds SUCCESS entries, 1 those of them with
     * clonedIndex above 0, 2 FAILED entries, 3 failed d entries plus FAILED entries.
     */
    private val stateCounts = IntArray(4)

    init {
        initViews()
    }

    /**
     * Wires the three header clicks, sets up a vertical list with spacing between rows and
     * attaches a fresh adapter whose child clicks go to onItemChildClick.
     */
    fun initViews() {
        binding.closeIconView.clickWithTrigger {
            onSelectAllClick(it)
        }
        binding.titleView.clickWithTrigger {
            onFailTipClick(it)
        }

        binding.vipAddLayout.clickWithTrigger {
            onSettingClick(it)
        }

        binding.listView.layoutManager = LinearLayoutManager(context)

        // Converted from dp to pixels so the row gap scales with screen density.
        val margin = 4f.dpToPx()
        binding.listView.addItemDecoration(ModelListSpaceDecoration(margin))

        // The local value shadows the property and is stored into this.adapter before the list
        // starts using it.
        val adapter = ModelListAdapter(modelList)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        this.adapter = adapter

        binding.listView.adapter = adapter
    }

    inner class ModelListAdapter(list: ArrayList<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>>)
        : BaseQuickAdapter<SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>, DataBindBaseViewHolder>(R.layout.m_cs_layout_inner_model_list_item, list) {
        /**
         * Rows are recycled, so each bind first clears the selected mark, state group and progress
         * bar, then picks one state branch from d, falling back to s only when d reports success.
         */
        override fun convert(helper: DataBindBaseViewHolder, item: SliceModelInfoBean<ChildModelInfo2Bean, DownloadTaskInfoBean>?) {
            if (item == null) return

            val binding = helper.binding as? ModelListItemBinding ?: return

            binding.ivCover.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
            ImageLoader.display(item.m?.coverUrl, binding.ivCover, mipmap.ic_model_bg_default_270x270)

            // For clonedIndex 2 and formatted name "Cube" the row reads "2-Cube"; with 0 or a
            // missing s it shows the plain formatted name, or an empty string when m is null.
            binding.tvName.text = if (item.s?.clonedIndex ?: 0 != 0)
                "${item.s?.clonedIndex ?: 0}-${item.m?.getFormatName()}"
            else
                item.m?.getFormatName() ?: ""
            binding.ivSelected.isSelected = false
            binding.modelStateGroup.isVisible = false
            binding.coverProgressView.isVisible = false

            // Branch order matters: a failure wins over loading, loading over success, and a d
            // that is none of these and paused leaves the state group hidden.
            val info = item.d
            if (info != null) {
                if (info.isFailure) {
                    binding.modelStateGroup.isVisible = true
                    binding.tvState.setText(R.string.m_cs_text_inner_model_state_retry)
                    binding.tvState.setTextColor(ContextCompat.getColor(binding.tvState.context, color.c00C651))

                    binding.coverProgressView.isVisible = true
                    binding.coverProgressView.setProgress(info.progressOrNull.toInt())

                    binding.ivState.isVisible = true
                    binding.loadingView.isVisible = false
                    binding.ivState.setImageResource(R.mipmap.m_cs_ic_retry_1)
                } else if (info.isLoading) {
                    binding.modelStateGroup.isVisible = true
                    binding.tvState.setText(R.string.m_cs_text_inner_model_state_loading)
                    binding.tvState.setTextColor(ContextCompat.getColor(binding.tvState.context, color.c_FF999999))

                    binding.coverProgressView.isVisible = true
                    binding.coverProgressView.setProgress(info.progressOrNull.toInt())

                    binding.ivState.isVisible = false
                    binding.loadingView.isVisible = true
                } else if (info.isSuccess) {
                    val modelInfo = item.s
                    if (modelInfo != null) {
                        if (modelInfo.state == MultiSlice.MODEL_STATE_FAILED) {
                            binding.modelStateGroup.isVisible = true
                            binding.tvState.setText(R.string.m_cs_text_inner_model_state_retry)
                            binding.tvState.setTextColor(ContextCompat.getColor(binding.tvState.context, color.c00C651))

                            binding.coverProgressView.isVisible = true
                            binding.coverProgressView.setProgress(modelInfo.progress.toInt())

                            binding.ivState.isVisible = true
                            binding.loadingView.isVisible = false
                            binding.ivState.setImageResource(R.mipmap.m_cs_ic_retry_1)
                        } else if (modelInfo.state == MultiSlice.MODEL_STATE_SUCCESS) {
                            binding.modelStateGroup.isVisible = false
                            binding.coverProgressView.isVisible = false
                            // Only a SUCCESS entry can show the selected mark, and it mirrors
                            // visible.
                            binding.ivSelected.isSelected = modelInfo.visible
                        } else {
                            binding.modelStateGroup.isVisible = true
                            binding.tvState.setText(R.string.m_cs_text_inner_model_state_loading)
                            binding.tvState.setTextColor(ContextCompat.getColor(binding.tvState.context, color.c_FF999999))

                            binding.coverProgressView.isVisible = true
                            // Maps progress 0 to 80, 50 to 90 and 100 to 100, so this stage fills
                            // only the last fifth of the bar.
                            binding.coverProgressView.setProgress((modelInfo.progress * 0.20F + 80F).toInt())    // 解析进度映射到80%~100%

                            binding.ivState.isVisible = false
                            binding.loadingView.isVisible = true
                        }
                    }
                } else if (!info.isPause) {
                    binding.modelStateGroup.isVisible = true
                    binding.tvState.text = context.resources.getString(R.string.m_cs_text_toast_18)

                    binding.coverProgressView.isVisible = true
                    binding.coverProgressView.setProgress(0)

                    binding.ivState.isVisible = true
                    binding.loadingView.isVisible = false
                    binding.ivState.setImageResource(R.mipmap.m_cs_ic_wait_1)
                }
            }

            // bePicked decides the row highlight; resource 0 removes the background.
            val selectId = if (item.s?.bePicked == true) color.dn_F1F3F8_1C1E22 else 0

            binding.itemLayout.setBackgroundResource(selectId)

            // Registered on each bind so taps on the eye and the row both reach
            // setOnItemChildClickListener.
            helper.addOnClickListener(R.id.eyeIv)
            helper.addOnClickListener(R.id.itemLayout)
        }
    }

    /**
     * 点击事件与selected无关，只使用background的颜色变化作为选中状态的判定。
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Drops the click whenever Throttle.tryAcquire(600) returns false.
        if (!Throttle.tryAcquire(600)) return

        val sliceModelInfo = adapter.getItem(position)
        if (sliceModelInfo == null || sliceModelInfo !is SliceModelInfoBean<*,*>) return

        when (view.id) {
            // Row tap: with a successful d, a visible SUCCESS entry toggles bePicked and tells the
            // renderer, so a hidden model is never picked. A FAILED entry is reset to WAIT with
            // progress 0 and re-queued.
            R.id.itemLayout -> {
                val info = sliceModelInfo.d as? DownloadTaskInfoBean ?: return
                if (info.isSuccess) {
                    val modelInfo = sliceModelInfo.s ?: return
                    if (modelInfo.state == MultiSlice.MODEL_STATE_SUCCESS) {
                        if (modelInfo.visible) {
                            modelInfo.bePicked = !modelInfo.bePicked
                            renderNotify.selectModels(intArrayOf(modelInfo.renderId), modelInfo.bePicked)
                            adapter.notifyItemChanged(position)
                        }
                    } else if (modelInfo.state == MultiSlice.MODEL_STATE_FAILED) {
                        modelInfo.state = MultiSlice.MODEL_STATE_WAIT
                        modelInfo.progress = 0F
                        renderNotify.addDownloadTask(sliceModelInfo.d)
                        // stateCounts is not recomputed here and still counts this entry as
                        // failed, so one is subtracted; with stateCounts[3] at 3 the tip shows 2.
                        updateFailTip(true)
                    }
                } else if (info.isFailure) {
                    // A failed d is retried through renderNotify and takes the same one-off
                    // decrement.
                    renderNotify.onRetryDownload(info)
                    updateFailTip(true)
                }
            }
            // Eye tap works only on SUCCESS entries. Hiding also clears bePicked and shows a
            // toast; afterwards the row is redrawn, counts are rebuilt and the select-all button
            // is recomputed from them.
            R.id.eyeIv -> {
                val modelInfo = sliceModelInfo.s
                if (modelInfo == null || modelInfo.state != MultiSlice.MODEL_STATE_SUCCESS) return

                sliceModelInfo.s?.let {
                    it.visible = !it.visible    // 利用eye控制显隐
                    if (!it.visible) {
                        it.bePicked = false
                    }
                    renderNotify.setModelVisible(it.renderId, it.visible)
                    if (!it.visible) {
                        ToastUtils.show(R.string.m_cs_text_toast_48)
                    }

                    visibleChange?.invoke()
                }
                adapter.notifyItemChanged(position)
                updateStateCounts()
                updateSelectAllState((renderNotify as SliceRenderController).isInitialized())
            }
        }
    }

    /**
     * Ignored until the controller is initialized; the button's new selected flag is applied to
     * every model, so all rows are redrawn.
     */
    private fun onSelectAllClick(view: AppCompatImageView) {
        if (!(renderNotify as SliceRenderController).isInitialized()) return

        view.isSelected = !view.isSelected
        renderNotify.setModelsVisible(view.isSelected)
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides the tip at once; it comes back only when a later updateFailTip call finds failures.
     */
    private fun onFailTipClick(view: AppCompatTextView) {
        renderNotify.retryFailedDownloads()
        binding.failTipLayout.isVisible = false
    }

    /**
     * Logs the tap through AnalyticsTracker2 with the id from modelIdProvider, then opens the
     * picker on the host activity.
     */
    private fun onSettingClick(view: LinearLayout) {
        AnalyticsTracker2.getInstance().trackModelClick(2, modelIdProvider.invoke())
        (context as ModelSliceSettingNewActivity).openModelPicker()
    }

    /**
     * Colours the first match of num's digits: text "5 models", num 5 gives index 0 and a span
     * over [0, 1). If the digits are missing, the text is added uncoloured. hasSuffix adds the ",
     * " separator.
     */
    fun appendColoredCount(text: String, num: Int, sbb: SpannableStringBuilder, hasSuffix: Boolean = true) {
        val index = text.indexOf(num.toString(), 0 ,false)
        val span = SpannableString(text)
        if (index != -1) {
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color.c00C651)), index, index + num.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        sbb.append(span)
        if (hasSuffix) {
            sbb.append(", ")
        }
    }

    /**
     * Rebuilds counts, then adds a coloured phrase for each nonzero slot 0 to 2 and ends with the
     * total. Counts 3, 1, 0 with 5 entries give phrase one, ", ", phrase two, ", ", total. Slot 3
     * is not shown here.
     */
    fun updateSelectAllText() {
        updateStateCounts()

        val sbb = SpannableStringBuilder()

        if (stateCounts[0] > 0) {
            val text = context.getString(R.string.m_cs_inner_text_select_all_model_sub_1, stateCounts[0])
            appendColoredCount(text, stateCounts[0], sbb)
        }

        if (stateCounts[1] > 0) {
            val text = context.getString(R.string.m_cs_inner_text_select_all_model_sub_2, stateCounts[1])
            appendColoredCount(text, stateCounts[1], sbb)
        }

        if (stateCounts[2] > 0) {
            val text = context.getString(R.string.m_cs_inner_text_select_all_model_sub_3, stateCounts[2])
            appendColoredCount(text, stateCounts[2], sbb)
        }

        val text = context.getString(com.rentetia.baselibrary.R.string.m_cs_inner_text_select_all_model_sub_4, modelCount)
        sbb.append(text)

        binding.descView.text = sbb
    }

    /**
     * Used for the controller's modelSelectEvent; positions outside the list are ignored.
     */
    private fun onItemRefresh(position: Int) {
        if (position >= adapter.itemCount || position < 0) return
        adapter.notifyItemChanged(position)
    }

    /**
     * Redraws one row when the controller's loadCompleteListener4 reports a position.
     */
    private fun onItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * Text goes first because it refreshes stateCounts, which updateSelectAllState then reads
     * through updateFailTip.
     */
    private fun onAllStateChanged(isFinished: Boolean) {
        updateSelectAllText()
        updateSelectAllState(isFinished)
        adapter.notifyDataSetChanged()
    }

    /**
     * A failed d is checked first, so such an entry counts only in slot 3 whatever s says. A
     * failed download, a SUCCESS clone with clonedIndex 1 and a FAILED entry give 1, 1, 1, 2.
     */
    fun updateStateCounts() {
        var cp = 0
        var ch = 0
        var cf = 0
        var cd = 0
        modelList.forEach {
            if (it.d?.isFailure == true) {
                cd++
            } else if (it.s?.state == MultiSlice.MODEL_STATE_SUCCESS) {
                cp++
                if (it.s?.clonedIndex ?: 0 > 0) {
                    ch++
                }
            } else if (it.s?.state == MultiSlice.MODEL_STATE_FAILED) {
                cf++
                cd++
            }
        }
        stateCounts[0] = cp     // 可选模型
        stateCounts[1] = ch     // 衍生模型
        stateCounts[2] = cf     // 失败模型
        stateCounts[3] = cd     // 异常模型
    }

    val modelCount: Int
        get() = modelList.size

    /**
     * decrease removes the entry just retried from the count; a result of 0 or less hides the tip,
     * otherwise it shows with the number.
     */
    fun updateFailTip(decrease: Boolean) {
        val size = if (decrease) stateCounts[3] - 1       // 目前触发click的item需要-1
                        else stateCounts[3]
        if (size > 0) {
            binding.failTipLayout.isVisible = true
            binding.subtitleView.text = context.getString(R.string.m_cs_tip_inner_model_fail, size)
        } else {
            binding.failTipLayout.isVisible = false
        }
    }

    /**
     * 仅当所有解析成功的模型都可见时，全选按钮为选中状态。
     */
    fun updateSelectAllState(isFinish: Boolean) {
        if (!isFinish) {
            binding.closeIconView.isSelected = false
            binding.failTipLayout.isVisible = false
            return
        }

        updateFailTip(false)

        val solids = modelList.filter { it.s?.state == MultiSlice.MODEL_STATE_SUCCESS }
        // isNotEmpty is needed because all is true on an empty list. Two SUCCESS entries with one
        // hidden give false.
        val isAllSelected = solids.all { it.s?.visible == true } && solids.isNotEmpty()
        binding.closeIconView.isSelected = isAllSelected
    }

    /**
     * Passing null removes the listener.
     */
    fun setVisibleChangeListener(visibleChange: Function0<Unit>?) {
        this.visibleChange = visibleChange
    }

    /**
     * Each call replaces the three controller callbacks, makes the panel root the only child of
     * parent and redraws rows, text and the select-all state.
     */
    fun bindView() {
        (renderNotify as SliceRenderController).let { controller ->
            controller.modelSelectEvent = {
                onItemRefresh(it)
            }

            controller.loadCompleteListener4 = {
                onItemChanged(it)
            }

            controller.loadCompleteListener3 = {
                onAllStateChanged(it)
            }

            parent.apply {
                removeAllViews()
                addView(binding.root)
            }

            adapter.notifyDataSetChanged()
            updateSelectAllText()
            updateSelectAllState(controller.isInitialized())

            // Shown at most once: only for a VIP user whose stored count is below 1, after an 800
            // ms delay in the activity's lifecycleScope.
            val info = LoginConstant.getUserInfo()
            if (info != null && info.isVip() && AppConfig2.getVipAddCount() < 1) {
                (context as BaseActivity).lifecycleScope.launch {
                    delay(800L)
                    // Skips the popup if the panel was detached during the delay; storing 1 keeps
                    // later binds from showing it again.
                    if (binding.root.parent != null) {
                        AppConfig2.setVipAddCount(1)
                        PopupMenuWindow(context as Activity).showAt(binding.vipAddLayout)
                    }
                }
            }
        }
    }
}
