/*
 * Declares an empty Constants class with an empty companion object.
 */
package unnamed

class Constants {

    companion object
}
