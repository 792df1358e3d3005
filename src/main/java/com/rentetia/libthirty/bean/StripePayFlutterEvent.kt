package com.rentetia.libthirty.bean

import android.net.Uri

/**
 * Stripe's return uri for a payment started from the Flutter side.
 */
class StripePayFlutterEvent(
    val uri: Uri
)
