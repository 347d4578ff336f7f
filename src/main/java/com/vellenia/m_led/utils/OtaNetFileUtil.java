/*
 * Finds OTA firmware for the current product type and makes sure each file is in the app cache.
 * getOtas fetches the factory list for a product id, falling back to NetInterface.getProductId().
 * It keeps at most one entry per product sub for SjtyBleDevice.PRODUCT_TYPE and hands each kept
 * entry to goMain. goMain validates the entry, asks the server for that sub's latest version,
 * records the file name and url on the entry, and downloads the file unless it is already cached.
 * NetOtaCallBack.back gets the entry once its file is present. Failures are only logged, so one
 * call can trigger the callback zero to three times.
 */
package com.vellenia.m_led.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.LocationData;
import com.vellenia.net.NetInterface;
import com.vellenia.m_led.net.NetDataOta;
import com.vellenia.net.api.NetDataOtaFactory;
import com.vellenia.net.bean.OtaFactory;
import com.vellenia.net.bean.OtaFile;
import com.vellenia.net.bean.ReBean;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class OtaNetFileUtil {
    private static final String TAG = "OtaNetFileUtil";


    public static void getOtas(String productId, Context context, NetOtaCallBack netOtaCallBack) {
        Log.e(TAG, "getOtas: 开始查询数据");
        NetDataOtaFactory netDataOtaFactory = new NetDataOtaFactory();

        netDataOtaFactory.getOtaFactoryList(productId == null ? NetInterface.getProductId() : productId, new AbsRequestBack<JsonElement>(false) {
            @Override
            public void requestFailAlway(String s) {
                super.requestFailAlway(s);
                Log.e(TAG, "getOtas requestFailAlway:" + s);
            }

            @Override
            public void requestSuccessBack(JsonElement data) {
                super.requestSuccessBack(data);
                List<OtaFactory> otaFactoryList = ReBean.getList(data, OtaFactory.class);
                // A null or empty list ends the lookup silently, and the callback is never called.
                if (otaFactoryList == null || otaFactoryList.isEmpty()) {
                    Log.e(TAG, "getOtas requestSuccessBack: 数据异常");
                    return;
                }
                OtaFactory otaFactory = null;
                OtaFactory otaFactoryMoniter = null;
                OtaFactory otaFactoryRL = null;
                if (otaFactoryList != null && otaFactoryList.size() > 0) {
                    for (OtaFactory factory : otaFactoryList) {
                        Log.e(TAG, "===requestSuccessBack: " + factory.getProductSub() + " otaFactory.getBleName(): " + factory.getBleName() + " otaFactory.getBleUuid(): " + factory.getBleUuid());
                        // Type 1 matches RGB subs and type 0 matches warm/cool subs. Any other
                        // type matches nothing, so goMain receives null and returns. Because of
                        // the else-if chain, each factory fills at most one slot.
                        if (SjtyBleDevice.PRODUCT_TYPE == 1) {
                            // The first entry of each product sub wins.
                            if (otaFactory == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB)) {
                                otaFactory = factory;
                            } else if (otaFactoryMoniter == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB_MONITER)) {
                                otaFactoryMoniter = factory;
                            } else if (otaFactoryRL == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_RGB_RL)) {
                                otaFactoryRL = factory;
                            }
                            // For type 1 the loop stops once the main and monitor entries are
                            // found. An RL entry is kept only if it appears before both. Type 0
                            // waits for all three.
                            if (otaFactoryMoniter != null && otaFactory != null) {
                                break;
                            }
                        } else if (SjtyBleDevice.PRODUCT_TYPE == 0) {
                            if (otaFactory == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL)) {
                                otaFactory = factory;
                            } else if (otaFactoryMoniter == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL_MONITER)) {
                                otaFactoryMoniter = factory;
                            } else if (otaFactoryRL == null && factory.getProductSub().equals(SjtyBleDevice.PRODUCT_SUB_WARM_COOL_RL)) {
                                otaFactoryRL = factory;
                            }
                            if (otaFactoryMoniter != null && otaFactory != null && otaFactoryRL != null) {
                                break;
                            }
                        }
                    }
                }
                Log.e(TAG, "===requestSuccessBack:" + "otaFactory: " + (otaFactory == null ? null : otaFactory.getProductSub()) + " otaFactoryMoniter: " + (otaFactoryMoniter == null ? null : otaFactoryMoniter.getProductSub()) + " otaFactoryRL: " + (otaFactoryRL == null ? null : otaFactoryRL.getProductSub()));
                // The main entry is passed even when null, because goMain returns at once for
                // null. The other two are passed only when found.
                goMain(context, otaFactory, netOtaCallBack);
                if (otaFactoryMoniter != null) {
                    goMain(context, otaFactoryMoniter, netOtaCallBack);
                }
                if (otaFactoryRL != null) {
                    goMain(context, otaFactoryRL, netOtaCallBack);
                }

            }
        });
    }

    /**
     * 接口查询最新升级文件信息
     */
    static void goMain(Context context, OtaFactory otaFactory, NetOtaCallBack netOtaCallBack) {
        // goMain runs its validation steps in order and each one returns early. A null entry, no
        // usable BLE identifier, or a factory other than BK/JL all end the lookup with no
        // callback.
        if (otaFactory == null) {
            return;
        }
        // UUID格式不正确时清空
        try {
            // UUID.fromString throws for a malformed string and for null. Either way the UUID is
            // cleared, so the identifier check below treats it as missing.
            UUID.fromString(otaFactory.getBleUuid());
        } catch (Exception e) {
            otaFactory.setBleUuid(null);
        }
        Log.e(TAG, "===goMain:" + "otaFactory: " + otaFactory.getProductSub());
        Log.e(TAG, "===goMain:" + "otaFactory.getBleName() == null: " + (otaFactory.getBleName() == null));
        Log.e(TAG, "===goMain:" + "otaFactory.getBleUuid() == null: " + (otaFactory.getBleUuid() == null));

        // At least one identifier must be usable: a non-blank BLE name or a non-blank, well-formed
        // UUID.
        if ((otaFactory.getBleName() == null || otaFactory.getBleName().trim().isEmpty()) && (otaFactory.getBleUuid() == null || otaFactory.getBleUuid().trim().isEmpty())) {
            Log.e(TAG, "===goMain: 数据异常");
            return;
        }
        // The factory is compared case-insensitively, so 'BK', 'bk', 'JL' and 'jl' pass.
        if (!("bk".equals(otaFactory.getFactory().toLowerCase()) || "jl".equals(otaFactory.getFactory().toLowerCase()))) {
            Log.e(TAG, "===goMain: 暂时只支持BK和JL蓝牙升级 ");
            return;
        }
        NetDataOta netDataOta = new NetDataOta();

        netDataOta.lastVersion(otaFactory.getProductSub(), new AbsRequestBack<JsonElement>(false) {
            @Override
            public void requestFailAlway(String s) {
                super.requestFailAlway(s);
                Log.e(TAG, "===goMain requestFailAlway: " + s);
            }

            @Override
            public void requestSuccessBack(JsonElement data) {
                super.requestSuccessBack(data);
                OtaFile otaFile = ReBean.getBean(data, OtaFile.class);
                // A response that yields no bean means no upgrade file exists for this product
                // sub.
                if (otaFile == null) {
                    Log.e(TAG, "===goMain requestSuccessBack: 暂无升级文件");
                    return;
                }
                Log.e(TAG, "===requestSuccessBack:" + "获取升级文件和信息成功" + ":ProductSub: " + otaFile.getProductSub() + " VersionName: " + otaFile.getVersionName() + " VersionNo: " + otaFile.getVersionNo());

                // The entry is updated in place, so the callback receiver gets the file name and
                // url along with it.
                otaFactory.setFileName(otaFile.getFileName());
                otaFactory.setFileUrl(otaFile.getFileUrl());

                // A cached file with the same name counts as already downloaded. The download is
                // then skipped and the callback fires at once on this response thread.
                File file = new File(context.getCacheDir(), otaFile.getFileName());
                // This rejects server file names that would resolve outside the cache directory.
                // DownloadUtil repeats the same check before writing.
                if (!isInsideDir(context.getCacheDir(), file)) {
                    Log.e(TAG, "===goMain requestSuccessBack: 文件名异常");
                    return;
                }
                if (file.exists()) {
                    if (netOtaCallBack != null) {
                        netOtaCallBack.back(otaFactory);
                    }
                } else {
                    // The full URL is FILE_BASE_URL followed by the relative fileUrl. The file
                    // lands in the cache directory with the header prefix written by DownloadUtil,
                    // and success is reported on OkHttp's thread.
                    DownloadUtil.get().download(LocationData.getFILE_BASE_URL() + otaFile.getFileUrl(), context.getCacheDir().getAbsolutePath(), otaFile.getFileName(), new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            if (netOtaCallBack != null) {
                                netOtaCallBack.back(otaFactory);
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "goMain onDownloadFailed: 文件下载失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Canonical paths resolve '..' and links before comparing. The appended separator keeps
     * '/cache2/x' from counting as inside '/cache'. An IOException during resolution counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public interface NetOtaCallBack {
        void back(OtaFactory otaFactory);
    }
}
