/*
 * Annotation holding a required version and a mode that defaults to DEFAULT.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzbb;

public @interface ModelOptions {
    zzbb mode() default zzbb.DEFAULT;

    int version();
}
