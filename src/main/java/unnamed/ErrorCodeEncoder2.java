/*
 * The static block builds an errorCode descriptor with tag 1. The shared instance's a(...) casts
 * its arguments, then always throws NullPointerException.
 */
package unnamed;

import java.io.IOException;

public final class ErrorCodeEncoder2 implements k4e {
    static {
        rj6.b errorCodeBuilder = rj6.a("errorCode");
        z7q errorCodeTag = new z7q();
        errorCodeTag.a(1);
        errorCodeBuilder.b(errorCodeTag.b()).a();
    }

    public static final ErrorCodeEncoder2 instance = new ErrorCodeEncoder2();

    @Override
    public final void a(Object input, Object ctx) throws IOException {
        fzr errorCode = (fzr) input;
        l4e context = (l4e) ctx;
        throw null;
    }
}
