/*
 * Shares one StateFactory instance, built once from a block returning ChatListItem.EMPTY.
 */
package unnamed

private val lazyInstance = LazyActivator { ChatListItem.EMPTY }
fun getLazyInstance(): StateFactory<ChatListItem> = lazyInstance
