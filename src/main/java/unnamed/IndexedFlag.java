package unnamed;

/**
 * Pair of an index and a flag.
 */
public final class IndexedFlag {

	/** An indexed flag initialized to index = 0 and flag = false. */
	public static final IndexedFlag DEFAULT = new IndexedFlag(/* index= */ 0, /* flag= */ false);

	public final int index;
	public final boolean flag;

	public IndexedFlag(int index, boolean flag) {
		this.index = index;
		this.flag = flag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		IndexedFlag other = (IndexedFlag) obj;
		return index == other.index && flag == other.flag;
	}

	@Override
	public int hashCode() {
		return (index << 1) + (flag ? 1 : 0);
	}
}
