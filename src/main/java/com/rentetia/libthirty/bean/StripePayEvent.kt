/*
 * Pairs a ProductType with an Intent that may be null.
 */
package com.rentetia.libthirty.bean

import android.content.Intent
import com.rentetia.libthirty.ProductType
import java.io.Serializable

class StripePayEvent(
    val productType: ProductType,
    val intent: Intent?
) : Serializable
