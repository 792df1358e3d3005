package unnamed

/**
 * Declares no members; everything comes from BaseView3 over ModelOrderFilterView.
 */
interface StateStore : BaseView3<ModelOrderFilterView>
