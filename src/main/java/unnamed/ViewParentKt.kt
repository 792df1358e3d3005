/*
 * Returns the parent, falling back to a ViewParent stored under the disjoint-parent tag.
 */
package unnamed

import android.view.View
import android.view.ViewParent
import androidx.core.viewtree.R

internal fun View.findViewParent(): ViewParent? = parent ?: getTag(R.id.view_tree_disjoint_parent) as? ViewParent
