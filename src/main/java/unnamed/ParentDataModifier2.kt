package unnamed

/**
 * Modifying just the parent data for layout content being measured by its parent layout.
 */
interface ParentDataModifyingNode : ModifierNodeDelegate {

    /**
     * Modify the parent data of a displayed layout node.
     *
     * @param parentData The parent data that will be returned, potentially with
     * some modification.
     * @return Either `parentData` modified or a different parent data object.
     */
    fun PixelDensity.modifyParentData(parentData: Any?): Any?
}
