/*
 * Singleton time source whose nanoTime() returns System.nanoTime().
 */
package unnamed

object NanoClock2 : NanoTimeSource() {
    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
