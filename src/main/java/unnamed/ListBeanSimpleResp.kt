package unnamed

import com.rentetia.entity.SimpleResponseBean

/**
 * Server response whose result is a plain list.
 */
class ListBeanSimpleResp<T> : SimpleResponseBean<List<T>>()
