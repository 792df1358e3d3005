package unnamed

import android.content.Context
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that creates a single [ValueStore] from the application context on first access.
 */
class DataStoreDelegate(
    private val name: String,
    private val corruptionHandler: CorruptionRecoveryHandler<StoredPreferences>?,
    private val produceMigrations: (Context) -> List<SuspendDataHandler<StoredPreferences>>,
    private val scope: CoroutineScopeProvider
) : ReadOnlyProperty<Context, ValueStore<StoredPreferences>> {
    // Guards the creation of the single instance.
    private val lock = Any()

    /**
     * Volatile so the lock-free read sees a fully created instance.
     */
    @Volatile
    private var INSTANCE: ValueStore<StoredPreferences>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): ValueStore<StoredPreferences>
        // Double-checked locking on the nullable instance.
        = INSTANCE ?: synchronized(lock) {
        // Checked again under the lock so concurrent first calls create only one store.
        if (INSTANCE == null) {
            // The store and its file lambda capture the application context, not thisRef.
            val applicationContext = thisRef.applicationContext

            INSTANCE = PreferenceStoreFactory.create(
                corruptionHandler,
                produceMigrations(applicationContext),
                scope
            ) { applicationContext.preferenceStoreFile(name) }
        }

        INSTANCE!!
    }
}
