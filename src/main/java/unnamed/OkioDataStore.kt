/*
 * Saves a value by truncating the file and writing the serializer's output into it. The closed
 * check, file system, path and serializer come from FileReadScope.
 */
package unnamed

import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

class OkioDataStore<T>(fileSystem: FileSystem, path: Path, serializer: ValueCodec<T>) : FileReadScope<T>(fileSystem, path, serializer), SuspendConsumer<T> {
    /**
     * Writes [value] to the file through the serializer and flushes the file.
     */
    suspend override fun emit(value: T) {
        checkNotClosed()
        fileSystem.openReadWrite(path).use { file ->
            file.resize(0L)
            file.sink().buffer().use { sink ->
                serializer.write(value, sink)
                sink.flush()
                file.flush()
            }
        }
    }
}
