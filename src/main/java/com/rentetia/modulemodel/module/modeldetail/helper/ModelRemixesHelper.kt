/*
 * Shows up to four remixes of a group model inside a host container, in a two-column staggered
 * grid, and lets the user like them or open the full list. loadRemixes fetches on the IO
 * dispatcher, then on the main thread puts the binding into parent, sets up the grid and adapter,
 * and tells its callback whether any remixes exist. A like tap first updates the item and its
 * visible cell with animation, then asks the view model to toggle it. Each toggleState emission is
 * passed back through updateLikeState without animation.
 */
package com.rentetia.modulemodel.module.modeldetail.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libuser.R.string
import com.rentetia.model.ModelFromType
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.module.modeldetail.dialog.ModelRemixesListFragment
import com.rentetia.modulemodel.module.modelstorage.adapter.ModelNormalListAdapter2
import com.rentetia.ui.R.color
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppRouter
import unnamed.ClipboardUtils
import unnamed.FastClickUtils
import unnamed.ModelRepository
import unnamed.GroupModelListViewModel
import unnamed.LoginManager
import unnamed.ModelRemixesBinding
import unnamed.RelationshipUtil
import unnamed.StaggeredGridItemDecoration
import unnamed.UserProfileNavigator
import unnamed.clickWithTrigger

/**
 * Takes the host activity, whose lifecycle, view model store and coroutine scope are all used, and
 * the container that receives the inflated remixes layout.
 */
class ModelRemixesHelper(
    val activity: FragmentActivity,
    val parent: ViewGroup,
) : DefaultLifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    private var repository = ModelRepository()
    /**
     * Inflated once with no parent and reused: each load removes it from parent and adds the same
     * root back.
     */
    val binding: ModelRemixesBinding by lazy {
        ModelRemixesBinding.inflate(LayoutInflater.from(activity))
    }
    /**
     * Kept as an explicit Lazy so loadRemixes can check isInitialized and register the observers
     * only on the first load. The view model is scoped to the activity.
     */
    private val viewModelLazy: Lazy<GroupModelListViewModel> = lazy {
        activity.viewModels<GroupModelListViewModel>().value
    }
    private val viewModel: GroupModelListViewModel
        get() = viewModelLazy.value
    private val adapter: ModelNormalListAdapter2 by lazy {
        ModelNormalListAdapter2(mutableListOf()).apply {
            // Only GroupModelSimpleBean items react, and the fast-click guard runs before any
            // branch.
            setOnItemChildClickListener { adapter, view, position ->
                val info = adapter.getItem(position)
                if (info is GroupModelSimpleBean<*>) {
                    if (!FastClickUtils.isClickAllowed()) {
                        return@setOnItemChildClickListener
                    }
                    when (view.id) {
                        R.id.modelItemLayout -> {
                            AppRouter.openModelDetail(activity, info.id, false, 100, ModelFromType.F_REMIXES.v)
                        }
                        R.id.m_model_authorAvatar -> {
                            UserProfileNavigator.openUserProfile(activity, info.authorInfo as SimpleUserInfo?)
                        }
                        R.id.modelLikeActionLayout -> {
                            if (LoginManager.ensureLoggedIn(activity, 3)) {
                                // 用户间存在屏蔽关系时不可点赞
                                val isBlocked = RelationshipUtil.isBlockRelation(
                                    (info.authorInfo as SimpleUserInfo?)?.blackRelationship ?: 0
                                )
                                if (isBlocked) {
                                    (activity as? BaseActivity)?.showToast(string.lib_user_tips_have_been_blocked)
                                    return@setOnItemChildClickListener
                                }
                                // Updates the cell with animation before the view model's toggle
                                // runs.
                                updateLikeState(info, position, true)
                                viewModel.toggleLike(info, position)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Caps the grid only; binding.count still carries the full total from the response.
     */
    private val maxShowCount = 4

    fun loadRemixes(info: GroupModelInfoBean?, finish: (hasRemixes: Boolean) -> Unit) {
        // 初始化 viewModel
        if (!viewModelLazy.isInitialized()) {
            // observeViewModel reads viewModel, which initializes the lazy, so later loads skip
            // this.
            observeViewModel()
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // A null info or group item sends an empty id. It asks for page 1 with 20 items.
            val response = repository.getModelsByIds(info?.groupItem?.id ?: "", 1, 20)
            val result = response.result
            withContext(Dispatchers.Main) {
                // Clears the container on the main thread before either branch, so old content is
                // gone even when the request fails.
                parent.removeAllViews()
                if (response.code == 0 && result != null) {
                    val list = result.list ?: mutableListOf()
                    parent.visibility = View.VISIBLE
                    binding.count = result.count
                    binding.maxShowCount = maxShowCount
                    setupRecyclerView()
                    binding.recyclerView.adapter = adapter
                    parent.addView(binding.root)
                    setRemixesData(list)
                    // Set again on every load, so the title opens the list for the latest info.
                    binding.titleView.clickWithTrigger {
                        openRemixesList(info)
                    }
                    // Visibility follows the list, while finish follows the count. For example,
                    // count 3 with a null list hides the container but still reports true.
                    parent.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
                    finish.invoke(result.count > 0)
                } else {
                    parent.visibility = View.GONE
                    (activity as? BaseActivity)?.showToast(response.msg)
                    finish.invoke(false)
                }
            }
        }
    }

    fun setRemixesData(sources: MutableList<GroupModelSimpleBean<SimpleUserInfo>>) {
        // subList is only a view of sources. Copying it into a new ArrayList keeps the adapter's
        // data separate from it. With 7 sources, items 0 to 3 are shown.
        val data = if (sources.size > maxShowCount) sources.subList(0, maxShowCount) else sources
        adapter.setNewData(ArrayList<MultiItemEntity>(data))
    }

    fun openRemixesList(group: GroupModelInfoBean?) {
        CommonActivity.Launcher.startFromActivity(activity, "", ModelRemixesListFragment::class.java, Bundle().apply {
            putSerializable("info", group)
        })
    }

    /**
     * Flips the like flag and moves the count by one. On unlike, the count is clamped at zero, so
     * isLike true with likeNum 0 ends at 0, not -1.
     */
    private fun updateLikeState(item: GroupModelSimpleBean<*>, position: Int, isAnim: Boolean) {
        if (item.isLike) {
            item.isLike = false
            item.likeNum -= 1
            if (item.likeNum < 0) item.likeNum = 0
        } else {
            item.isLike = true
            item.likeNum += 1
        }
        // The position is offset by the adapter's header count. When the cell is not on screen,
        // the holder is null and only the item data changes.
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(position + adapter.headerLayoutCount)
        if (holder != null) {
            val itemView: View? = holder.itemView
            if (itemView != null) {
                val likeBtn = itemView.findViewById<SVGLikeView>(R.id.m_model_modelLike)
                likeBtn?.setLikeState(item.isLike, isAnim, LikeIndex.LIKE_COMMENT)
                val tvLikeNum = itemView.findViewById<AppCompatTextView>(R.id.m_model_modelLikeNum)
                // A zero count shows empty text instead of "0".
                if (item.likeNum == 0) {
                    tvLikeNum.text = ""
                } else {
                    tvLikeNum.text = ClipboardUtils.formatCountNullable(item.likeNum)
                }
                if (item.isLike) {
                    tvLikeNum.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            color.c_FF3764
                        )
                    )
                } else {
                    tvLikeNum.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            color.dn_black_999999
                        )
                    )
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Only the decoration at index 0 is checked. When it is already a
        // StaggeredGridItemDecoration, nothing is added, so repeated loads don't stack spacing.
        if (binding.recyclerView.itemDecorationCount > 0) {
            val item = binding.recyclerView.getItemDecorationAt(0)
            if (item !is StaggeredGridItemDecoration) {
                binding.recyclerView.removeItemDecorationAt(0) //旧的itemDecoration需要remove
                binding.recyclerView.addItemDecoration(
                    StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7))
                )
            }
        } else {
            binding.recyclerView.addItemDecoration(
                StaggeredGridItemDecoration(QMUIDisplayHelper.dpToPx(5), QMUIDisplayHelper.dpToPx(7))
            )
        }
    }

    private fun observeViewModel() {
        // Each emission flips that item's like state again, without animation.
        viewModel.toggleState.observe(activity) {
            updateLikeState(it.first, it.second, false)
        }
        // Messages from the view model appear as toasts only when the host is a BaseActivity.
        viewModel.messageState.observe(activity) {
            (activity as? BaseActivity)?.showToast(it)
        }
    }
}
