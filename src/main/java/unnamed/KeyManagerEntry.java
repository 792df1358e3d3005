/*
 * Abstract pairing of a key class with a primitive class; subclasses implement createKey to turn a
 * key format and a stream provider into a KeyResult. The static create method returns a
 * KeyManagerImpl built from the two classes and a KeyFormatter.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KeyManagerEntry
{
    public final Class keyClass;
    public final Class primitiveClass;

    public KeyManagerEntry(Class keyClass, Class primitiveClass, KeyManagerCallbacks callbacks)
    {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    public abstract KeyResult createKey(AbstractKeyWrapper keyFormat, SingletonHolder2 keyStreamProvider)
            throws GeneralSecurityException;

    public final Class getKeyClass()
    {
        return this.keyClass;
    }

    public final Class getPrimitiveClass()
    {
        return this.primitiveClass;
    }

    public static KeyManagerEntry create(final KeyFormatter factory,final Class keyClass, final Class primitiveClass)
    {
        return new KeyManagerImpl(keyClass, primitiveClass, factory);
    }
}
