/*
 * Declares ContentView as an interface that adds nothing to ContentViewBase.
 */
package unnamed

interface ContentView : ContentViewBase
