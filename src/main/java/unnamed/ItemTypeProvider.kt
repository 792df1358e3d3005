package unnamed

interface ItemTypeProvider {
    fun getItemViewType(position: Int): Int
    fun notifyDataSetChanged()
    fun getSwipeLayoutResourceId(position: Int): Int
}
