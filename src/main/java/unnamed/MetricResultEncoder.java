/*
 * Holds a shared INSTANCE of an encoder for a value with two fields, metric and result. The static
 * initializer builds a descriptor for each field, tagging them 1 and 2. The encode method casts
 * its arguments to the value type and an encoder context.
 */
package unnamed;

import java.io.IOException;

public final class MetricResultEncoder implements k4e {
    public static final MetricResultEncoder INSTANCE = new MetricResultEncoder();

    // Field descriptors for the "metric" (tag 1) and "result" (tag 2) fields.
    static {
        rj6.b metricBuilder = rj6.a("metric");
        n6m metricTag = new n6m();
        metricTag.a(1);
        metricBuilder.b(metricTag.b()).a();
        rj6.b resultBuilder = rj6.a("result");
        n6m resultTag = new n6m();
        resultTag.a(2);
        resultBuilder.b(resultTag.b()).a();
    }

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        uft metricResult = (uft) obj;
        DataEncoderContext context = (DataEncoderContext) obj2;
        throw null;
    }
}
