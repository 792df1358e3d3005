/*
 * Combines MainDispatcher as superclass with the yh4 interface, adding no members.
 */
package unnamed

class ContextElement :
    MainDispatcher(),
    yh4
