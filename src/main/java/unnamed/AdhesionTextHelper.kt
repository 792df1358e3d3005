/*
 * Turns an adhesion type string into a localized label by stripping spaces and lowercasing it,
 * then comparing it against each Adhesion value's v. An input with no match comes back as given.
 */
package unnamed

import android.content.Context
import com.rentetia.cloudslice.model.bean.Adhesion
import com.rentetia.modulecloudslice.R

object AdhesionTextHelper {
    fun getAdhesionText(context: Context?, type: String?): String {
        // Normalizing lets differently spaced or cased input match; for example " Simple Raft"
        // becomes "simpleraft" before the comparisons.
        val adhesionType = type?.replace(" ", "")?.lowercase()
        // If nothing matches, the original unnormalized string is returned, or an empty string
        // when type is null.
        return when {
            adhesionType == Adhesion.None.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_none)
            adhesionType == Adhesion.Skirt.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_skirt)
            adhesionType == Adhesion.Brim.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_brim)
            adhesionType == Adhesion.Raft.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_raft)
            adhesionType == Adhesion.SimpleRaft.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_simple_raft)
                adhesionType == Adhesion.Lace.v -> FormatUtils.getStringRes(context, R.string.m_cs_text_adhesion_Lace)
            else -> type ?: ""
        }
    }
}
