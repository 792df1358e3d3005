/*
 * Throws IllegalArgumentException when a LoadRequest has a target or a lifecycle set.
 */
package unnamed

fun LoadRequest.validateRequest() {
    require(this.target == null) { "request.target must be null." }
    require(this.lifecycle == null) { "request.lifecycle must be null." }
}
