/*
 * Keeps a list of chosen source models in the host RecyclerView and offers a bottom-sheet search
 * dialog for adding to it. Text typed in the dialog waits 500 ms. It is then resolved either as an
 * http link (a route id lookup followed by a group-info fetch, or a URL parser fallback) or as a
 * keyword search through the activity's view model, whose LiveData results fill the dialog list.
 * Tapping a selectable result appends it to HomeAdapter unless a matching entry already exists,
 * reports the new count through countChange and closes the dialog. Dismissing the dialog removes
 * its observer, cancels its coroutine scope and clears the repository's disposables.
 */
package com.rentetia.modulemodel.module.addgroup

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.FilterCopyrightType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libdb.bean.ModelOrigin
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DialogHelper
import unnamed.FormatUtils
import unnamed.GroupModelRepository
import unnamed.GroupSearchViewModel
import unnamed.ModelUrlParser
import unnamed.RouteNavigator
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import io.reactivex.disposables.CompositeDisposable

internal class SourceModelHelper(
    val activity: FragmentActivity,
    private val recyclerView: RecyclerView
) {
    /**
     * Resolved lazily through the activity, so one instance is shared by every dialog this helper
     * opens and by anything else in that activity asking for the same type.
     */
    private val viewModel: GroupSearchViewModel by activity.viewModels()
    val homeAdapter: HomeAdapter = HomeAdapter()

    /**
     * Created on first link lookup and reused across dialogs; each dismissal clears its
     * disposables but keeps the instance.
     */
    private val repository by lazy { GroupModelRepository(CompositeDisposable()) }

    /**
     * Called with the home list size after every add or removal; the parameter named source
     * carries that size.
     */
    var countChange: ((source: Int) -> Unit)? = null

    /**
     * Binding happens at construction so entries added from the dialog show up in recyclerView at
     * once.
     */
    init {
        recyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = homeAdapter
        }
    }

    /**
     * Builds a fresh dialog, adapter, scope and observer on every call; none of them outlive that
     * dialog's dismissal.
     */
    internal fun showSourceDialog() {
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_model_dialog_source_create)
            .setWidthPercent(1f)
            .setHeightPercent(0.9f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        // Scope owned by this dialog; the debounce job and lookup jobs run in it and stop when the
        // dismiss listener cancels it.
        val gs = CoroutineScope(Dispatchers.Main)

        val etView = dialog.findView<AppCompatEditText>(R.id.m_model_dialog_et_tag)
        val recycler = dialog.findView<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        val adapter = SearchAdapter().also { adapter ->
            recycler.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                val model = adapter.data.getOrNull(position)
                // Taps on rows whose license made canSelect false, or on a position with no item,
                // do nothing.
                if (model?.canSelect != true) return@setOnItemClickListener
                // Blank ids and blank urls are never compared, so link-only entries match by url
                // and model entries by modelId; for example an existing modelId "12" blocks adding
                // another "12" and shows a toast.
                if (homeAdapter.data.any {
                        (it.modelId.isNotBlank() && it.modelId == model.modelId) || (it.url.isNotBlank() && it.url == model.url)
                    }) {
                    ToastUtils.show(activity.getString(R.string.m_model_have_ready))
                    return@setOnItemClickListener
                } else {
                    // Reads the row again by position; the elvis return only guards an empty
                    // lookup, since model was already found.
                    homeAdapter.addData(adapter.data.getOrNull(position) ?: return@setOnItemClickListener)
                    countChange?.invoke(homeAdapter.data.size)
                    dialog.dismiss()
                }
            }
        }

        // Together with requestFocus below, this opens the keyboard as soon as the dialog appears.
        dialog.getDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.findView<View>(R.id.m_model_iv_close).clickWithTrigger {
            dialog.dismiss()
        }
        // Clearing the text fires afterTextChanged, which empties the result list.
        val clearIcon = dialog.findView<View>(R.id.clearIv).also {
            it.clickWithTrigger {
                etView.setText("")
            }
        }
        etView.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            isSingleLine = true
            // Done only hides the keyboard; searching is driven by text changes, not by this
            // action.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideSoftInputFromView(v)
                    true
                } else false
            }
            // Captured by the watcher and shared across keystrokes: job holds the pending
            // debounce, searchJob the lookup it started.
            var searchJob: Job? = null
            var job: Job? = null
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // The clear icon shows for any non-empty text, even spaces, while blank text
                    // clears the results below.
                    clearIcon.isVisible = (s?.length ?: 0) > 0
                    s ?: return
                    // Each edit cancels the previous debounce and lookup so only the latest text
                    // is searched.
                    searchJob?.cancel()
                    job?.cancel()
                    if (s.isBlank()) {
                        adapter.setNewData(null)
                        return
                    }
                    // Debounce typing before searching
                    job = gs.launch {
                        // Typing "abc" quickly launches one search for "abc": each keystroke
                        // cancels the job still waiting here.
                        delay(500)
                        // s is the live Editable, so this reads the text as it is after the delay;
                        // "https" links also match this prefix.
                        if (s.toString().startsWith("http")) {
                            // Link resolution runs on IO and switches back to Main only to touch
                            // the adapter.
                            searchJob = gs.launch(Dispatchers.IO) {
                                // First tries to read a model detail id out of the link.
                                val modelId = RouteNavigator.instance.extractModelDetailId(Uri.parse(s.toString()))
                                // With no id, the text is treated as an outside link; its
                                // ModelOrigin takes the link as first argument and has a blank
                                // modelId, so cards show the URL.
                                if (modelId.isNullOrBlank()) {
                                    val pair = ModelUrlParser().parse(s.toString())
                                    if (pair != null) {
                                        // A null name or cover both become empty strings.
                                        val (name, coverUrl) = (pair.first ?: "") to pair.second.orEmpty()
                                        withContext(Dispatchers.Main) {
                                            adapter.setNewData(arrayListOf(ModelOrigin(s.toString(), name, coverUrl)))
                                        }
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            adapter.setNewData(null)
                                        }
                                    }
                                    // Leaves only the IO coroutine; the group fetch below is for
                                    // links that carried an id.
                                    return@launch
                                }
                                // A response without a groupItem clears the list.
                                val response = repository.fetchGroupInfoAsync(modelId)
                                withContext(Dispatchers.Main) {
                                    val item = response.result?.groupItem
                                    if (item == null) adapter.setNewData(null)
                                    item?.run {
                                        // canSelect is false when the license equals CC BY-ND or
                                        // CC BY-NC-ND ignoring case; a missing author gives userId
                                        // 0 and an empty nickname.
                                        adapter.setNewData(
                                            arrayListOf(
                                                ModelOrigin(
                                                    title = name,
                                                    pic = covers?.firstOrNull()?.url.orEmpty(),
                                                    modelId = id,
                                                    userId = authorInfo?.userId ?: 0,
                                                    nickName = authorInfo?.nickName.orEmpty(),
                                                    canSelect = !(license.equals(
                                                        FilterCopyrightType.CCBYND.v,
                                                        true
                                                    ) || license.equals(
                                                        FilterCopyrightType.CCBYNCND.v,
                                                        true
                                                    ))
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                        } else {
                            // Keyword search hands the dialog scope to the view model; results
                            // arrive through liveResults rather than a return value.
                            searchJob = viewModel.search(gs, s.toString())
                        }
                    }
                }
            })
            requestFocus()
        }

        // Success data is mapped with the same license rule as link lookups; any other state
        // clears the list.
        val observer = Observer<NetLiveData<*>> {
            if (it is NetLiveData.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                adapter.setNewData((it.data as List<GroupModelSimpleBean<*>>?)?.map { bean ->
                    val authorInfo = bean.authorInfo as SimpleUserInfo?
                    ModelOrigin(
                        title = bean.name,
                        pic = bean.getThumbnail(),
                        modelId = bean.id,
                        userId = authorInfo?.userId ?: 0,
                        nickName = authorInfo?.nickName.orEmpty(),
                        canSelect = !(bean.license.equals(
                            FilterCopyrightType.CCBYND.v,
                            true
                        ) || bean.license.equals(FilterCopyrightType.CCBYNCND.v, true))
                    )
                })
            } else {
                adapter.setNewData(null)
            }
        }
        // observeForever is not tied to a lifecycle, so without the removal in the dismiss
        // listener the observer would keep updating a closed dialog's adapter.
        viewModel.liveResults.observeForever(observer)
        // The dialog opens with an empty result list.
        adapter.setNewData(null)
        dialog.setOnDismissListener {
            viewModel.liveResults.removeObserver(observer)
            gs.cancel()
            repository.clearDisposables()
        }
        dialog.show()
    }

    /**
     * Inner so rows can reach activity resources and countChange.
     */
    inner class HomeAdapter :
        BaseQuickAdapter<ModelOrigin, BaseViewHolder>(R.layout.m_model_old_model_item) {
        override fun convert(holder: BaseViewHolder, item: ModelOrigin) {
            // Binding overwrites item.title with the highlighted text as a plain string, so the
            // stored model changes on every bind.
            item.title = FormatUtils.highlightKeywords(item.title).toString()
            holder.setText(R.id.m_model_name, item.title)
            val thumbIv = holder.getView<AppCompatImageView>(R.id.m_model_modelThumbnailIv)
            // The size tag is read by ImageLoader to request a 150 by 150 image.
            thumbIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
            ImageLoader.display(
                item.pic,
                thumbIv,
                R.mipmap.m_model_bg_source_default
            )
            holder.getView<AppCompatTextView>(R.id.m_model_msg).text = buildSpannedString {
                // Link-only entries show their URL; model entries show the author label and a
                // coloured nickname.
                if (item.modelId.isBlank()) {
                    append(item.url)
                    return@buildSpannedString
                } else {
                    append(activity.getString(com.rentetia.ui.R.string.ui_text_author))
                    val color = activity.resources.getColor(com.rentetia.ui.R.color.c546599)
                    color(color) {
                        append(" " + item.nickName)
                    }
                }
            }
            holder.getView<View>(R.id.delIv).clickWithTrigger {
                // adapterPosition is read at click time, so it reflects rows added or removed
                // since binding.
                remove(holder.adapterPosition)
                countChange?.invoke(homeAdapter.data.size)
            }
        }
    }

    inner class SearchAdapter :
        BaseQuickAdapter<ModelOrigin, BaseViewHolder>(R.layout.m_model_old_model_item_search) {
        override fun convert(holder: BaseViewHolder, item: ModelOrigin) {
            // Selectable rows keep the highlight spans; unselectable ones get plain text in a
            // muted colour.
            val text = FormatUtils.highlightKeywords(item.title)
            holder.getView<AppCompatTextView>(R.id.m_model_name).also {
                holder.getView<View>(R.id.bgNot).isVisible = !item.canSelect
                if (item.canSelect) {
                    it.setTextColor(holder.itemView.resources.getColor(com.rentetia.ui.R.color.textNormalColor))
                    it.text = text
                } else {
                    it.setTextColor(holder.itemView.resources.getColor(com.rentetia.baselibrary.R.color.bg_999999_black))
                    it.text = text.toString()
                }
            }
            holder.getView<AppCompatImageView>(R.id.m_model_modelThumbnailIv).also {
                it.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_150,h_150")
                ImageLoader.display(
                    item.pic,
                    it,
                    R.mipmap.m_model_bg_source_default
                )
            }
            // Unselectable rows limit the message to one line for the warning hint.
            if (item.canSelect) {
                holder.getView<AppCompatTextView>(R.id.m_model_msg).maxLines = Int.MAX_VALUE
            } else {
                holder.getView<AppCompatTextView>(R.id.m_model_msg).maxLines = 1
            }
            holder.getView<AppCompatTextView>(R.id.m_model_msg).text = buildSpannedString {
                // The license warning takes priority over both the URL and the author line.
                if (!item.canSelect) {
                    val color = activity.resources.getColor(com.rentetia.ui.R.color.c_FF4546)
                    color(color) {
                        append(activity.resources.getString(R.string.m_model_source_choose_not_hint))
                    }
                } else if (item.modelId.isBlank()) {
                    append(item.url)
                    return@buildSpannedString
                } else {
                    append(activity.getString(com.rentetia.ui.R.string.ui_text_author))
                    val color = activity.resources.getColor(com.rentetia.ui.R.color.dn_546599_999999)
                    color(color) {
                        append(" " + item.nickName)
                    }
                }
            }
        }
    }
}
