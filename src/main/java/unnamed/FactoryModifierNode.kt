package unnamed

import androidx.compose.runtime.Composer

/**
 * 持有factory的Modifier元素
 */
open class FactoryModifierNode(
    inspectorInfo: InspectorInfo.() -> Unit,
    val factory: Modifier2.(Composer, Int) -> Modifier2
) : InspectorValueInfo(inspectorInfo), Modifier2.ModifierElement
