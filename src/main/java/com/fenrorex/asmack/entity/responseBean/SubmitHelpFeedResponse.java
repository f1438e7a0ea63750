/*
 * Record with public fields and no accessors. id reads 0 and every String reads null until
 * assigned directly.
 */
package com.fenrorex.asmack.entity.responseBean;

public class SubmitHelpFeedResponse {
    private static final String TAG = "SubmitHelpFeedResponse";

    public int id;
    public String userName;
    public String content;
    public String contact;
    public String createTime;
    public String updateTime;
    public String createBy;
    public String updateBy;
    public String statusInfo;
}
