/*
 * Holds one cbj and one c90, and each getter always returns that same instance.
 */
package unnamed

private val sharedPrimary: cbj = cbj()
private val sharedSecondary: c90 = c90()

fun getSharedPrimary(): cbj = sharedPrimary

fun getSharedSecondary(): c90 = sharedSecondary
