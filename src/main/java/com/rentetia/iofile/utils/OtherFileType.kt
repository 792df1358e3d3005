package com.rentetia.iofile.utils

/**
 * Doc格式
 * WPS格式
 * Docx格式
 * PPT格式
 * XLS格式
 * PPTX格式
 * XLSX格式
 * BMP格式
 * GIF格式
 * JPG格式（JPEG格式）
 * PNG格式
 * RTF格式
 * PDF格式
 * HTML格式
 * TXT格式
 */
enum class OtherFileType(val value: String,val index: Int) {

    DOC("doc",1),
    DOCX("docx",2),
    XLS("xls",3),
    XLSX("xlsx",4),
    PDF("pdf",5),
    TXT("txt",6),
    PNG("png",7),
    JPG("jpg",8),
    PPT("ppt",9),
    WPS("wps",10),
    PPTX("pptx",11),
    BMP("bmp",12),
    GIF("gif",13),
    RTF("rtf",14),
    HTML("html",15),
    /**
     * JPEG shares index 8 with JPG, so a lookup by index cannot tell the two apart.
     */
    JPEG("jpeg",8)

}
