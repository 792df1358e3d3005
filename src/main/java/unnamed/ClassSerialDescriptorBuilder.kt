package unnamed

/**
 * Collects the elements of a class descriptor: their names, descriptors,
 * annotations and optionality, in the order they are added.
 */
internal class ClassSerialDescriptorBuilder(
    private val serialName: String
) {
    var annotations: List<Annotation> = emptyList()
    val elementNames = mutableListOf<String>()
    private val uniqueNames = HashSet<String>()
    val elementDescriptors = mutableListOf<SerialDescriptor>()
    val elementAnnotations = mutableListOf<List<Annotation>>()
    val elementOptionality = mutableListOf<Boolean>()

    /**
     * Adds an element with the given [elementName], [descriptor], [annotations] and optionality.
     *
     * @throws IllegalArgumentException if an element with the same name is already registered.
     */
    fun addElement(
        elementName: String,
        descriptor: SerialDescriptor,
        annotations: List<Annotation> = emptyList(),
        isOptional: Boolean = false
    ) {
        // The check runs before any list is changed, so a rejected duplicate leaves all four lists
        // the same length.
        require(uniqueNames.add(elementName)) {
            "Element with name '$elementName' is already registered in $serialName"
        }

        // These four lists stay parallel: index i in each one describes the same element, in
        // insertion order.
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(annotations)
        elementOptionality.add(isOptional)
    }
}
