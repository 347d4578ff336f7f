/*
 * Opens one camera, preferring a back-facing one, and sends its output both to a TextureView
 * preview and to a JPEG ImageReader whose bytes go to the listener. openCamera and the
 * surface-available callback both call startCamera. It opens the device only when preview is
 * requested, no open is pending, no device is held, the surface exists and permission is granted.
 * onOpened then runs startPreview, which builds both output surfaces, the session and a repeating
 * request. release closes session, device, reader and surface; it leaves isOpen alone, so a new
 * surface restarts a camera that is still requested.
 */
package com.vellenia.m_led.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Back camera preview on a TextureView. While open, every frame also goes through a JPEG
 * ImageReader to ImageColorListener.imgByte. Camera callbacks and frames run on the main thread.
 */
public class Camera2Helper {
    private static final String TAG = "Camera2Helper";
    /**
     * Requested size for preview and frames; getFrameSize also falls back to it when no JPEG sizes
     * are listed or the lookup fails.
     */
    private static final Size FRAME_SIZE = new Size(640, 480);

    private final Activity mActivity;
    private final TextureView mTextureView;
    private final CameraManager mCameraManager;
    /**
     * Every camera, session and reader callback is posted through this main-looper handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageColorListener mImageColorListener;
    /**
     * Filled by getCameraId on the first successful lookup; stays null while no camera is listed
     * or access fails.
     */
    private String mCameraId;
    // isOpen: asked to preview (openCamera until closeCamera); isOpening: openCamera pending
    private boolean isOpen;
    private boolean isOpening;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private Surface mPreviewSurface;

    public interface ImageColorListener {
        void imgByte(byte[] data);
    }

    public Camera2Helper(Activity activity, TextureView textureView) {
        mActivity = activity;
        mTextureView = textureView;
        mCameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // This listener lets a start wait for the surface: openCamera called before the surface
        // exists only sets isOpen, and onSurfaceTextureAvailable completes the start.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                startCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Still open: a new surface starts the camera again.
                release();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setImageColorListener(ImageColorListener imageColorListener) {
        mImageColorListener = imageColorListener;
    }

    /** Whether the camera can be opened: there is a camera and CAMERA is granted. */
    public boolean canOpenCamera() {
        // getCameraId also fills mCameraId, which startCamera relies on because it passes
        // mCameraId straight to openCamera.
        return getCameraId() != null
                && mActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Starts preview and frames, now or as soon as the TextureView has its surface. */
    public void openCamera() {
        isOpen = true;
        startCamera();
    }

    /** Stops frames and releases camera, session and reader. */
    public void closeCamera() {
        isOpen = false;
        release();
    }

    private String getCameraId() {
        // The lookup runs until it finds an id; after that the cached id is reused. An empty list
        // or an access failure leaves it null, and the next call tries again.
        if (mCameraId == null) {
            try {
                String[] ids = mCameraManager.getCameraIdList();
                for (String id : ids) {
                    Integer facing = mCameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    // LENS_FACING may be absent, so the null check keeps the Integer from being
                    // unboxed while null.
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        mCameraId = id;
                        break;
                    }
                }
                // no back camera: take the first one
                if (mCameraId == null && ids.length > 0) {
                    mCameraId = ids[0];
                }
            } catch (CameraAccessException e) {
                Log.e(TAG, "getCameraId: " + e);
            }
        }
        return mCameraId;
    }

    private void startCamera() {
        // For example, openCamera followed by the surface-available callback before onOpened
        // returns here on isOpening instead of opening the device twice.
        if (!isOpen || isOpening || mCameraDevice != null || !mTextureView.isAvailable() || !canOpenCamera()) {
            return;
        }
        // Cleared in every StateCallback path and when openCamera throws, so a failed open leaves
        // startCamera able to try again.
        isOpening = true;
        try {
            mCameraManager.openCamera(mCameraId, mStateCallback, mHandler);
        } catch (CameraAccessException | SecurityException e) {
            isOpening = false;
            Log.e(TAG, "openCamera: " + e);
        }
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            isOpening = false;
            // Stored before the check so that release, if taken, closes this device.
            mCameraDevice = camera;
            // closed or surface gone while opening
            if (isOpen && mTextureView.isAvailable()) {
                startPreview(camera);
            } else {
                release();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            isOpening = false;
            // A callback for a device that is no longer current only closes that device and leaves
            // the current session and reader untouched.
            if (camera == mCameraDevice) {
                release();
            } else {
                camera.close();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Log.e(TAG, "camera error " + error);
            // An error is handled like a disconnect; the error code is only logged.
            onDisconnected(camera);
        }
    };

    @SuppressWarnings("deprecation")
    private void startPreview(CameraDevice camera) {
        Size size = getFrameSize();
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        // The preview buffer takes the same size as the reader, so both session outputs have equal
        // dimensions.
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        mPreviewSurface = new Surface(texture);
        // At most two images can be held at once; onImageAvailable closes each image it acquires,
        // which frees its slot.
        mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
        mImageReader.setOnImageAvailableListener(this::onImageAvailable, mHandler);
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // Both surfaces are targets of one request, so each repeating capture feeds the
            // preview and the reader together.
            builder.addTarget(mPreviewSurface);
            builder.addTarget(mImageReader.getSurface());
            camera.createCaptureSession(Arrays.asList(mPreviewSurface, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            // The device may have been released or replaced while the session was
                            // being configured; the new session is then closed instead of kept.
                            if (camera != mCameraDevice) {
                                session.close();
                                return;
                            }
                            mCaptureSession = session;
                            try {
                                // No capture callback is given; frames reach the app only through
                                // the reader listener.
                                session.setRepeatingRequest(builder.build(), null, mHandler);
                            } catch (CameraAccessException | IllegalStateException e) {
                                Log.e(TAG, "setRepeatingRequest: " + e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            Log.e(TAG, "onConfigureFailed");
                        }
                    }, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "startPreview: " + e);
            // Failure to build the request or session releases everything; isOpen stays true, so
            // the next surface-available callback tries again.
            release();
        }
    }

    /** 640x480 when offered, else the smallest JPEG size. */
    private Size getFrameSize() {
        try {
            StreamConfigurationMap map = mCameraManager.getCameraCharacteristics(mCameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
            if (sizes != null && sizes.length > 0) {
                List<Size> list = Arrays.asList(sizes);
                // Example: sizes {1920x1080, 640x480} give 640x480, since Size equality compares
                // width and height; sizes {1280x720, 800x600} give 800x600 (480000 pixels against
                // 921600). The pixel products are taken as long so they cannot overflow int.
                return list.contains(FRAME_SIZE) ? FRAME_SIZE : Collections.min(list,
                        (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight()));
            }
        } catch (CameraAccessException e) {
            Log.e(TAG, "getFrameSize: " + e);
        }
        // Also reached when the configuration map is absent or lists no JPEG sizes.
        return FRAME_SIZE;
    }

    private void onImageAvailable(ImageReader reader) {
        // Ignores a callback from a reader that release has already closed or that a later
        // startPreview has replaced.
        if (reader != mImageReader) {
            return;
        }
        // older frames are dropped
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            // After closeCamera a last frame is still closed in finally, but not handed on.
            if (isOpen && mImageColorListener != null) {
                // A JPEG image has a single plane holding the encoded bytes, so plane 0 is the
                // whole frame.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                // The bytes are copied into a new array because the buffer cannot be used once the
                // image is closed in finally.
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                mImageColorListener.imgByte(data);
            }
        } finally {
            image.close();
        }
    }

    private void release() {
        // Order is session, then device, then the reader and preview surface that the session
        // wrote to. Each field is nulled, so a second call does nothing and startCamera may open
        // again.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }
}
