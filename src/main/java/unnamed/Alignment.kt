package unnamed

@JvmInline
value class Alignment internal constructor (private val value: Int) {
    companion object {
        val Top = Alignment(0)

        val CenterVertically= Alignment(1)

        val Bottom= Alignment(2)
    }
}
