package unnamed

/** Gives the task-rule service of the app. */
class ModelManagerBuilder {
    fun build(): TaskRuleApi? = RewardBehaviorManager()
}
