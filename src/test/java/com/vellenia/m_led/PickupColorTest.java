/*
 * Checks that the colour pick-up screen sends the colour it finds to a connected lamp. setUp adds
 * a back camera to the CameraManager shadow, opens the full-colour home, and links and selects one
 * lamp. On the camera side, shoot encodes a solid-colour JPEG into the static frame and posts a
 * canvas to the reader's surface, and ShadowJpegImage makes every image the reader yields wrap
 * those bytes. On the gallery side, Gallery is registered under the media authority and answers
 * any query with one row pointing at a temporary PNG. Results are read from the hue and saturation
 * labels, from the reader field (null while the camera is closed), and from the lamp's hue,
 * saturation and F4 frames.
 */
package com.vellenia.m_led;

import static com.vellenia.m_led.StartTest.startNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.vellenia.m_led.ui.activity.PickupColorActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.widgets.BitmapColorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The colour picked from the camera's frames or from a picture goes to the lamp as F4. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickupColorTest.ShadowJpegImage.class)
public class PickupColorTest {
    /**
     * Shared by shoot and the shadow: shoot writes the JPEG here before triggering a frame, and
     * nativeCreatePlanes wraps whatever it holds at that moment.
     */
    static byte[] frame;

    /** The camera's side: each image the reader takes holds the current JPEG frame. */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * The real SurfaceImage this shadow belongs to; it is passed as the outer instance when
         * the inner SurfacePlane class is constructed.
         */
        @RealObject Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception {
            // Replaces native plane creation by building one SurfacePlane through its hidden
            // constructor, with both int arguments set to 0, so the first plane's buffer holds the
            // JPEG bytes. A JPEG image has a single plane, which is why the array has length 1.
            Class<?> plane = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> c = plane.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            c.setAccessible(true);
            Object planes = Array.newInstance(plane, 1);
            Array.set(planes, 0, c.newInstance(image, 0, 0, ByteBuffer.wrap(frame)));
            return planes;
        }
    }

    /** The gallery's side: a MediaStore row whose _data is the picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered. Every query returns it as the _data
         * column of row 7, whatever the URI, projection or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data"});
            c.addRow(new Object[]{7, path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG, matching the file the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Linked and selected in setUp, so every colour the screen sends reaches this lamp.
     */
    private Lamp lamp;
    private RGBHomeActivity home;

    @Before
    public void setUp() {
        Host.phone();
        // The back-facing camera with id 0 is registered before the home opens, so it is already
        // there when the pick-up screen looks for one.
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", cc);
        home = Host.home(R.id.cl_full_color).get();
        lamp = new Lamp("MLED_OLED", "AA:BB:CC:DD:EE:01");
        Host.connectAndSelect(home, lamp);
    }

    /** The pick-up screen opens from the home grid and its preview gets its surface. */
    private PickupColorActivity open() {
        home.findViewById(R.id.cl_pickup_color).performClick();
        PickupColorActivity a = startNext(home, PickupColorActivity.class);
        // The main looper's clock is moved forward 100 ms so that work the new screen posts with a
        // delay has run before the preview is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextureView tv = a.findViewById(R.id.aftv_preview);
        // No surface texture appears by itself here, so one is attached by hand, and the screen's
        // listener is told it is available at 640x480, as the system would do.
        SurfaceTexture st = new SurfaceTexture(false);
        tv.setSurfaceTexture(st);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, 640, 480);
        Host.idle();
        return a;
    }

    /** The camera's frame reader; null while the camera is closed. */
    private static ImageReader reader(PickupColorActivity a) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(a, "mCamera2Helper"), "mImageReader");
    }

    /** The camera delivers one frame of this colour (after the screen's 80 ms send window). */
    private static void shoot(PickupColorActivity a, int rgb) throws Exception {
        // A 64x48 image of one colour makes any sample point, the centre included, read the same
        // RGB apart from JPEG drift.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        frame = out.toByteArray();
        // A real 100 ms pause, longer than the 80 ms window, so the screen's last send cannot hold
        // this frame back.
        Thread.sleep(100);
        Surface s = reader(a).getSurface();
        // Locking and posting an empty canvas on the reader's surface queues a new image for the
        // screen, and through the shadow its plane holds frame.
        s.unlockCanvasAndPost(s.lockCanvas(null));
        Host.idle();
    }

    /** The user answers the permission request the screen made. */
    private static void answer(PickupColorActivity a, String permission, int result) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // The request must name exactly this one permission, so a screen that asks for more at
        // once fails here.
        assertArrayEquals(new String[]{permission}, req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is also recorded in the application shadow so that later permission checks
            // agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        Host.idle();
    }

    /** The album button opens the picture picker; it is answered with this result. */
    private static void pick(PickupColorActivity a, int resultCode, Intent data) {
        a.findViewById(R.id.iv_album).performClick();
        pickerAnswers(a, resultCode, data);
    }

    private static void pickerAnswers(PickupColorActivity a, int resultCode, Intent data) {
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The picker must be a GET_CONTENT request for any image, and the camera must already be
        // closed when it opens.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertNull(reader(a));
        shadowOf(a).receiveResult(picker.intent, resultCode, data);
        Host.idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraFrameSendsItsCentreColourSureFreezesRecolorResumes() throws Exception {
        // Both permissions are granted up front, so neither the camera nor the album asks for one
        // in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PickupColorActivity a = open();
        // 0x3366CC is R 51, G 102, B 204: the maximum is blue and the spread is 153, so hue = 240
        // + 60 * (51 - 102) / 153 = 220 and saturation = 153 / 204 = 75 %. JPEG compression shifts
        // the hue by one, to 219.
        shoot(a, 0x3366CC);
        assertEquals("219", text(a, R.id.tv_hue));   // 220 degrees, 75 %, after JPEG
        assertEquals("75%", text(a, R.id.tv_saturation));
        assertEquals(219, lamp.hue);
        assertEquals(75, lamp.saturation);

        View sure = a.findViewById(R.id.tv_sure);
        // Sure freezes the colour: the label changes to recolor and the camera closes.
        sure.performClick();
        assertEquals(a.getString(R.string.recolor), text(a, R.id.tv_sure));
        assertNull(reader(a));
        // A second tap resumes. The label and selected state go back, and a red frame gives hue 0
        // and 100 %, because its minimum channel is 0.
        sure.performClick();
        Host.idle();
        assertEquals(a.getString(R.string.sure), text(a, R.id.tv_sure));
        assertFalse(sure.isSelected());
        shoot(a, 0xFF0000);
        assertEquals(0, lamp.hue);
        assertEquals(100, lamp.saturation);

        // after that resume, cancelling the picker goes back to the live camera
        pick(a, Activity.RESULT_CANCELED, null);
        assertNotNull(reader(a));
        // Counting F4 frames before and after shows exactly one send for one frame; pure green
        // 0x00CC00 gives hue 120.
        int sent = lamp.frames("F4").size();
        shoot(a, 0x00CC00);
        assertEquals(sent + 1, lamp.frames("F4").size());
        assertEquals(120, lamp.hue);

        // Back finishes the screen and closes the camera.
        a.findViewById(R.id.cl_back).performClick();
        assertTrue(a.isFinishing());
        assertNull(reader(a));
    }

    @Test
    public void pictureSendsItsCentreThenTheTouchedColour() throws Exception {
        // Only the camera is granted, so the album tap must ask for storage first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PickupColorActivity a = open();
        // a picture as wide as the view (left half red, right half blue), shown unscaled
        View image = a.findViewById(R.id.iv_image);
        // The picture is as wide as the view and half as tall. Its centre column x = w/2 fails x <
        // w/2, so the centre is 0x3366CC, while a touch at w/4 lands on red.
        int w = image.getWidth(), h = image.getHeight() / 2;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, x < w / 2 ? 0xFF0000 : 0x3366CC);
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(img, "png", file);
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        // the storage permission is asked first; granted, the picker opens; it returns nothing
        a.findViewById(R.id.iv_album).performClick();
        answer(a, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // A RESULT_OK with no data counts as failure: the error toast shows and the camera is
        // reopened.
        pickerAnswers(a, Activity.RESULT_OK, null);
        assertEquals(a.getString(R.string.error_getting_picture), ShadowToast.getTextOfLatestToast());
        assertNotNull(reader(a));

        pick(a, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // In picture mode the confirm button is hidden. A PNG is lossless, so the hue is exactly
        // 220, not the 219 seen after JPEG.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_sure).getVisibility());
        assertEquals("220", text(a, R.id.tv_hue));
        assertEquals(220, lamp.hue);
        assertEquals(75, lamp.saturation);

        Thread.sleep(100);
        // A touch at a quarter of the width and half the view height hits the red half, so the
        // result is hue 0 and 100 %.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 4f, image.getHeight() / 2f, 0));
        assertEquals("0", text(a, R.id.tv_hue));
        assertEquals("100%", text(a, R.id.tv_saturation));
        assertEquals(0, lamp.hue);
        assertEquals(100, lamp.saturation);

        // the same picture from the Downloads provider, whose document id holds its path
        String downloads = "com.android.providers.downloads.documents";
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "DownloadStorageProvider";
        // DocumentsContract accepts an authority as a document provider only when a provider
        // answers its PROVIDER_INTERFACE filter, so the Downloads provider is registered with that
        // filter. Its document id is raw: followed by the file path, and the same centre hue must
        // come back.
        shadowOf(a.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(a.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        pick(a, Activity.RESULT_OK, new Intent().setData(DocumentsContract.buildDocumentUri(downloads, "raw:" + file.getPath())));
        assertEquals("220", text(a, R.id.tv_hue));

        // a picture set before the view has its size shows once it has one
        BitmapColorView early = new BitmapColorView(a);
        int[] picked = {0};
        early.setPointChangeListener(c -> picked[0] = c);
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(0xFF3366CC);
        early.setBitmap(blue);
        early.layout(0, 0, 40, 40);
        assertEquals(0xFF3366CC, picked[0]);

        // The camera button returns to live mode with the confirm button visible again.
        a.findViewById(R.id.iv_camera).performClick();
        Host.idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sure).getVisibility());
        assertNotNull(reader(a));

        // a picture, then the picker cancelled: the live camera comes back with its confirm button
        pick(a, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        pick(a, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sure).getVisibility());
    }

    @Test
    public void refusedCameraShowsTheToast() {
        // With no permission granted, opening the screen requests the camera permission. Refusing
        // it shows the toast, leaves the camera closed and sends no F4.
        PickupColorActivity a = open();
        answer(a, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(a.getString(R.string.tips_deny_permission), ShadowToast.getTextOfLatestToast());
        assertNull(reader(a));
        assertNull(lamp.last("F4"));
    }
}
