/*
 * Single-field payload. The same field holds both the remote and the local location, so the value
 * alone does not say which one it is.
 */
package com.fenrorex.asmack.entity.msgbean;

/**
 * 图片消息，下载完成后 imageUrl 换成本地文件路径
 */
public class ImageMessageBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
