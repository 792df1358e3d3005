/*
 * Joins WebPageView and ParamsHandler into one internal type.
 */
package unnamed

internal interface MergedSource : WebPageView, ParamsHandler
