/*
 * Builds a request from the given event string, a fixed version string, the package name, the
 * current time in seconds and the app's version code. It then wraps the request's serialized bytes
 * in an envelope and returns the envelope's bytes as Base64.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.android.gms.internal.ads.v;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public final class AdSignalTokenizer
{
    public static final String generateToken(final Context context, final String adClosedFencedEvents, final boolean eagerSignalwithVersion) {
        try {
            final mzl request = com.google.android.gms.internal.ads.s.d0();
            request.A(adClosedFencedEvents);
            request.z("1.671910402");
            request.B(context.getPackageName());
            // Time is in whole seconds: 1700000000123 ms divided by 1000 gives 1700000000.
            request.C(System.currentTimeMillis() / 1000L);
            try {
                request.D(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
            catch (final PackageManager.NameNotFoundException ex) {
                // -1 stands in for a package that cannot be resolved, so a token is still
                // produced.
                request.D(-1L);
            }
            final a0m envelope = p0m.a(((com.google.android.gms.internal.ads.s) request.u()).m(), null);
            envelope.C(5);
            envelope.B(2);
            // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, giving one line of URL-safe text
            // with no '=' padding.
            return Base64.encodeToString(((v) envelope.u()).m(), 11);
        }
        catch (final GeneralSecurityException | UnsupportedEncodingException ex2) {
            // Security or encoding failures return the string "7" in place of a token.
            return Integer.toString(7);
        }
    }
}
