/*
 * Supplies a frame processor factory by building media3's DefaultVideoFrameProcessor.Factory
 * through reflection, so this class has no compile-time reference to it. A missing class, a failed
 * call, a null result or a failed cast all surface as IllegalStateException.
 */
package unnamed;

public final class VideoFrameProcessorFactoryLoader
    implements ProcessorSupplier
{
    @Override
    public final Object createProcessor()
    {
        int token = VideoEffectsSupport.initToken;
        try
        {
            // Builds the media3 effect factory reflectively.
            Class<?> builderClass = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
            Object builder = builderClass.getConstructor().newInstance();
            Object factory = builderClass.getMethod("build").invoke(builder);
            if (factory == null)
            {
                // throw null raises a NullPointerException, which the catch below wraps like any
                // other failure.
                throw null;
            }
            return (FrameProcessorFactory) factory;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
