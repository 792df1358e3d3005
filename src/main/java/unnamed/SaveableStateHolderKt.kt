/*
 * Keeps one saved-state holder across recreation and re-links its parent registry on each
 * composition.
 */
package unnamed

@Composable
fun rememberSaveableStateHolder(): SaveableStateHolder = rememberSaveable(
    saver = SaveableStateHolderImpl.saver
) { SaveableStateHolderImpl() }
    .also {
        it.parentRegistry = RestorableStateUtils.defaultRegistry.current
    }
