/*
 * Builds a hex command string from the header AA, the tag, the content padded to 16 characters and
 * the trailer FF; for example, tag 01 with content 12AB gives AA0112AB000000000000FF.
 */
package com.vellenia.m_led.ble;

import com.vellenia.blelibrary.utils.StringHexUtils;

public class SendData {

    /**
     *  头标识 固定0xAA
     * */
    private String topString = "AA";

    /**
     *  结尾标示 固定0xFF
     * */
    private String endString = "FF";

    /**
     * 标志位
     * */
    private String tagString;
    /**
     * 内容，不足16个字符时末尾补0
     * */
    private String contentStr;


    public SendData(String tagString){
        this.tagString = tagString;
    }

    /**
     * Call setContentStr first: while contentStr is still null, StringBuffer appends the text
     * null.
     */
    public String getSendCmd(){
        StringBuffer stringBuffer = new StringBuffer(topString)
                .append(tagString)
                .append(contentStr)
                .append(endString)
                ;
        return stringBuffer.toString();
    }

    public void setContentStr(String str){
        contentStr = str;
        // Only content shorter than 16 characters is padded and longer strings are kept unchanged;
        // a null str throws NullPointerException here.
        int length = contentStr.length();
        if(contentStr.length() <16){
            for (int i = 0; i < 16 - length ; i++) {
                contentStr+="0";
            }
        }
    }

    // CRC-8 (多项式反序0x8c)，返回两位十六进制字符串
    private String CRC8(byte buf[])
    {
        // Reflected CRC-8 with initial value 0 and no final XOR; for example, the single byte 0x01
        // yields 0x5E, and a one-digit hex result gets a leading 0.
        int CRC = 0x00;
        int index = 0;
        for(index = 0; index < buf.length;index++){
            int value = buf[index] & 0xff;
            CRC ^= value;
            for (int i = 0; i < 8; i++)
            {
                if ((CRC & 0x01) != 0)
                    CRC = (CRC >> 1) ^ 0x8c;
                else
                    CRC >>= 1;
            }
        }
        String str16 = StringHexUtils.ten2Sixteen(CRC);
        if(str16.length() < 2){
            str16 = "0"+ str16;
        }
        return str16;
    }

}
