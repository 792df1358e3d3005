package unnamed

/**
 * The post list of one channel of a circle.
 */
interface ChannelContract {

    interface View : PostListContract.View
}
