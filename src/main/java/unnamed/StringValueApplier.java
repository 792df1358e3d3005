/*
 * Keeps one string and, when applied, casts the session to tco and passes the string to A.
 */
package unnamed;

public final class StringValueApplier implements yao {
    public final String value;
    public StringValueApplier(String value) {
        this.value = value;
    }
    @Override
    public final void a(Object session) {
        ((tco) session).A(value);
    }
}
