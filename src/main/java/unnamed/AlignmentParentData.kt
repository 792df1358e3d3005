/*
 * Modifier node that returns itself as parent data, carrying alignment and matchParentSize.
 */
package unnamed

internal class AlignmentParentData(var alignment: Alignment, var matchParentSize: Boolean) :
    Modifier2.ModifierNode(), ParentDataModifier2 {
    override fun ui4.modifyParentData(parentData: Any?) = this@AlignmentParentData
}
