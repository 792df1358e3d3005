/*
 * Turns an InputStream into the read end of a pipe and returns it at once, while a task on a
 * shared executor copies the stream into the write end.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public final class PipeConverter
    implements ThrowingTransform
{

    @Override
    public final Deferred apply(Object obj)
        throws IOException
    {
        obj = (InputStream)obj;
        // createPipe returns the read end at index 0 and the write end at index 1.
        ParcelFileDescriptor aparcelfiledescriptor[] = ParcelFileDescriptor.createPipe();
        ParcelFileDescriptor parcelfiledescriptor = aparcelfiledescriptor[0];
        ParcelFileDescriptor parcelfiledescriptor1 = aparcelfiledescriptor[1];
        ExecutorTypes.executor.execute(new PipeWriteTask(((InputStream) (obj)), parcelfiledescriptor1));
        // The returned Deferred is already complete; data arrives as the background task writes
        // it.
        return Deferreds.immediate(parcelfiledescriptor);
    }

    public PipeConverter(PipeConverterOwner owner)
    {
    }

}
