package unnamed

import java.lang.ref.WeakReference

/**
 * 弱引用持有者
 */
class WeakRefHolder<T> protected constructor() : WeakReference<T>(null)
