package unnamed

import kotlinx.serialization.json.internal.WriteMode

internal fun SerialDescriptor.unwrapInline(module: SerializersModule): SerialDescriptor {
    if (this.kind == SerialKind.CONTEXTUAL) {
        // Contextual kind: continue with the descriptor registered for it in the module
        val desc = getContextualDescriptor(module, this)
        // A contextual descriptor with no module registration is returned unchanged.
        return desc?.unwrapInline(module) ?: this
    }
    // Recurse deeper into inline-wrapper chains
    return if (this.isInline) {
        // An inline descriptor has a single element, at index 0, which is the wrapped type.
        getElementDescriptor(0).unwrapInline(module)
    } else {
        this
    }
}

internal fun JsonFormat.writeMode(desc: SerialDescriptor): WriteMode {
    return when (desc.kind) {
        is PolymorphicKind -> WriteMode.POLY_OBJ
        StructureKind.LIST -> WriteMode.LIST
        StructureKind.MAP -> {
            // Primitive or enum keys are written as a map; other keys only as a list when structured keys are allowed
            val elemDescriptor = desc.getElementDescriptor(0).unwrapInline(serializersModule)
            when (elemDescriptor.kind) {
                is PrimitiveKind, SerialKind.ENUM -> WriteMode.MAP
                else -> if (configuration.allowStructuredMapKeys) WriteMode.LIST else throw invalidKeyKindException(elemDescriptor)
            }
        }

        else -> WriteMode.OBJ
    }
}
