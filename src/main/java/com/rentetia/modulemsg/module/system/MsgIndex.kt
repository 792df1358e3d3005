package com.rentetia.modulemsg.module.system

/**
 * index is compared with targetType, not ordinal, and 4-6 and 9 are unused. Keep the numbers when
 * adding, removing or reordering entries.
 */
enum class MsgIndex(val index : Int){
    MSG_MODEL(1),//模型
    MSG_GROUP(2),//圈子
    MSG_PRINTER(3),//打印机
    MSG_INVITE_FRIENDS(7), //邀请好友
    MSG_BILL_DETAIL(8), //账单明细
    MSG_TO_PRINT_BILL(10), //去打印服务足迹页
    MSG_TO_PRINT_PROVICER_ADD(11), //打印服务供应商入驻申请页
    MSG_TO_PRINT_PROVICER_ADD_2(12), //打印服务供应商入驻进度页
    MSG_TO_PRINT_LOGISTICS(13), //打印服务订单物流追踪页
    MSG_TO_PRINT_WELFARE_MALL(14), //福利商城
    MSG_TOPIC(15),//话题
    MSG_TO_PRINT_BILL_BUY(16), //去打印服务足迹页 购买回调
    MSG_TO_VIP_CENTER(17), //跳转vip中心
    MSG_TO_CLOUD_STORAGE(18), //云储存
    MSG_TO_BUY_CLOUD_STORAGE(19),//去购买云储存变更套餐
    MSG_TO_BILL_PAGE(20),//账单页面
    MSG_TO_WITHDRAW_DETAIL(21),//提现申请、审核详情
}
