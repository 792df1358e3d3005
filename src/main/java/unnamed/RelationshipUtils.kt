/*
 * Lets code that uses the name RelationshipUtils reach RelationshipUtil unchanged.
 */
package unnamed

typealias RelationshipUtils = RelationshipUtil
