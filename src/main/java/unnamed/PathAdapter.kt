/*
 * Shows each item of the given list as one breadcrumb text and reports taps by position. The
 * caller's list is kept by reference, so after it changes the caller must notify the adapter; taps
 * do nothing until a listener is set.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.filepicker.R

/**
 * The breadcrumb row of the file picker: one entry per folder opened, the root first.
 */
class PathAdapter<T : FileItem>(private val items: List<T>) : RecyclerView.Adapter<PathAdapter.PathViewHolder>() {
    private var itemClickListener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (view: View, position: Int) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PathViewHolder =
        PathViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document_list, parent, false))

    override fun onBindViewHolder(holder: PathViewHolder, position: Int) {
        // Position 0 shows the bare name and later ones get a " > " prefix, so items root, a and b
        // read "root > a > b".
        holder.pathText?.text = if (position == 0) items[position].name else " > " + items[position].name
        // The position is read at tap time rather than captured at bind, so it stays right after
        // moves; it is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener { itemClickListener?.invoke(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class PathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pathText: TextView? = itemView.findViewById(R.id.fileFolderPathTv)
    }
}
