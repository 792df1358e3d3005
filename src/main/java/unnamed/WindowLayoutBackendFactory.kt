/*
 * Chooses a window-layout registry by extensions version: version 2 or higher wraps the component
 * directly, version 1 adds the adapter, and any lower value gets a no-op registry.
 */
package unnamed

import androidx.window.extensions.layout.WindowLayoutComponent

abstract class WindowLayoutBackendFactory : WindowLayoutRegistry {
    companion object {
        fun createLayoutBackend(
            component: WindowLayoutComponent,
            adapter: WindowLayoutAdapter
        ): WindowLayoutRegistry {
            val version: Int = ExtensionsVersion.INSTANCE.getVersion()
            return if (version >= 2) {
                WindowLayoutRegistryImpl(component)
            } else if (version == 1) {
                WindowLayoutRegistryAdapter(component, adapter)
            } else {
                WindowLayoutRegistryNoOp()
            }
        }
    }
}
