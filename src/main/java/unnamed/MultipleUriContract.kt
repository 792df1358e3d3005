/*
 * Provides a result contract from a String input to a list of URIs, with an Intent extension that
 * gathers an intent's URIs.
 */
package unnamed

import android.content.Intent
import android.net.Uri

open class MultipleUriContract : SynchronousResultContract<String, List<Uri>>() {

    internal companion object IntentUris {

        // Collects the intent's data URI and every clip data URI, without duplicates
        fun Intent.getUris(): List<Uri> {
            val intent = this
            return with(LinkedHashSet<Uri>()) {
                // The LinkedHashSet drops repeated URIs and keeps the order they were first seen.
                intent.data?.let(::add)

                // With no data URI and no clip data, an empty list comes back at once.
                if (intent.clipData == null && isEmpty()) {
                    return@with emptyList()
                }

                intent.clipData?.let { clip ->
                    (0 until clip.itemCount).forEach { itemIndex ->
                        clip.getItemAt(itemIndex).uri?.let(::add)
                    }
                }

                // Copies the set into a list, keeping its insertion order.
                return@with ArrayList(this)
            }
        }
    }

}
