/*
 * Builds an emoji picker as a seven-column RecyclerView grid whose cells are created in code.
 * createContentView creates the grid once and caches it. prepare refills the shared names list
 * from the emoji table's current group and refreshes the adapter if the grid already exists. The
 * adapter shows one cell per name plus a trailing delete cell and routes taps to the optional
 * callback, which is read at tap time, so it may be set after binding.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Emoji keyboard panel: a grid of the emoji table's pictures. A tap reports the emoji code and its
 * group; the last cell is the delete key.
 */
class EmotionView(private val context: Context) {

    interface Callback {
        fun onEmotionSelected(emotionName: String?, emotionType: Int)
        fun onDeleteClick()
    }

    private var callback: Callback? = null
    private var contentView: RecyclerView? = null
    private val names = ArrayList<String>()

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Later calls return the cached grid, so the adapter and its data stay attached to one view.
     */
    fun createContentView(): View = contentView ?: RecyclerView(context).apply {
        layoutManager = GridLayoutManager(context, 7)
        adapter = EmotionAdapter()
    }.also { contentView = it }

    /** Loads the emoji of the default group into the grid. */
    fun prepare() {
        names.clear()
        // onBindViewHolder reads EmojiTable.groupType again for each cell's picture and callback,
        // so the names and their lookups share a group only while it stays unchanged after this
        // call.
        names.addAll(EmojiTable.getEmojiNames(EmojiTable.groupType))
        contentView?.adapter?.notifyDataSetChanged()
    }

    private inner class EmotionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Cells are 44dp tall with 8dp padding on every side; the width fills the grid column.
            val size = DensityUtils.dp2px(44f)
            val padding = DensityUtils.dp2px(8f)
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                setPadding(padding, padding, padding, padding)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        /**
         * One extra cell for delete: with 20 names there are 21 cells, and position 20 is the
         * delete key; with no names, only the delete key shows.
         */
        override fun getItemCount(): Int = names.size + 1

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            if (position < names.size) {
                val name = names[position]
                imageView.setImageResource(EmojiTable.findEmojiResId(EmojiTable.groupType, name))
                imageView.setOnClickListener { callback?.onEmotionSelected(name, EmojiTable.groupType) }
            } else {
                imageView.setImageResource(android.R.drawable.ic_input_delete)
                imageView.setOnClickListener { callback?.onDeleteClick() }
            }
        }
    }
}
