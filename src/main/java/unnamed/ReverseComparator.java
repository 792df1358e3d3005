/*
 * Reverses another ordering by calling its compare with the two arguments swapped.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseComparator extends OrderingBase implements Serializable {
   final OrderingBase forward;

   public ReverseComparator(OrderingBase forward) {
      this.forward = forward;
   }

   @Override
   public final int compare(Object first, Object second) {
      return this.forward.compare(second, first);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else {
         // Two reversals are equal exactly when their forward orderings are equal.
         return other instanceof ReverseComparator ? this.forward.equals(((ReverseComparator)other).forward) : false;
      }
   }

   @Override
   public final int hashCode() {
      // Negating the hash keeps it consistent with equals while usually giving a reversal a
      // different hash from its forward ordering.
      return -this.forward.hashCode();
   }

   @Override
   public final String toString() {
      return this.forward.toString().concat(".reverse()");
   }
}
