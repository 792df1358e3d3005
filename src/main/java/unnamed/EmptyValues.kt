package unnamed

object EmptyValues {

	val emptyIntArray: IntArray = IntArray(0)

	/**
	 * One shared instance built with 0; createDefaultInstance returns a new one each call.
	 */
	val emptyInstance: EmptyValue = EmptyValue(0)


	/**
	 * Creates a new instance with default values.
	 */
	fun createDefaultInstance(): EmptyValue {
		return EmptyValue()
	}
}
