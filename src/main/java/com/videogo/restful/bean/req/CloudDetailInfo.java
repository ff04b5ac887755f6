package com.videogo.restful.bean.req;

/** Look up cloud recording files by id (comma-separated ids). */
public class CloudDetailInfo extends BaseDevInfo {
    private String fileIds;

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
