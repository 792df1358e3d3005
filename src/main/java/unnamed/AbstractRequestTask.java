/*
 * Abstract type that adds no members to BaseRequestTask.
 */
package unnamed;

public abstract class AbstractRequestTask extends BaseRequestTask {}
