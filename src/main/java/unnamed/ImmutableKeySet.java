/*
 * Read-only key set view over a map and a separate key list. Membership asks the map, iteration
 * and array copying walk the key list, and size comes from the map. The two must hold the same
 * keys for the view to be consistent.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfwh;
import com.google.android.gms.internal.ads.zzfwk;
import com.google.android.gms.internal.ads.zzfwm;

import java.util.Iterator;

public final class ImmutableKeySet extends zzfwm {
   public final transient zzfwk map;
   public final transient zzfwh keys;

   public ImmutableKeySet(final zzfwk map, final zzfwh keys) {
      this.map = map;
      this.keys = keys;
   }

   @Override
   public final boolean contains(final Object o) {
      return this.map.get(o) != null;
   }

   @Override
   public final Iterator iterator() {
      return this.keys.listIterator(0);
   }

   @Override
   public final ReadOnlyIterator zze_2() {
      return this.keys.listIterator(0);
   }

   @Override
   public final int size() {
      return this.map.size();
   }

   /**
    * Copies the keys into array starting at offset and returns whatever the key list's own copy
    * returns.
    */
   @Override
   public final int zza(Object[] array, final int offset) {
      return this.keys.zza(array, offset);
   }

   @Override
   public final zzfwh zzd() {
      return this.keys;
   }

   @Override
   public final boolean zzf() {
      return true;
   }
}
