package unnamed

/**
 * Specifies the name of the discriminator field for the annotated class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
public annotation class ClassDiscriminator(val discriminator: String)
