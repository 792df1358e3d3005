package unnamed

/**
 * [unnamed.NoopMarker] 单击回调封装类
 */
class FocusWrapper(val focus: NoopMarker) : ClickCallback
