// Stand-in for the com.vellenia.net library (outside code that cannot be had): one OTA target of a
// product (sub-product, its lamp's BLE name/UUID, chip factory, upgrade limit and count).
package com.vellenia.net.bean;

public class OtaFactory {
    private int id;
    private String productSub;
    private String bleName;
    private String bleUuid;
    private String factory;
    private String versionName;
    private int versionNo;
    private int otaToplimit;
    private int otaFinish;
    private String fileName;
    private String fileUrl;

    public int getId() {
        return id;
    }

    public String getProductSub() {
        return productSub;
    }

    public String getBleName() {
        return bleName;
    }

    public String getBleUuid() {
        return bleUuid;
    }

    public void setBleUuid(String bleUuid) {
        this.bleUuid = bleUuid;
    }

    public String getFactory() {
        return factory;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public int getOtaToplimit() {
        return otaToplimit;
    }

    public int getOtaFinish() {
        return otaFinish;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
