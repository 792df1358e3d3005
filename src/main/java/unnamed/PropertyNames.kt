package unnamed

/**
 * 프로퍼티에 여러 개의 별칭을 지정하기 위한 어노테이션입니다.
 *
 * @property names 해당 프로퍼티에 지정할 별칭 목록
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class PropertyNames(val names: Array<String>)
