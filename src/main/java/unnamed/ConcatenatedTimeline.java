/*
 * Presents a list of child timelines as one timeline. It maps a global window or period index to a
 * child plus a local index, then shifts the child's answer back by that child's first-window and
 * period offsets. Subclasses supply those tables through the abstract lookups, while this class
 * walks children in plain or shuffle order and skips empty ones. Composite uids are Pairs of the
 * child uid and the child-level uid: getPeriod, getWindow and getUidOfPeriod build them, and
 * getPeriodByUid and getIndexOfPeriod split them.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.exoplayer.source.ShuffleOrder;

public abstract class ConcatenatedTimeline extends SessionInfo {
   public final ShuffleOrder shuffleOrder;
   /**
    * When true, every traversal drops the caller's shuffle flag and turns mode value 1 into 2, so
    * children are always walked in plain order.
    */
   public final boolean shuffled;
   public final int childCount;

   public ConcatenatedTimeline(final boolean shuffled, ShuffleOrder shuffleOrder) {
      this.shuffled = shuffled;
      this.shuffleOrder = shuffleOrder;
      // The child count comes from the shuffle order, so the order must hold exactly one entry per
      // child for the index walks to stay in range.
      this.childCount = shuffleOrder.getLength();
   }

   /**
    * Pair helpers: the argument must be an android.util.Pair, otherwise the cast throws
    * ClassCastException.
    */
   public static Object getSecond(final Object o) {
      return ((Pair)o).second;
   }

   public static Object getFirst(final Object o) {
      return ((Pair)o).first;
   }

   public static Object createPair(final Object o, final Object o2) {
      return Pair.create(o, o2);
   }

   public abstract int getChildPeriodOffset(int childIndex);

   public abstract SessionInfo getChildTimeline(int childIndex);

   public abstract int getFirstWindowOfChild(int childIndex);

   public abstract int getChildIndexByWindow(int windowIndex);

   public abstract int getChildIndexByPeriod(int periodIndex);

   public abstract int getChildIndexByUid(Object childUid);

   public abstract Object getUidOfChild(int childIndex);

   /**
    * With b set, the answer comes straight from shuffleOrder, which returns C.INDEX_UNSET (-1) at
    * its end. Otherwise the result is i + 1, or -1 past the last child; with 3 children, 1 gives 2
    * and 2 gives -1.
    */
   public final int getNextChildIndex(int i, final boolean b) {
      if (b) {
         return this.shuffleOrder.getNextIndex(i);
      } else {
         int n;
         if (i < this.childCount - 1) {
            n = i + 1;
         } else {
            n = -1;
         }

         return n;
      }
   }

   /**
    * Mirror of getNextChildIndex: in plain order the result is n - 1, and the first child (n = 0)
    * gives -1.
    */
   public final int getPreviousChildIndex(int n, final boolean b) {
      if (b) {
         return this.shuffleOrder.getPreviousIndex(n);
      } else {
         int n2;
         if (n > 0) {
            n2 = n - 1;
         } else {
            n2 = -1;
         }

         return n2;
      }
   }

   /**
    * Starts from the first child, or the shuffle order's first when b applies, and skips empty
    * children. It returns -1 when there are no children or all of them are empty. Example:
    * children with 0, 2 and 3 windows have first-window offsets 0, 0 and 2, so the result is 0 + 0
    * from the second child.
    */
   @Override
   public int getFirstWindowIndex(boolean b) {
      if (this.childCount == 0) {
         return -1;
      } else {
         if (this.shuffled) {
            b = false;
         }

         int n;
         if (b) {
            n = this.shuffleOrder.getFirstIndex();
         } else {
            n = 0;
         }

         while(this.getChildTimeline(n).isEmpty()) {
            n = this.getNextChildIndex(n, b);
            if (n == -1) {
               return -1;
            }
         }

         return this.getFirstWindowOfChild(n) + this.getChildTimeline(n).getFirstWindowIndex(b);
      }
   }

   /**
    * Same walk backwards from the last child, adding the child's last window to its offset. With
    * the children above, this gives 2 + 2 = 4.
    */
   @Override
   public int getLastWindowIndex(boolean b) {
      int childCount = this.childCount;
      if (childCount == 0) {
         return -1;
      } else {
         if (this.shuffled) {
            b = false;
         }

         int n;
         if (b) {
            n = this.shuffleOrder.getLastIndex();
         } else {
            n = childCount - 1;
         }

         while(this.getChildTimeline(n).isEmpty()) {
            n = this.getPreviousChildIndex(n, b);
            if (n == -1) {
               return -1;
            }
         }

         return this.getFirstWindowOfChild(n) + this.getChildTimeline(n).getLastWindowIndex(b);
      }
   }

   @Override
   public final SessionInfo.Period getPeriod(final int i, SessionInfo.Period period, final boolean b) {
      // Finds the child that holds global period i and asks it for local period i minus the
      // child's period offset. The returned windowIndex is then moved into global numbering.
      int childIndexByPeriod = this.getChildIndexByPeriod(i);
      int firstWindowOfChild = this.getFirstWindowOfChild(childIndexByPeriod);
      int childPeriodOffset = this.getChildPeriodOffset(childIndexByPeriod);
      this.getChildTimeline(childIndexByPeriod).getPeriod(i - childPeriodOffset, period, b);
      period.windowIndex += firstWindowOfChild;
      // Only with b set is the uid rewritten into Pair(child uid, child period uid), after the
      // child's period uid passes checkNotNull. This is the form that getPeriodByUid expects.
      if (b) {
         period.uid = createPair(this.getUidOfChild(childIndexByPeriod), NotificationManagerWrapper.checkNotNull(period.uid));
         return period;
      } else {
         return period;
      }
   }

   @Override
   public final SessionInfo.Period getPeriodByUid(final Object o, SessionInfo.Period period) {
      // Expects the Pair form: first picks the child and second goes to that child. The whole Pair
      // is kept as the period's uid.
      final Object first = getFirst(o);
      final Object second = getSecond(o);
      final int childIndexByUid = this.getChildIndexByUid(first);
      final int firstWindowOfChild = this.getFirstWindowOfChild(childIndexByUid);
      this.getChildTimeline(childIndexByUid).getPeriodByUid(second, period);
      period.windowIndex += firstWindowOfChild;
      period.uid = o;
      return period;
   }

   @Override
   public final SessionInfo.Window getWindow(int n, final SessionInfo.Window window, final long positionProjection) {
      final int childIndexByWindow = this.getChildIndexByWindow(n);
      final int firstWindowOfChild = this.getFirstWindowOfChild(childIndexByWindow);
      final int childPeriodOffset = this.getChildPeriodOffset(childIndexByWindow);
      // Example: for a child starting at window 5 with period offset 7, global window 6 becomes
      // local window 1, and the window's period range is shifted up by 7.
      n = n - firstWindowOfChild;
      final SessionInfo childTimeline = this.getChildTimeline(childIndexByWindow);
      childTimeline.getWindow(n, window, positionProjection);
      final Object uidOfChild = this.getUidOfChild(childIndexByWindow);
      // A child window whose uid equals SINGLE_WINDOW_UID takes the child uid alone; any other uid
      // is wrapped in a Pair with the child uid.
      window.uid = !SessionInfo.Window.SINGLE_WINDOW_UID.equals(window.uid) ? createPair(uidOfChild, window.uid) : uidOfChild;
      window.firstPeriodIndex += childPeriodOffset;
      window.lastPeriodIndex += childPeriodOffset;
      return window;
   }

   @Override
   public int getPreviousWindowIndex(int n, final int n2, boolean b) {
      // Mode value 2 wraps around the whole concatenation. It reaches the child as 0, so the child
      // stops at its own edge and the wrap happens here; value 1 passes through unchanged unless
      // shuffled turns it into 2.
      int n3 = n2;
      if (this.shuffled) {
         if (n2 == 1) {
            n3 = 2;
         }

         b = false;
      }

      final int childIndexByWindow = this.getChildIndexByWindow(n);
      final int firstWindowOfChild = this.getFirstWindowOfChild(childIndexByWindow);
      n = this.getChildTimeline(childIndexByWindow).getPreviousWindowIndex(n - firstWindowOfChild, n3 != 2 ? n3 : 0, b);
      // A -1 from the child means it has no earlier window, so the nearest non-empty earlier child
      // supplies its last window instead.
      if (n != -1) {
         return firstWindowOfChild + n;
      } else {
         int previousChildIndex;
         for (previousChildIndex = this.getPreviousChildIndex(childIndexByWindow, b); previousChildIndex != -1 && this.getChildTimeline(previousChildIndex).isEmpty(); previousChildIndex = this.getPreviousChildIndex(previousChildIndex, b)) {
         }

         if (previousChildIndex != -1) {
            return this.getFirstWindowOfChild(previousChildIndex) + this.getChildTimeline(previousChildIndex).getLastWindowIndex(b);
         } else if (n3 == 2) {
            return this.getLastWindowIndex(b);
         } else {
            return -1;
         }
      }
   }

   @Override
   public int getNextWindowIndex(int n, final int n2, boolean b) {
      int n3 = n2;
      if (this.shuffled) {
         if (n2 == 1) {
            n3 = 2;
         }

         b = false;
      }

      final int childIndexByWindow = this.getChildIndexByWindow(n);
      final int firstWindowOfChild = this.getFirstWindowOfChild(childIndexByWindow);
      n = this.getChildTimeline(childIndexByWindow).getNextWindowIndex(n - firstWindowOfChild, n3 != 2 ? n3 : 0, b);
      // Same scheme forwards: on -1 the next non-empty child gives its first window, and mode 2
      // wraps to the first window overall.
      if (n != -1) {
         return firstWindowOfChild + n;
      } else {
         for (n = this.getNextChildIndex(childIndexByWindow, b); n != -1 && this.getChildTimeline(n).isEmpty(); n = this.getNextChildIndex(n, b)) {
         }

         if (n != -1) {
            return this.getFirstWindowOfChild(n) + this.getChildTimeline(n).getFirstWindowIndex(b);
         } else if (n3 == 2) {
            return this.getFirstWindowIndex(b);
         } else {
            return -1;
         }
      }
   }

   @Override
   public final int getIndexOfPeriod(final Object o) {
      // Returns -1 for a non-Pair, an unknown child uid, or a period uid the child does not know.
      // Otherwise the result is the child's period offset plus the local index, e.g. 4 + 1 = 5.
      if (!(o instanceof Pair)) {
         return -1;
      } else {
         final Object first = getFirst(o);
         final Object second = getSecond(o);
         final int childIndexByUid = this.getChildIndexByUid(first);
         if (childIndexByUid == -1) {
            return -1;
         } else {
            final int b = this.getChildTimeline(childIndexByUid).getIndexOfPeriod(second);
            if (b == -1) {
               return -1;
            } else {
               return this.getChildPeriodOffset(childIndexByUid) + b;
            }
         }
      }
   }

   @Override
   public final Object getUidOfPeriod(final int n) {
      final int childIndexByPeriod = this.getChildIndexByPeriod(n);
      final int childPeriodOffset = this.getChildPeriodOffset(childIndexByPeriod);
      final Object childPeriodUid = this.getChildTimeline(childIndexByPeriod).getUidOfPeriod(n - childPeriodOffset);
      // Builds the same Pair form that getPeriodByUid and getIndexOfPeriod split.
      return createPair(this.getUidOfChild(childIndexByPeriod), childPeriodUid);
   }
}
