package unnamed

// 空实现，不做任何检查
internal inline fun checkCondition(condition: Boolean) {
}
