/*
 * Runs as a function over an open SQLiteDatabase. Unless the session's b reports secondary
 * enabled, it builds a byte payload from the header, entries, options and replace flag, then
 * writes it to the database. Every input is fixed at construction, so applying one instance twice
 * repeats the same write. The result is always null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.zzbbd$zzaf$zzd;

import java.util.ArrayList;

public final class DatabaseWriteTask implements DatabaseFunction {
    public final zzbbd$zzaf$zzd header;
    public final ArrayList entries;
    public final boolean replaceExisting;
    public final com.google.android.gms.internal.ads.x3 session;
    public final com.google.android.gms.internal.ads.g0 options;

    public DatabaseWriteTask(com.google.android.gms.internal.ads.x3 session, boolean replaceExisting, ArrayList entries, com.google.android.gms.internal.ads.g0 options, zzbbd$zzaf$zzd header) {
        this.session = session;
        this.replaceExisting = replaceExisting;
        this.entries = entries;
        this.options = options;
        this.header = header;
    }

    @Override
    public final Object apply(Object obj) {
        com.google.android.gms.internal.ads.x3 currentSession = this.session;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // When isSecondaryEnabled returns true, no payload is built and the database is not
        // touched.
        if (!currentSession.b.isSecondaryEnabled()) {
            zzbbd$zzaf$zzd currentHeader = this.header;
            com.google.android.gms.internal.ads.g0 currentOptions = this.options;
            byte[] payload = com.google.android.gms.internal.ads.y3.f(currentSession.b, this.replaceExisting, this.entries, currentOptions, currentHeader);
            // z3.f gets the replace flag and true before z3.c stores the payload together with the
            // value y3.d(...).d() gives for the same b.
            com.google.android.gms.internal.ads.z3.f(database, this.replaceExisting, true);
            com.google.android.gms.internal.ads.z3.c(database, com.google.android.gms.internal.ads.y3.d(currentSession.b).d(), payload);
        }
        return null;
    }
}
