/*
 * Shows a floating panel that lists stickers as draggable layers, grouped under face headers in
 * double mode, and reports user actions to a LayerChangeListener. The root view is inflated
 * lazily; init finds the list and close views and binds an adapter that shares the `stickers`
 * list, so each list change followed by a notify call updates the screen. Child clicks are
 * debounced and sent to the callback to select, toggle visibility, edit or request deletion, while
 * a long press starts a drag. show() attaches the root to parentView and hides showBtn, and hide()
 * detaches it and restores showBtn.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.weight.dray.ImageDrayRecycleView
import com.rentetia.weights.R
import com.rentetia.weights.layer.CommonDragAdapter
import com.rentetia.weights.layer.CommonLayerSectionEntity

class StickerLayerPanel(
    private val context: Context,
    private val parentView: ViewGroup,
    private val callback: LayerChangeListener,
    private val showBtn: View?
) {
    private var adapter: CommonDragAdapter? = null
    /**
     * The adapter holds this same list by reference, and it mixes header entries, which carry only
     * a planeFace, with sticker entries.
     */
    private val stickers = arrayListOf<CommonLayerSectionEntity>()
    /**
     * Lazy, so every getRootView call returns the same view, and show/hide depend on that to
     * detach and reattach it.
     */
    private val rootViewLazy = lazy { inflateLayer() }
    private val layoutParamsLazy = lazy { createMatchParams() }

    private var recyclerView: ImageDrayRecycleView? = null
    private var closeView: View? = null
    private var lastClickTime: Long = 0L

    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    init {
        // The first getRootView call here triggers inflation.
        recyclerView = getRootView().findViewById(R.id.rv)
        closeView = getRootView().findViewById(R.id.closeIv)
        setupRecyclerView(recyclerView!!)
        closeView?.clickWithTrigger { close() }
    }



    private fun onItemChildClick(
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = adapter?.getItem(position) ?: return
        val now = System.currentTimeMillis()
        // The timestamp only moves on accepted clicks. With an accepted click at 1000 ms, one at
        // 1300 is dropped and one at 1400 passes.
        if (now - lastClickTime >= 400) {
            lastClickTime = now
            when (view.id) {
                R.id.pictureLayout -> {
                    // 防止重复点击已选中的贴纸
                    if (position == adapter?.selectedPosition) return
                    // Selecting a hidden layer makes it visible first.
                    if (!item.t.isVisible) {
                        item.t.isVisible = true
                    }
                    // The previous selection goes to the callback as the second argument, and a
                    // full refresh follows because both the old and the new row change highlight.
                    val oldEntity = adapter?.getItem(adapter?.selectedPosition ?: -1)
                    val selectedEntity = adapter?.getItem(position)
                    if (selectedEntity != null) {
                        adapter?.selectedPosition = position
                        quickAdapter.notifyDataSetChanged()
                        callback.onLayerSelected(selectedEntity.t, oldEntity?.t)
                    }
                }
                R.id.eyesView -> {
                    item.t.isVisible = !item.t.isVisible
                    // Only the toggled row needs redrawing.
                    quickAdapter.notifyItemChanged(position)
                    callback.onEysLayer(item.t)
                }
                // Same as selecting, but with a different callback and no early return when the
                // row is already selected.
                R.id.editView -> {
                    if (!item.t.isVisible) {
                        item.t.isVisible = true
                    }
                    val oldEntity = adapter?.getItem(adapter?.selectedPosition ?: -1)
                    val selectedEntity = adapter?.getItem(position)
                    if (selectedEntity != null) {
                        adapter?.selectedPosition = position
                        quickAdapter.notifyDataSetChanged()
                        callback.onLayerEdited(selectedEntity.t, oldEntity?.t)
                    }
                }
                R.id.delView -> {
                    // The list is left unchanged here. Removal happens through removeStickerById.
                    callback.onLayerDeleteRequested(item.t)
                }
            }
        }
    }

    private fun onItemLongClick(
        rv: ImageDrayRecycleView,
        quickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // The count includes header entries. Returning true consumes the long press.
        if (stickers.size > 1) {
            rv.findViewHolderForAdapterPosition(position)?.let {
                rv.startDragging(it)
                return true
            }
        }
        return false
    }

    /**
     * -1 is MATCH_PARENT for width and height.
     */
    private fun createMatchParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(-1, -1)

    /**
     * With a null parent the layout's root params are not applied, so getLayoutParams supplies
     * them at addView.
     */
    private fun inflateLayer(): View =
        LayoutInflater.from(context).inflate(R.layout.m_pc_drag, null)

    fun addSticker(sticker: Sticker, isDouble: Boolean) {
        val m = CommonLayerSectionEntity(sticker)
        if (isDouble){
            // The header of a face is added before its stickers, so this finds the header and the
            // insert lands right under it. Example: [H(A), s1] plus s2 on face A gives [H(A), s2,
            // s1].
            val oe = stickers.find { it.planeFace == sticker.planeFace }
            if (oe == null){
                //添加头部分组标题
                stickers.add(CommonLayerSectionEntity(sticker.planeFace))

                stickers.add(m)
            }else{
                val index = stickers.indexOf(oe)
                //需要根据当前面 找到前一个pos找到对应的分组 添加数据
                stickers.add(index + 1,m)
            }

        }else{
            // Outside double mode the newest sticker goes on top.
            stickers.add(0,m)
        }
        adapter?.selectedPosition = stickers.indexOf(m)
        adapter?.notifyDataSetChanged()

    }

    fun cancelAnimators() {
        showAnimator?.cancel()
        hideAnimator?.cancel()
    }

    fun notifyStickerChanged(sticker: Sticker) {
        // Looks up the row by equality with a new wrapper. indexOf gives -1 when nothing matches.
        val pos = stickers.indexOf(CommonLayerSectionEntity(sticker))
        adapter?.notifyItemChanged(pos)
    }


    /**
     * Header entries are dropped, and display order is kept.
     */
    fun getStickers(): List<Sticker> = stickers.filter {
        !it.isHeader
    }.map { it.t }

    fun getLayoutParams(): FrameLayout.LayoutParams = layoutParamsLazy.value

    fun getRootView(): View = rootViewLazy.value

    fun setupRecyclerView(rv: ImageDrayRecycleView) {
        rv.setItemAnimator(null)
        rv.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        adapter = CommonDragAdapter(stickers)
        adapter?.swapListener = callback
        rv.setAdapter(adapter)
        // On a 2000 px screen the list is capped at 800 px.
        rv.mMaxHeight = (0.4f * ScreenUtils.getScreenHeight()).toInt()
        rv.initDragHelper()

        adapter?.setOnItemChildClickListener { quickAdapter, view, position ->
            onItemChildClick(quickAdapter, view, position)
        }
        adapter?.setOnItemLongClickListener{ quickAdapter, view, position ->
            onItemLongClick(rv,quickAdapter, view, position)
        }
    }


    fun clearStickers() {
        stickers.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Clears the selection, removes the first matching entry, and drops the face header once no
     * sticker of that face remains. Example: [H(A), s1, H(B), s2] minus s2 gives [H(A), s1].
     */
    fun removeStickerById(id: Long) {
        stickers.find {
            it.t?.id == id
        }?.let {
            adapter?.selectedPosition = -1
            stickers.remove(it)
            val face = it.t?.planeFace
            if (!it.isHeader && stickers.none { e -> !e.isHeader && e.t?.planeFace == face }) {
                stickers.removeAll { e -> e.isHeader && e.planeFace == face }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    fun hide() {
        // Detaching only happens when the view is attached.
        if (getRootView().parent != null) {
            (getRootView().parent as ViewGroup).removeView(getRootView())
        }
        // 取消可能正在运行的动画
        cancelAnimators()

        showBtn?.visibility = View.VISIBLE
    }

    fun show() {

        // Nothing is shown for an empty list. Header entries count toward the size.
        if (stickers.size == 0) return
        showBtn?.visibility = View.GONE
        // Detaching first avoids addView failing on a view that already has a parent.
        if (getRootView().parent != null) {
            (getRootView().parent as ViewGroup).removeView(getRootView())
        }
        parentView.addView(getRootView(),getLayoutParams())

    }

    fun close() {
        hide()
    }
}
