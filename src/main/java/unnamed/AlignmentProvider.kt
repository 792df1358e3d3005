package unnamed

/**
 * Implementers supply alignment as a Modifier extension, usable only within their scope.
 */
internal interface AlignmentProvider {
    fun Modifier.align(
        alignment: Alignment
    ): Modifier
}
