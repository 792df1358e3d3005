/*
 * Wraps one SimpleUserInfo in a read-only property.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo

class SimpleUserInfoHolder(val userInfo: SimpleUserInfo)
