package unnamed

interface ItemTypeProvider {
    fun getItemViewType(position: Int): Int
    fun notifyDataSetChanged()
}
