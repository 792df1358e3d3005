package unnamed

/** Makes objects of classes named at run time, which a build may or may not hold. */
object ReflectUtils {

    /** A new [className] through its constructor taking [paramTypes]; null when the build has no such class or constructor. */
    fun newInstance(className: String, paramTypes: Array<Class<*>>, args: Array<Any?>): Any? {
        return try {
            Class.forName(className).getConstructor(*paramTypes).newInstance(*args)
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: NoSuchMethodException) {
            null
        }
    }
}
