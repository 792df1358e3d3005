package unnamed

/**
 * 空回调
 *
 */
class EmptyCallback : ClickCallback
