package unnamed

import androidx.datastore.core.DataStoreImpl
import kotlin.jvm.JvmOverloads

/**
 * All migrations run through a single initializer, and a null corruptionHandler is replaced with
 * NoOpCorruptionHandler before the store is built.
 */
object DataStoreFactory {

  /**
   * Creates a new DataStore.
   *
   * @param storage Provides storage-related abstraction layer for DataStore's IO operation.
   * @param corruptionHandler Provides an optional callback replacement for error occurrences during
   *   deserialization.
   * @param migrations Provides necessary data migrations.
   * @param scope The scope handed to the created DataStore.
   */
  @JvmOverloads
  fun <T> create(
      storage: ValueProvider<T>,
      corruptionHandler: CorruptionRecoveryHandler<T>? = null,
      migrations: List<SuspendDataHandler<T>> = listOf(),
      scope: CoroutineScopeProvider,
  ): DataStore<T> =

	  DataStoreImpl(
			  storage,
			  listOf(DataMigrationInitializer.getInitializer(migrations)),
			  corruptionHandler ?: NoOpCorruptionHandler(),
			  scope,
	  )
}
