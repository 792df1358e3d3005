package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.account.model.UserInfoBean

/** Maps the user of a list item to the page's full user bean, and a user to the labels shown beside the name. */
object UserInfoMapper {
    fun toUserInfo(user: SimpleUserInfo): UserInfoBean = UserInfoBean(
        userId = user.userId,
        nickName = user.nickName,
        avatarUrl = user.avatarUrl,
        introduction = user.introduction,
        relationship = user.relationship,
        blackRelationship = user.blackRelationship,
        level = user.level,
        memberLevel = user.memberLevel,
        status = user.status,
        modelerLevel = user.modelerLevel,
        identity = user.identity,
    )

    /** The user's level, as "Lv.3". */
    fun toUserLabels(info: UserInfoBean): List<String> = listOf("Lv.${info.level}")
}
