/*
 * Pools fixed 65536-byte BufferBlock objects under this object's lock. obtain pops a pooled block
 * or makes a new one, release and releaseAll push blocks back, and trimToTargetSize drops pooled
 * blocks beyond what targetBytes allows. allocatedBlocks counts blocks handed out and
 * availableCount counts pooled ones.
 */
package unnamed;

import java.util.Arrays;

/**
 * 用来使用和重用 {@link BufferBlock} 的对象池
 */
public final class BufferAllocator  {

    public int targetBytes;
    public int allocatedBlocks;
    public int availableCount;
    public BufferBlock[] pool;

    public BufferAllocator(boolean flag, int allocationSize) {
        availableCount = 0;
        pool = new BufferBlock[100];
    }

    public synchronized int getTotalBytes() {
        return allocatedBlocks * 65536;
    }

    public synchronized void trim() {
        trimToSize(0);
    }

    /**
     * Trims only when the target shrinks, so trim does nothing if targetBytes is already zero.
     */
    public synchronized void trimToSize(int newTargetBytes) {
        int previousTargetBytes = targetBytes;
        this.targetBytes = newTargetBytes;
        if (newTargetBytes < previousTargetBytes) {
            trimToTargetSize();
        }
    }

    public synchronized BufferBlock obtain() {
        BufferBlock buffer;
        allocatedBlocks++;
        if (availableCount > 0) {
            buffer = pool[--availableCount];
            if (buffer == null) {
                throw new NullPointerException();
            }
            pool[availableCount] = null;
        } else {
            buffer = new BufferBlock(new byte[65536], 0);
            // New blocks are made only when the pool is empty, so doubling here keeps
            // availableCount plus allocatedBlocks within pool.length for later releases.
            if (allocatedBlocks > pool.length) {
                // Expand the capacity of the pool.
                pool = Arrays.copyOf(pool, pool.length + pool.length);
            }
        }
        return buffer;
    }

    public synchronized void release(BufferBlock buffer) {
        pool[availableCount++] = buffer;
        allocatedBlocks--;
        notifyAll();
    }

    public synchronized void releaseAll(BufferBlockChain allocationNode) {
        while (allocationNode != null) {
            pool[availableCount++] = allocationNode.getBlock();
            allocatedBlocks--;
            allocationNode = allocationNode.getNext();
        }
        notifyAll();
    }

    public synchronized void trimToTargetSize() {
        int level = RuntimeInfo.level;
        // Rounds targetBytes up to whole blocks and subtracts those in use: with targetBytes
        // 200000 and one block out, 4 - 1 = 3 blocks stay pooled.
        int targetAllocatedCount = Math.max(0,
                (targetBytes + 65535) / 65536 - allocatedBlocks);
        if (targetAllocatedCount >= availableCount) {
            // Nothing to do.
            return;
        }
        Arrays.fill(pool, targetAllocatedCount, availableCount, null);
        availableCount = targetAllocatedCount;
    }
}
