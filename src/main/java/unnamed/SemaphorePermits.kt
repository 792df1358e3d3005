package unnamed

/**
 * Combines SemaphoreBase, built from both permit counts, with SuspendReleasable, and adds no
 * members.
 */
public class SemaphorePermits(permits: Int, acquiredPermits: Int) : SemaphoreBase(permits, acquiredPermits), SuspendReleasable
