/*
 * Supplies the fixed default value for WindowUtils.LocalTestTag.
 */
package unnamed

internal object DefaultTestTagProvider : () -> String {
    override fun invoke(): String = "DEFAULT_TEST_TAG"
}
