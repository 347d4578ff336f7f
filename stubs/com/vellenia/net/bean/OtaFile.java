// Stand-in for the com.vellenia.net library (outside code that cannot be had): a published firmware file.
package com.vellenia.net.bean;

public class OtaFile {
    private String productSub;
    private String versionName;
    private int versionNo;
    private String fileName;
    private String fileUrl;

    public String getProductSub() {
        return productSub;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
