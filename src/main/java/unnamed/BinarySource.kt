/*
 * Wraps a byte array as an image source: construction accepts only a ByteArray and throws
 * IllegalArgumentException for any other type, and loadBytes returns that stored array.
 */
package unnamed

class BinarySource(
    private val source: Any,
    private val suffix: String
) : ImageSource2 {
    private var bytes: ByteArray? = null

    init {
       bytes = when(source){
            is ByteArray->{
                source
            }
            else->{
                throw IllegalArgumentException(
                    "source should be String but it's ${source::class.java.name}"
                )
            }
        }
    }
    override suspend fun loadBytes(): ByteArray = bytes!!
    /**
     * The suffix given at construction serves as the source key.
     */
    override fun getSourceKey(): String? {
        return suffix
    }

    fun getSource():Any{
        return source
    }
}
