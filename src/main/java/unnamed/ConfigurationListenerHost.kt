/*
 * Declares how listeners that receive the new Configuration after a change are registered and
 * removed.
 */
package unnamed

import android.content.res.Configuration

interface ConfigurationListenerHost {
    fun addOnConfigurationChangedListener(listener: ValueConsumer<Configuration>)

    fun removeOnConfigurationChangedListener(listener: ValueConsumer<Configuration>)
}
