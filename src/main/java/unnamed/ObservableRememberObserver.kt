package unnamed

/**
 * An observable version of [RememberObserver].
 */
interface ObservableRememberObserver : RememberObserver
