// Stand-in for Aliyun VOD upload's VodInfo: the title, description and options of an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    private String title;
    private String desc;
    private Integer cateId;
    private Boolean isProcess;
    private String coverUrl;
    private List<String> tags;
    private Boolean isShowWaterMark;
    private Integer priority;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public Integer getCateId() { return cateId; }
    public void setCateId(Integer cateId) { this.cateId = cateId; }
    public Boolean getIsProcess() { return isProcess; }
    public void setIsProcess(Boolean isProcess) { this.isProcess = isProcess; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public Boolean getIsShowWaterMark() { return isShowWaterMark; }
    public void setIsShowWaterMark(Boolean isShowWaterMark) { this.isShowWaterMark = isShowWaterMark; }
    public Integer getPriority() { return priority; }
    public void setPriority(Integer priority) { this.priority = priority; }
}
