/*
 * Fixes each tab's number and string tag.
 */
package com.rentetia.sdprinter.module.printpage

enum class PrintHomeTabIndex(val index:Int,val tag:String) {
    //课程
    TAB_CLASS(1,"tag_class"),

    //帖子
    TAB_POST(2,"tag_post")
}
