/*
 * Holds two shared values, each built once by SpecFactory.create.
 */
package unnamed

object AnimationSpecs {
    val shortSpec: uff =SpecFactory.create(1008)
    val longSpec: uff = SpecFactory.create(1022)
}
