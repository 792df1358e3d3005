package unnamed;

/**
 * Node holding a waiting thread and a link to the next node.
 */
public final class WaitNode {
    /**
     * Shared marker node that never has a thread set.
     */
    public static final WaitNode SENTINEL = new WaitNode(false);

    public volatile Thread thread;
    public volatile WaitNode next;

    /** Creates a node without a thread. */
    public WaitNode(boolean unused) {}

    public WaitNode() {
        // Records the creating thread through the helper.
        WaitSupport.HELPER.setThread(this, Thread.currentThread());
    }

}
