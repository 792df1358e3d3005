package unnamed

interface ActionListener {
    fun onUserChange(isUser: Boolean)
    fun onResult(isOk: Boolean)
    fun getState(): Int
    fun onDestroy()
}
