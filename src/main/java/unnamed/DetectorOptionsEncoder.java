/*
 * The static block builds field descriptors named detectorOptions with tag 1 and errorCode with
 * tag 2. The shared instance's a(...) casts its two arguments and then always throws
 * NullPointerException. A wrong argument type fails first with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class DetectorOptionsEncoder implements k4e {
    static {
        rj6.b detectorOptionsBuilder = rj6.a("detectorOptions");
        n6m detectorOptionsTag = new n6m();
        detectorOptionsTag.a(1);
        detectorOptionsBuilder.b(detectorOptionsTag.b()).a();
        rj6.b errorCodeBuilder = rj6.a("errorCode");
        n6m errorCodeTag = new n6m();
        errorCodeTag.a(2);
        errorCodeBuilder.b(errorCodeTag.b()).a();
    }

    public static final DetectorOptionsEncoder instance = new DetectorOptionsEncoder();

    @Override
    public final void a(Object input, Object ctx) throws IOException {
        x8t detectorOptions = (x8t) input;
        l4e context = (l4e) ctx;
        throw null;
    }
}
