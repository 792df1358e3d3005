/*
 * Looks up each entry's key in the shared ScoredCache through statsFor and turns the result into a
 * score with ScoredCache.scoreOf, for use wherever entries are sorted.
 */
package unnamed;

import java.util.Comparator;

// Orders entries by descending score; equal scores fall back to ascending time.
public final class ScoreComparator implements Comparator {
    public final ScoredCache cache;

    public ScoreComparator(ScoredCache cache) {
        this.cache = cache;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CacheEntry first = (CacheEntry) obj;
        CacheEntry second = (CacheEntry) obj2;
        double d2 = ScoredCache.scoreOf(this.cache, this.cache.statsFor(second.getKey()));
        double d3 = ScoredCache.scoreOf(this.cache, this.cache.statsFor(first.getKey()));
        // The scores are passed as second, then first, which reverses the order. For example,
        // first scoring 0.9 and second 0.4 gives Double.compare(0.4, 0.9) = -1, so first sorts
        // ahead. Double.compare ranks NaN above every number, so a NaN score sorts ahead of all
        // others.
        int iCompare = Double.compare(d2, d3);
        return iCompare == 0 ? Long.compare(first.getTime(), second.getTime()) : iCompare;
    }
}
