/*
 * Subclasses FragmentManager without adding or overriding any member.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class ExtendedFragmentManager extends FragmentManager {}
