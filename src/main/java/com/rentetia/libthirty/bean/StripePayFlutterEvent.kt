package com.rentetia.libthirty.bean

import android.net.Uri

/**
 * Posted when a Stripe payment returns through the deep link opened from the Flutter pages; uri is
 * the link as received.
 */
class StripePayFlutterEvent(
    val uri: Uri
)
