/*
 * Serializable holder for a single count, which is 100 when none is given.
 */
package com.rentetia.baselibrary.model.bean

import java.io.Serializable

data class LimitBean(val limitCount: Int = 100): Serializable
