package com.rentetia.model

/**
 * @Desc 模型来源类型
 */
enum class ModelFromType(val v:Int) {
    /**
     * Callers use v, not ordinal. The numbers skip (18, 21, 28 and others), so the declaration
     * order never gives the value.
     */
    F_HOME_REC(1),        //首页推荐标签点击
    F_TOOLS(2),            //工具标签点击
    F_TOOL_MINE(3),        //我的工具
    F_SEARCH_ALL(4),          //搜索-综合列表
    F_SEARCH(5),             //搜索列表
    F_MINE_ZONE(6),         //我的空间
    F_OTHER_ZONE(7),     //他人空间
    F_DETAIL_HOT(8),      //模型详情热度统计
    F_PUSH(9),            //消息推送进来的模型详情
    F_OPEN_AD(10),         //广告
    F_MSG_LIKE(11),        //消息-点赞
    F_MSG_COLLECT(12),     //消息-收藏
    F_MSG_COMMENT(13),     //消息-评论
    F_MSG_SYSTEM(14),      //消息-系统
    F_GCODE_DETAIL(15),     //gcode详情
    F_PRINT_DETAIL(16),    //打印详情
    F_PURCHASED(17),          //已下载（购买）
    F_H5_COLLECTION(19),  //H5 - 合集模型分类
    F_CATEGORY(20),            //H5 - 模型分类详情
    F_UPLOADED(22),            //H5 - 已上传（上传）
    F_COLLECT(23),              //H5 - 已收藏（收藏）
    F_DOWNLOAD(24),            //H5 - 已下载（下载）
    F_DLP(25),                      //DLP
    F_POST_RELATE(26),      //相应帖子
    F_DEFAULT(27),              //默认
    F_VIP_LIST(29),            //付费模型列表
    F_CATEGORY_ALL(30),    //全部分类
    F_SALE(31),                    //销量排行列表
    F_EXCLUSIVE(33),          //独家模型列表
    F_SHOPPING_ADD(34),    //商城-加入购物车
    F_COLOR(35),                  //商城-颜色筛选列表
    F_SHOPPING(36),            //商城列表
    F_PRINT_FILE(37),        //打印模型列表
    F_HOME_TOP(39),             //首页Top精选列表
    F_LEADERBOARD(40),         //排行榜
    F_REMIXES(41),               //二创列表打开
    F_COUPON(42),                 //优惠券模型列表
    F_NEWBIE(43),                 //新手打印试用列表
    F_DISCOUNT(44),             //商城满减活动列表
    F_LIKE_HISTORY(46),        //喜欢模型历史列表
    F_OTHER_COLLECT(47),       //他人空间收藏列表
    F_TAG(48),                        //标签模型列表
    F_MINE_3MF(60),                //当前登录用户3MF列表
    F_OTHER_3MF(62),               //他人空间3MF列表
    F_3MF(37),      //3MF
    F_OTHER_SHARE(61),        //他人空间分享列表
    F_ONE_COUPON(65),         //全部优惠券适用模型列表
    F_SEARCH_RANK(66),       //搜索榜列表
    F_SEARCH_IMG(67),       //图片搜索
    F_PINNED_MODEL(68),       //置顶模型
    F_KUWEI_DETAIL(69),       //商品详情
    F_CASH(71),       //自购引导模型详情
    F_COMMERCIAL(72)    //可商用模型
}
