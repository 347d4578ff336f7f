/*
 * Downloads an OTA firmware file with OkHttp and writes it into a given directory, prefixed by the
 * header bytes from OtaFileUtil.getObscure(). get() lazily creates one shared instance that owns
 * one OkHttpClient. download() enqueues an asynchronous call, so the listener callbacks run on
 * OkHttp's background thread, not on the caller's thread. The listener hears progress after each
 * chunk, then success with the written file, or a failure.
 */
package com.vellenia.m_led.utils;

import android.util.Log;

import com.vellenia.bkota_3435.OtaFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OTA升级的文件下载
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * The shared instance is created on the first call, and later calls return that same instance
     * and client.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的目录
     * @param fileName 下载文件的文件名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, String fileName, final OnDownloadListener listener) {
        // Request.Builder.url throws on a malformed URL here, before any listener callback can
        // run.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream output = null;
                byte[] buf = new byte[2048];
                int len = 0;
                // A missing save directory is created first. If creation fails, opening the output
                // stream below throws, and that error goes to onDownloadFailed.
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, fileName);
                try {
                    // The canonical-path check rejects file names that resolve outside saveDir,
                    // such as ones with '..' segments. The trailing separator keeps a sibling like
                    // '/cache2/x' from matching '/cache'.
                    String dirPath = dir.getCanonicalPath() + File.separator;
                    if (!file.getCanonicalPath().startsWith(dirPath)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // An error status carries an error page, not the firmware.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    Log.e("onResponse", "===onResponse: " + total);
                    output = new FileOutputStream(file);

                    // 先写入自定义的头信息，再写入下载的数据
                    byte[] headerData = OtaFileUtil.getObscure();
                    output.write(headerData, 0, headerData.length);

                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        output.write(buf, 0, len);
                        sum += len;
                        // Progress is the percentage of body bytes read, not counting the header.
                        // For a 4096-byte body, one 2048-byte read gives (int)(2048/4096*100)=50,
                        // and the second read gives 100.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载进度
                        listener.onDownloading(progress);
                    }
                    output.flush();
                    // Reported only after the whole body is written and flushed. Path, status,
                    // stream or write errors go to onDownloadFailed instead.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    Log.e("TAG", "===onResponse: " + e);
                    // 下载失败
                    listener.onDownloadFailed(e);
                } finally {
                    // Both streams are closed whether the download succeeds or fails. A close
                    // error is only printed and does not change the result already reported.
                    try {
                        if (is != null)
                            is.close();
                        if (output != null)
                            output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
