package unnamed

/** The app's region and the paths of the H5 pages that native code treats specially. */
object AppEnv {
    fun isDomestic(): Boolean = AppConfig.isDomestic

    /** The page where model groups are uploaded as tasks (the page is told each task's result). */
    fun getModelTaskPath(): String = "/model-task"

    /** The task centre, whose stay reward is rule 60. */
    fun getTaskPagePath(): String = "/reward"

    /** The events page (see [AppConfig3.activityUrl]), whose stay reward is rule 80. */
    fun getEventPagePath(): String = "/activitys"
}
