/*
 * Looks up the receiver's owner and passes the receiver to that owner's focusOwner.r.
 */
package unnamed

fun m37.notifyFocusOwner() {
    OwnerLookup.ownerOf(this).focusOwner.r(this)
}
