package unnamed

/**
 * 将“功能选项值”封装为 value class，
 * 在字节码层面它就是一个普通 int。
 *
 * @property value 基础整型值
 */
@JvmInline
value class IntChoice(val value: Int) {

    /**
     * Values 0 to 2 run LOW to HIGH; any other Int still constructs.
     */
    companion object {

        val LOW: IntChoice = IntChoice(0)
        val MEDIUM: IntChoice = IntChoice(1)
        val HIGH: IntChoice = IntChoice(2)
    }
}
