/*
 * On each zzb call, asks the wrapped provider for an xxn, takes its string from a(), passes that
 * string to u1s.b and returns it.
 */
package unnamed;

public final class TokenStringSupplier implements m1s
{
    public final v1s tokenSupplier;

    public TokenStringSupplier(final c1o requestContext, final v1s tokenSupplier) {
        this.tokenSupplier = tokenSupplier;
    }
    
    @Override
    public final String zzb() {
        final String token = ((xxn)this.tokenSupplier.zzb()).a();
        u1s.b(token);
        return token;
    }
}
