/*
 * Declares a file source as a PostEditView and adds no members of its own.
 */
package unnamed

interface FileSource : PostEditView
