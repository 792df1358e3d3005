/*
 * Lists the ad slots inside the app in three groups: slots inserted into community feeds and
 * detail pages, slots inserted into model-library category lists and search lists, and slots
 * outside lists such as the content banner, app open and reward ads.
 */
package com.rentetia.ad.export.model

/**
 *  描述:一个项目有多个页面包含
 */
enum class AdInnerPos{

    // 设计版块
    // ======================设计版块 列表穿插======================================================
    //推荐
    COMMUNITY_RECOMMEND,
    //视频
    COMMUNITY_VIDEO,
    //宝库
    COMMUNITY_SQUARE,
    //三方可插入的广告
    COMMUNITY_GROUP,
    //每个模型详情底部
    MODEL_DETAIL_BOTTOM,
    //文章详情底部
    CONTENT_DETAIL_BOTTOM,
    // 模型预览Top
    MODEL_PREVIEW_TOP,
    // ======================设计版块 列表穿插======================================================

    // 模型库 列表穿插广告位
    // ===========================================列表 穿插=========================================
    MODEL_ALL_LIST,
    MODEL_PERSON_LIST,
    MODEL_ANIMAL_LIST,
    MODEL_LIST_DIY,
    MODEL_LIST_OTHERS,
    MODEL_LIST_NATURE_PLANTS,
    MODEL_LIST_VEHICLES,
    MODEL_LIST_BIOLOGY_MEDICAL,
    MODEL_LIST_WATERCRAFT,
    MODEL_LIST_AIRCRAFT,
    MODEL_LIST_ARCHITECTURE_LANDSCAPE,
    MODEL_LIST_TOYS_GAMES,
    MODEL_LIST_SCULPTURES_CULTURAL_RELICS,
    MODEL_LIST_MACHINERY_EQUIPMENT,
    MODEL_LIST_GADGETS_ELECTRONICS,
    MODEL_LIST_HOUSEHOLD,
    MODEL_LIST_FASHION,
    MODEL_LIST_SPORTS_OUTDOOR,
    MODEL_LIST_FOODS,
    MODEL_LIST_NORMAL,
    MODEL_LIST_RECOMMEND,
    /**
     * The two search lists share the list-insertion group with the model-library categories.
     */
    SEARCH_ALL_LIST,
    SEARCH_MODEL_LIST,
    // ===========================================列表 穿插=========================================

    // 列表之外广告位
    CONTENT_DETAIL_BANNER,
    /**
     * The full-screen slots are not tied to any list.
     */
    APP_OPEN_AD,
    REWARD_AD
}
