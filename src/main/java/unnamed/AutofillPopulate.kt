/*
 * Copies autofill data from a semantics node into an Android ViewStructure. It scans a key/value
 * map twice, first from the node's own data and then from the node that pruneEmptyNodes returns.
 * Some values go straight to AutofillApi and others are kept in locals. The steps after both scans
 * read those locals to set the id, autofill type, bounds, toggle state, password flag, hint text
 * and class name, in that order.
 */
package unnamed

import android.os.Build
import android.view.ViewStructure
import android.view.autofill.AutofillId
import androidx.compose.ui.autofill.ContentDataType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString

/**
 * Populates the given [structure] with the autofill attributes read from the semantics of
 * [semanticsInfo].
 */
@Suppress("UNCHECKED_CAST")
internal fun populateAutofill(
    structure: ViewStructure,
    semanticsInfo: TreeNode,
    rootAutofillId: AutofillId?,
    packageName: String,
    rectManager: RectManager,
) {
    val autofillApi = AutofillApi
    val autofillKeys = AutofillKeys
    val actionKeys = ActionKeys
    // Only the first scan fills these; each keeps its null or false default when its key is
    // absent.
    var contentDataType: ContentDataType? = null
    var horizontalScrollAxisRange: ToggleableState? = null
    var editableText: ContentType? = null
    var text: AnnotatedString? = null
    var clickable = false
    var childrenCount = false
    var maxTextLength: Int? = null
    var textFieldRole: Boolean? = null
    var isFocused: Role? = null

    // If the node has no data or u() is null, the scan is skipped and every local above keeps its
    // default.
    val properties = semanticsInfo.getNodeData()?.u()
    if (properties != null) {
        val keys = properties.b
        val values = properties.c
        val metadata = properties.a
        // Keys and values sit in parallel arrays, and each metadata Long packs eight one-byte slot
        // markers; groups 0 through size - 2 are visited, so metadata shorter than two words gives
        // a negative lastGroup and no scan.
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var slots = metadata[group]
                // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080: skip groups without an occupied slot
                if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    // For any group below lastGroup the difference is negative, so inv() is
                    // non-negative, ushr 31 gives 0 and slotCount is 8; at lastGroup inv() is -1,
                    // ushr 31 gives 1 and slotCount is 7.
                    val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                    for (slot in 0 until slotCount) {
                        // A low byte under 128 (top bit clear) marks a filled slot, read at index
                        // group * 8 + slot; for example group 2, slot 3 reads index 19.
                        if ((slots and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            val key = keys[index]
                            val value = values[index]
                            // Each cast below throws ClassCastException if the stored value has
                            // another type; unlisted keys are ignored.
                            when (key) {
                                autofillKeys.c() ->
                                    contentDataType = value as ContentDataType
                                // Only the first string is used, and an empty list passes nothing.
                                autofillKeys.d() ->
                                    (value as List<String>).getOrNull(0)?.let { autofillValue: String ->
                                        autofillApi.p(structure, autofillValue)
                                    }
                                autofillKeys.e() ->
                                    editableText = value as ContentType
                                autofillKeys.g() ->
                                    text = value as AnnotatedString
                                autofillKeys.i() ->
                                    autofillApi.u(structure, value as Boolean)
                                autofillKeys.x() ->
                                    maxTextLength = value as Int
                                autofillKeys.z() ->
                                    childrenCount = true
                                autofillKeys.B() ->
                                    isFocused = value as Role
                                autofillKeys.D() ->
                                    textFieldRole = value as Boolean
                                autofillKeys.J() ->
                                    horizontalScrollAxisRange = value as ToggleableState
                                // The action keys match by presence alone, and their values are
                                // never read.
                                actionKeys.k() ->
                                    autofillApi.o(
                                        structure,
                                        true
                                    )
                                actionKeys.m() ->
                                    autofillApi.x(
                                        structure,
                                        true
                                    )
                                actionKeys.s() ->
                                    autofillApi.t(
                                        structure,
                                        true
                                    )
                                actionKeys.y() ->
                                    clickable = true
                            }
                        }
                        slots = slots shr 8
                    }
                    // Only the last group has fewer than 8 slots, so the scan ends after it.
                    if (slotCount != 8) {
                        break
                    }
                }
                if (group == lastGroup) {
                    break
                }
                group++
            }
        }
    }

    // The second scan handles only keys f and G; a null pruned node or map skips it and leaves
    // textList null.
    val node = pruneEmptyNodes(semanticsInfo)
    var textList: List<AnnotatedString>? = null
    val prunedProperties = node?.u()
    if (prunedProperties != null) {
        val keys = prunedProperties.b
        val values = prunedProperties.c
        val metadata = prunedProperties.a
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var slots = metadata[group]
                if ((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    val slotCount = 8 - (group - lastGroup).inv().ushr(31)
                    for (slot in 0 until slotCount) {
                        if ((slots and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            val key = keys[index]
                            val value = values[index]
                            when (key) {
                                autofillKeys.f() ->
                                    autofillApi.s(structure, false)
                                autofillKeys.G() ->
                                    textList = value as List<AnnotatedString>
                            }
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) {
                        break
                    }
                }
                if (group == lastGroup) {
                    break
                }
                group++
            }
        }
    }

    // When m() is null, the id passed to both calls below is -1.
    val identifier = (if (semanticsInfo.m() == null) null else semanticsInfo.l()) ?: -1

    autofillApi.i(structure, rootAutofillId, identifier)
    autofillApi.v(
        structure,
        identifier,
        packageName,
        null,
        null,
    )
    // The first match wins: ContentDataType goes through ConstantFactory.b, otherwise clickable
    // gives 1, otherwise a toggle state gives 2, and with none of these no type is set.
    val autofillType = when {
        contentDataType != null -> ConstantFactory.b(contentDataType)
        clickable -> 1
        horizontalScrollAxisRange != null -> 2
        else -> null
    }
    if (autofillType != null) {
        autofillApi.j(structure, autofillType)
    }
    editableText?.let { contentType ->
        ContentTypeMapper.b(
            contentType
        )?.let { autofillType ->
            autofillApi.h(structure, autofillType)
        }
    }

    // The bounds lookup uses l() directly, not the -1 fallback; corners become a size, so left 10
    // and right 110 give width 100.
    rectManager.d().l(semanticsInfo.l()) { left, top, right, bottom ->
        autofillApi.r(
            structure,
            left,
            top,
            0, // scrollX is always 0
            0, // scrollY is always 0
            right - left, // width
            bottom - top, // height
        )
    }

    textFieldRole?.let {
        autofillApi.y(structure, it)
    }

    // A toggle state takes precedence and passes whether it is On, so Off and Indeterminate both
    // give false. The Boolean from key D is used only when the role's p() differs from Role.b.h(),
    // and a null role passes that test.
    if (horizontalScrollAxisRange != null) {
        autofillApi.l(structure, true)
        autofillApi.m(
            structure,
            horizontalScrollAxisRange == ToggleableState.On
        )
    } else if (textFieldRole != null) {
        val CheckboxRole = Role.b.h()
        if (isFocused?.p() != CheckboxRole) {
            autofillApi.l(structure, true)
            autofillApi.m(
                structure,
                textFieldRole
            )
        }
    }

    // ContentTypeMapper.b must return a non-empty list here, or !! or first() throws.
    val passwordField = ContentTypeMapper.b(
        ContentType.a_5.a()
    )!!.first()
    // This is true only when editableText maps to a list that contains that entry; a null type or
    // a null mapping gives false.
    val hasPasswordContentType = editableText?.let {
        ContentTypeMapper.b(
            it
        )
    }?.contains(passwordField) == true
    // Key z alone is enough to set this, and it also selects input type 129 further down.
    val isPassword = childrenCount || hasPasswordContentType
    if (isPassword) {
        autofillApi.q(structure, true)
    }
    autofillApi.A(structure, if (semanticsInfo.j()) 4 else 0)
    // Each entry gets a trailing newline, so "a" and "b" give "a\nb\n"; the role and clickable
    // steps pass their class names after this one.
    textList?.let { texts ->
        var hintText = ""
        for (str in texts) {
            hintText += str.h() + "\n"
        }
        autofillApi.z(structure, hintText)
        autofillApi.n(structure, "android.widget.TextView")
    }
    // This runs only when i() is empty and a role was read; a null from RoleStrings.i passes
    // nothing.
    if (semanticsInfo.i().isEmpty() && isFocused != null) {
        val className = isFocused?.p()?.let { RoleStrings.i(it) }
        if (className != null) {
            autofillApi.n(structure, className)
        }
    }
    if (clickable) {
        autofillApi.n(structure, "android.widget.EditText")
        // Needs API 28 or higher and a value from key x.
        if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
            qh0.a.a(structure, maxTextLength)
        }
        text?.let {
            autofillApi.k(
                structure,
                autofillApi.b(it.h())
            )
        }
        if (isPassword) {
            // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
            autofillApi.w(
                structure,
                129
            )
        }
    }
}
