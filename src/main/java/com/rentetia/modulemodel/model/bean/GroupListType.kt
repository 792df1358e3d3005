package com.rentetia.modulemodel.model.bean

/**
 * 组模型列表请求类型
 * @property v Int
 */
enum class GroupListType(val v: Int) {
    /**
     * v equals ordinal plus one only while entries keep this order and gapless numbering.
     */
    T_RECOMMEND(1), // 组模型列表推荐
    T_NORMAL(2), // 普通分类列表
    T_AI(3), // ai组模型
    T_OFFICIAL(4), // 官方的
    T_HOT(5), // 最热
    T_NEWEST(6), // 最新
    T_UPLOADED(7), // 已上传
    T_COLLECTED(8), // 已收藏
    T_SHARED(9), // 已分享
    T_PICK(10), // 小编精选
    T_DETAIL_RECOMMEND(11),
    T_UPLOADED_3D(12), //图片转3D组模型创建
    T_Light(13)
}
