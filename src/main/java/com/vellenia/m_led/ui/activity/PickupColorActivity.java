/*
 * Picks a color either from the centre pixel of the live camera preview or from a touched point on
 * an album image, shows its hue and saturation, and sends them to every selected connected BLE
 * light; a seek bar sends brightness to the same lights. Two flags coordinate the modes: isCamera
 * says whether the camera or an album image is the source, and isPick says whether the camera is
 * open and picking right now. The album launcher's result drives the switch to image mode, and a
 * cancelled or empty result falls back to camera mode when camera permission is held. Colour sends
 * are limited to one per 80 ms and brightness sends to one per 100 ms while dragging.
 */
package com.vellenia.m_led.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.blelibrary.base.impl.BaseDevice;
import com.vellenia.m_led.App;
import com.vellenia.m_led.R;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.camera.Camera2Helper;
import com.vellenia.m_led.camera.ImageHelper;
import com.vellenia.m_led.databinding.ActivityPickupColorBinding;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.utils.ToastUtils;
import com.vellenia.m_led.widgets.BitmapColorView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 取色
 */
public class PickupColorActivity extends BaseActivity{
    private static final String TAG = "PickupColorActivity";
    /**
     * True while the camera is open for picking; the Sure button clears it to freeze the colour,
     * and opening the album clears it too.
     */
    private boolean isPick;

    private Bitmap mBitmap;
    /**
     * Reused output buffer for Color.colorToHSV: index 0 is hue in degrees from 0 up to 360, index
     * 1 is saturation from 0 to 1. Both the camera listener and the touch listener write into it.
     */
    private final float mHsv[] = new float[3];

    private Camera2Helper mCamera2Helper;

    private ActivityPickupColorBinding mColorBinding;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must be registered in onCreate, because the activity result API rejects registration once
     * the activity has started.
     */
    private ActivityResultLauncher<Intent> launcher;

    /**
     * Time of the last brightness send, used for the 100 ms limit; onStopTrackingTouch resets it
     * to 0.
     */
    private long mLastSendTime;
    /**
     * Set only between the start and end of a user drag, so setProgress calls from code (as in
     * onStart) never send brightness.
     */
    private boolean isTouchScroll;
    /**
     * Time of the last HSL send, used for the 80 ms limit in sendHSL.
     */
    private long mLastTime;

    /**
     * True when the camera is the colour source, false after an album image has been returned.
     */
    private boolean isCamera;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColorBinding = ActivityPickupColorBinding.inflate(getLayoutInflater());
        setContentView(mColorBinding.getRoot());
        //获取图片
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Log.e(TAG, "===onActivityResult: " + result.getResultCode());
                        // Only an OK result with data switches to image mode; every other outcome
                        // tries to return to the camera.
                        if (result.getResultCode() == Activity.RESULT_OK) {//回调成功
                            Intent intent = result.getData();
                            if (intent != null) {
                                // Image mode hides the Sure button and resets its label and
                                // selected state, so the next return to camera mode starts in
                                // picking state.
                                isCamera = false;
                                mColorBinding.tvSure.setText(getResources().getString(R.string.sure));
                                mColorBinding.tvSure.setSelected(false);
                                mColorBinding.tvSure.setVisibility(View.INVISIBLE);
                                //开始显示图片
                                //4.4以后的系统版本，选择相册图片用这个方法进行解析
                                handleImageOnKitKat(intent);
                            }else {
                                // The picker returned OK but with no data, so this shows a toast
                                // and falls back to camera mode just like a cancel.
                                ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.error_getting_picture));
                                if (XXPermissions.isGranted(PickupColorActivity.this , Permission.CAMERA)){
                                    isCamera = true;
                                    mColorBinding.tvSure.setVisibility(View.VISIBLE);
                                    mColorBinding.aftvPreview.setVisibility(View.VISIBLE);
                                    mColorBinding.ivImage.setBitmap(null);
                                    // A selected Sure button means the colour was frozen, so the
                                    // camera stays closed until the user taps Recolor.
                                    if (!mColorBinding.tvSure.isSelected()) {
                                        isPick = true;
                                        mCamera2Helper.openCamera();
                                    }
                                }

                            }

                        }else if (result.getResultCode() == Activity.RESULT_CANCELED){
                            //取消操作
                            if (XXPermissions.isGranted(PickupColorActivity.this , Permission.CAMERA)){
                                isCamera = true;
                                mColorBinding.tvSure.setVisibility(View.VISIBLE);
                                mColorBinding.aftvPreview.setVisibility(View.VISIBLE);
                                mColorBinding.ivImage.setBitmap(null);
                                if (!mColorBinding.tvSure.isSelected()) {
                                    isPick = true;
                                    mCamera2Helper.openCamera();
                                }
                            }
                        }
                    }
                });


        // Starts in camera mode but not picking; isPick becomes true only where openCamera is
        // actually called.
        isPick = false;
        isCamera = true;
        initView();
        initListener();
        if (XXPermissions.isGranted(this , Permission.CAMERA)){
            // This runs on the main looper after 100 ms. It opens the camera only if the helper
            // still reports canOpenCamera() and no album image has switched the mode in the
            // meantime.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "===onStart: " + mCamera2Helper.canOpenCamera());
                    if (mCamera2Helper.canOpenCamera()){
                        if (isCamera) {
                            isPick = true;
                            mColorBinding.ivImage.setBitmap(null);
                            mCamera2Helper.openCamera();
                        }
                    }
                }
            },100);
        }else {
            // Without camera permission, the camera is opened from the grant callback instead of
            // the delayed post.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // isCamera is checked again because the user may have switched to
                                // the album while the permission dialog was shown.
                                if (mCamera2Helper.canOpenCamera() && isCamera) {
                                    isPick = true;
                                    mColorBinding.ivImage.setBitmap(null);
                                    mCamera2Helper.openCamera();
                                }
                            }else {
                                ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.getInstance(App.getInstance()).showToast(getResources().getString(R.string.tips_deny_permission));
                        }
                    });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restores the slider from the shared static brightness. The label shows progress + 1, so
        // a progress of 49 reads "50%". No send happens because isTouchScroll is false.
        mColorBinding.sbBrightness.setProgress(Base.LIGHT_BRIGHTNESS);
        String brightness = getResources().getString(R.string.brightness) + " " + (Base.LIGHT_BRIGHTNESS + 1) + "%";
        mColorBinding.tvBrightnessValue.setText(brightness);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void finish() {
        // The camera is closed here rather than in onPause, so both the back row and any other
        // caller of finish() release it.
        super.finish();
        if (mCamera2Helper != null) {
            mCamera2Helper.closeCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the result callback that was registered in onCreate.
        launcher.unregister();
    }

    private void initView(){
        // The listener removes itself on its first pre-draw pass and returns true so that the
        // frame is still drawn; it does nothing else.
        mColorBinding.aftvPreview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mColorBinding.aftvPreview.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // The helper renders into aftvPreview and reports captured frames through the listener set
        // below.
        mCamera2Helper = new Camera2Helper(this, mColorBinding.aftvPreview);

        mCamera2Helper.setImageColorListener(new Camera2Helper.ImageColorListener() {
            @Override
            public void imgByte(byte[] data) {
                // Decodes the frame bytes and samples the exact centre pixel; for example, a
                // 640×480 frame is sampled at (320, 240).
                mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                int height = mBitmap.getHeight();
                int width = mBitmap.getWidth();
                int colorNumber = mBitmap.getPixel(width / 2, height / 2);

                Color.colorToHSV(colorNumber, mHsv);
                ImageHelper.calculateColorTemperature(Color.red(colorNumber), Color.green(colorNumber), Color.blue(colorNumber));

                // The hue is truncated to whole degrees (0–359) and the saturation becomes a whole
                // percentage, so 0.756 becomes 75.
                int h = (int) mHsv[0];
                int s = (int) (mHsv[1] * 100);

                // Posting to a view runs the label update and the send on the main thread,
                // whichever thread delivered the frame.
                mColorBinding.tvHue.post(new Runnable() {
                    @Override
                    public void run() {
                        mColorBinding.tvHue.setText(h + "");
                        mColorBinding.tvSaturation.setText(s + "%");
                        sendHSL(h, s);
                    }
                });
            }

        });

        // Fires with the colour under the user's touch point on the album image, and goes through
        // the same HSV conversion and send as the camera path.
        mColorBinding.ivImage.setPointChangeListener(new BitmapColorView.OnPointChangeListener() {
            @Override
            public void onChange(int color) {
                Color.colorToHSV(color,mHsv);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);

                int h = (int) mHsv[0];
                int s = (int) (mHsv[1] * 100);
                mColorBinding.tvHue.setText(h + "");
                mColorBinding.tvSaturation.setText(s + "%");
                Log.e(TAG, "===onChange:red: " + red +" green: " + green + " blue: " + blue);
                sendHSL(h, s);
            }
        });
    }

    private void initListener() {
        //取消
        mColorBinding.clBack.setOnClickListener(view -> finish());

        //拍照，从相机模式
        mColorBinding.ivCamera.setOnClickListener(view -> {

            // Acts only from image mode with the camera idle; in camera mode the Sure button
            // handles reopening instead.
            if(mCamera2Helper.canOpenCamera() && !isCamera && !isPick){
                mColorBinding.tvSure.setVisibility(View.VISIBLE);
                isCamera = true;
                mColorBinding.aftvPreview.setVisibility(View.VISIBLE);
                mColorBinding.ivImage.setBitmap(null);
                isPick = true;
                mCamera2Helper.openCamera();
            }
        });

        //打开相册，从图片模式
        mColorBinding.ivAlbum.setOnClickListener(view -> {
            // With storage permission held, the preview is hidden and the camera closed before the
            // system picker opens, so the camera stays closed while the picker is shown.
            if (XXPermissions.isGranted(PickupColorActivity.this , Permission.READ_EXTERNAL_STORAGE)) {
                if (isPick) {
                    isPick = false;
                }
                mColorBinding.aftvPreview.setVisibility(View.INVISIBLE);
                // Closing here stops camera frames from overwriting the colour taken from the
                // album image.
                mCamera2Helper.closeCamera();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                launcher.launch(intent);
            }else {
                XXPermissions.with(this)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            // This runs the same album-launch steps as above, once storage
                            // permission has been granted.
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    if (isPick) {
                                        isPick = false;
                                    }
                                    mColorBinding.aftvPreview.setVisibility(View.INVISIBLE);
                                    mCamera2Helper.closeCamera();
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    launcher.launch(intent);

                                }
                            }
                        });

            }
        });

        //亮度修改
        mColorBinding.sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brightness is sent as progress + 1, so a progress of 0 sends 1 and the device
                // never gets 0.
                if (isTouchScroll) {
                    Log.e(TAG, "===onProgressChanged: " + (progress + 1));
                    Base.LIGHT_BRIGHTNESS = progress;
                    String brightness = getResources().getString(R.string.brightness) + " " + (progress + 1)+"%";
                    mColorBinding.tvBrightnessValue.setText(brightness);
                    //发送手机亮度给灯
                    if ((System.currentTimeMillis() - mLastSendTime) > 100) {
                        mLastSendTime = System.currentTimeMillis();
                        sendBrightness(progress + 1);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (isTouchScroll) {
                    // Resetting the timer and sending unconditionally makes sure the final slider
                    // position reaches the lights, even if it was throttled during the drag.
                    mLastSendTime = 0;
                    isTouchScroll = false;
                    Base.LIGHT_BRIGHTNESS = progress;
                    String brightness = getResources().getString(R.string.brightness) + " " + (progress + 1)+"%";
                    mColorBinding.tvBrightnessValue.setText(brightness);
                    sendBrightness(progress + 1);
                }
            }
        });

        //确定 / 重新取色
        mColorBinding.tvSure.setOnClickListener(view -> {
            // The button toggles only in camera mode. While picking, it freezes the last colour by
            // closing the camera and relabels itself Recolor; otherwise it reopens the camera and
            // resets its label to Sure.
            if(mCamera2Helper.canOpenCamera() && isCamera){
                if (isPick) {
                    mColorBinding.tvSure.setSelected(true);
                    mColorBinding.tvSure.setText(getResources().getString(R.string.recolor));
                    isPick =false;
                    mCamera2Helper.closeCamera();

                }else {
                    mColorBinding.tvSure.setSelected(false);
                    mColorBinding.tvSure.setText(getResources().getString(R.string.sure));
                    mColorBinding.aftvPreview.setVisibility(View.VISIBLE);
                    mColorBinding.ivImage.setBitmap(null);
                    isPick = true;
                    mCamera2Helper.openCamera();
                }
            }
        });
    }

    /**
     * 发送亮度
     */
    private void sendBrightness(int brightness) {
        Log.e(TAG, "===sendBrightness: " + brightness);
        // Each connected device is cast to SjtyBleDevice, and only the selected ones get the
        // value. A null or empty collection sends nothing.
        Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
        if (allConnectDevice != null && allConnectDevice.size() > 0) {
            Iterator<BaseDevice> iterator = allConnectDevice.iterator();
            while (iterator.hasNext()) {
                SjtyBleDevice device = (SjtyBleDevice) iterator.next();
                if (device.isSelect()) {
                    device.setLightBrightness(brightness,null);
                }
            }
        }
    }

    /**
     * 4.4及以上系统使用这个方法处理图片
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        //判断是否是"document"类型的uri,如果是就通过document id处理,不是就普通方式处理
        if (DocumentsContract.isDocumentUri(this, uri)) {
            //如果是documnet类型的uri,则通过documentId处理
            String docId = DocumentsContract.getDocumentId(uri);
            // A media document id looks like "image:123", so the part after the colon is the row
            // id, which gives the selection "_id=123".
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                //解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads document id is a number, or "raw:" and the file's path. Any other id
                // leaves the path null, which ends in the failure toast.
                if (docId.startsWith("raw:")) {
                    // Strips the 4-character "raw:" prefix, so "raw:/storage/x.jpg" becomes
                    // "/storage/x.jpg".
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    // A numeric id is appended to the public downloads URI and resolved through
                    // the same DATA-column query.
                    Uri contentUrl = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath =getImagePath(contentUrl, null);
                }
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // An id like "primary:DCIM/a.jpg" maps to the external storage directory plus
                // "/DCIM/a.jpg"; ids for any other volume leave the path null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    imagePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果不是document类型的uri，则用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        Log.e(TAG, "===handleImageOnKitKat: " + imagePath);
        //根据图片路径显示图片
        displayImage(imagePath);
    }

    /**
     * 4.4以下系统使用这个方法处理图片
     */
    private void handleImageBeforeKitKat(Intent data) {
        // Resolves every URI by a direct query, without the document-id handling in
        // handleImageOnKitKat.
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * 通过uri和selection来获取真实的图片路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first row of the query, or null if there is no cursor, no
        // rows, or no such column; the cursor is closed whenever one was returned.
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0)
                    path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Description 根据图片地址显示图片
     */
    private void displayImage(String imagePath) {
        // A null path ends in the failure toast. A path that BitmapFactory cannot decode yields a
        // null bitmap, which is still passed to the view.
        if (imagePath != null) {
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            mColorBinding.ivImage.setBitmap(bm);
        } else {
            Toast.makeText(this, getResources().getString(R.string.failed_to_get_photo_album_pictures), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回给设备HSL
     */
    private void sendHSL(int h, int s) {
        // Sends that arrive within 80 ms of the previous one are dropped, not queued. For example,
        // with frames at 0, 30, 60 and 90 ms, only those at 0 and 90 are sent, so the last colour
        // in a quick burst may never go out.
        if ((System.currentTimeMillis() - mLastTime) > 80) {
            mLastTime = System.currentTimeMillis();
            Collection<BaseDevice> allConnectDevice = DeviceConnectedBus.getInstance(App.getInstance()).getAllConnectDevice();
            if (allConnectDevice != null && allConnectDevice.size() > 0) {
                Iterator<BaseDevice> iterator = allConnectDevice.iterator();
                while (iterator.hasNext()) {
                    SjtyBleDevice device = (SjtyBleDevice) iterator.next();
                    if (device.isSelect()) {
                        device.setHSL(h, s,null);
                    }
                }
            }
        }
    }

}
