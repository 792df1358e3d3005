/*
 * Holds a fixed-capacity Slot array with counters; the array length is set once in the
 * constructor.
 */
package unnamed;

public final class SlotBuffer
{
    public ConfigSource current;
    public int count;
    public final Slot[] slots;
    public int capacityUsed;
    public SlotBuffer(int capacity)
    {
        this.slots = new Slot[capacity];
        this.capacityUsed = 0;
    }
}
