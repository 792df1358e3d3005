/*
 * Abstract base that pairs a key class with a primitive class and exposes them through getters.
 * Subclasses implement createPrimitive, and create returns a DelegatingPrimitiveFactory built from
 * both classes and a PrimitiveCreator.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class PrimitiveFactory {
    public final Class keyClass;
    public final Class primitiveClass;

    public static PrimitiveFactory create(final PrimitiveCreator creator, final Class cls, final Class cls2) {
        // The argument order differs: the creator is first here but last in the
        // DelegatingPrimitiveFactory constructor.
        return new DelegatingPrimitiveFactory(cls, cls2, creator);
    }

    public final Class getKeyClass() {
        return this.keyClass;
    }

    public final Class getPrimitiveClass() {
        return this.primitiveClass;
    }

    public abstract KeyResult createPrimitive(Primitive primitive) throws GeneralSecurityException;

    public PrimitiveFactory(Class cls, Class cls2, AccessMarker marker) {
        this.keyClass = cls;
        this.primitiveClass = cls2;
    }
}
