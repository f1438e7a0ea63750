/*
 * Returns the absolute path of an images folder under the app's files directory, creating the
 * folder when it is absent.
 */
package com.fenrorex.asmack.utils;

import java.io.File;

public class ADownloadUtil {

    /**
     * 图片下载目录，在应用 files 目录下，不存在时创建
     */
    public static String getImageDir() {
        File dir = new File(AUIUtils.getContext().getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
