/*
 * Empty marker interface marked deprecated; the annotation points callers to the suspend-based
 * Clipboard.
 */
package unnamed

@Deprecated(
    message = "Use Clipboard instead, which supports suspend functions.",
    replaceWith = ReplaceWith(
        expression = "Clipboard",
        imports = ["androidx.compose.ui.platform.Clipboard"]))
interface LegacyClipboardManager
