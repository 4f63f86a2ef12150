/*
 * Robolectric tests that open the app through Start.open() and then drive MagnifierActivity by
 * clicking its views. They check view visibility, backgrounds and scale, the camera's parameters,
 * saved files, started intents and dialogs. The camera is read from the activity's private mCamera
 * field by reflection. The click helper idles the main looper so that work posted by a handler has
 * run before the asserts. Each test gets a fresh activity from the @Before method.
 */
package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MagnifierActivityTest {

    /**
     * The controller is kept so tests can drive lifecycle steps such as pause, resume, destroy and
     * window focus on the same activity.
     */
    private ActivityController<? extends Activity> controller;
    private MagnifierActivity activity;

    @Before
    public void openTheApp() throws ReflectiveOperationException {
        // open() resolves the launcher activity, registers the two button sounds with the media
        // shadow and hands textureView1 a surface, so the camera preview is already running here.
        controller = Start.open();
        // The cast fails with ClassCastException if the launcher intent resolves to any other
        // activity.
        activity = (MagnifierActivity) controller.get();
    }

    private Camera camera() throws ReflectiveOperationException {
        // The field is looked up by name, so renaming mCamera makes every camera assertion throw
        // NoSuchFieldException.
        Field camera = MagnifierActivity.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click posted to the main looper, such as showing a dialog,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertScale(float scale) {
        View preview = activity.findViewById(R.id.textureView1);
        // A delta of 0 demands exact equality; every scale these tests expect is a whole number.
        assertEquals(scale, preview.getScaleX(), 0);
        assertEquals(scale, preview.getScaleY(), 0);
    }

    private void assertBackground(int drawable, int id) {
        // The resource entry name is the failure message, and the check compares the resource id
        // the background drawable was created from.
        assertEquals(activity.getResources().getResourceEntryName(drawable), drawable,
                shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
    }

    private String flashMode() throws ReflectiveOperationException {
        // Parameters are fetched from the camera on each call, so the result reflects the latest
        // change.
        return camera().getParameters().getFlashMode();
    }

    private void giveThePhoneAFlash() {
        // The package manager reports no flash until this is called, and the torch test relies on
        // that default for its first step.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
            // The view's resource entry name is the failure message, so a failing loop names the
            // view that broke.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void opensFromTheLauncherWithItsControlsAndTheCameraPreview() throws ReflectiveOperationException {
        assertVisibility(View.VISIBLE, R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.orientation, R.id.seekBar, R.id.switch1, R.id.textureView1);
        assertVisibility(View.INVISIBLE, R.id.imageView, R.id.imageView3, R.id.flashoff);
        assertNotNull(activity.mp1);
        assertNotNull(activity.mp2);
        // The preview must be running once open() has supplied the surface.
        assertTrue(shadowOf(camera()).isPreviewing());
        Camera.Size size = camera().getParameters().getPreviewSize();
        View preview = activity.findViewById(R.id.textureView1);
        // textureView1 is sized to the camera's preview size, width to width and height to height.
        assertEquals(size.width, preview.getLayoutParams().width);
        assertEquals(size.height, preview.getLayoutParams().height);
    }

    /**
     * These views are expected visible again once a capture finishes; adView is included because
     * capture hides it.
     */
    private static final int[] CONTROLS = {R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.orientation, R.id.seekBar, R.id.switch1, R.id.textureView1, R.id.adView};

    @Test
    public void frozenPreviewIsSavedThenShownInPreviewActivity() {
        // No idle here, so the state during capture is checked before any delayed work runs.
        activity.findViewById(R.id.button5).performClick();
        assertVisibility(View.VISIBLE, R.id.imageView);
        assertVisibility(View.GONE, R.id.button, R.id.button5, R.id.seekBar, R.id.switch1, R.id.adView);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please Wait", shadowOf(wait).getMessage().toString());

        // Advancing the clock by three seconds runs the delayed save, the restore of the controls
        // and the start of PreviewActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File saved = new File(Environment.getExternalStorageDirectory(), ".My/IMG_.png");
        assertTrue(saved.length() > 0);
        // Decoded here so the test can compare pixels with what PreviewActivity shows.
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertVisibility(View.VISIBLE, CONTROLS);
        assertVisibility(View.INVISIBLE, R.id.imageView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());

        // setup() runs create, start and resume, so onCreate has already decoded the file.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImage)).getDrawable()).getBitmap();
        // sameAs compares dimensions, config and every pixel.
        assertTrue(shown.sameAs(image));
    }

    @Test
    public void photoIsSavedWithItsTimeAndScannedIntoTheGallery() {
        activity.findViewById(R.id.button7).performClick();
        // The shutter sound starts at once, before the looper is idled.
        assertTrue(activity.mp1.isPlaying());
        assertVisibility(View.VISIBLE, R.id.imageView);
        assertVisibility(View.GONE, R.id.button, R.id.button7, R.id.seekBar, R.id.switch1, R.id.adView);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // listFiles returns null if the folder was never created, and the next line then throws,
        // failing the test.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Real Magnifier").listFiles();
        assertEquals(1, saved.length);
        // The name must be IMG_, eight digits, an underscore, six digits and .png; the failure
        // message shows the actual name.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        assertTrue(saved[0].length() > 0);
        // The media scanner shadow records each path passed for scanning.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertVisibility(View.VISIBLE, CONTROLS);
        assertVisibility(View.INVISIBLE, R.id.imageView);
    }

    @Test
    public void torchTurnsOnAndOffWhereThePhoneHasAFlash() throws ReflectiveOperationException {
        // With no flash feature, the first press shows an error dialog and must leave the torch
        // off.
        click(R.id.button);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Your device doesn't support flash light!",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // Dismissed so that later presses are not checked against a dialog that is still showing.
        error.dismiss();

        giveThePhoneAFlash();
        click(R.id.button);
        // One press sets torch mode and the lit backgrounds; a second press sets flash mode off
        // and restores them.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertBackground(R.drawable.light_on, R.id.button);
        assertBackground(R.drawable.bg_mag_15_on, R.id.imageView3);
        click(R.id.button);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertBackground(R.drawable.light, R.id.button);
        assertBackground(R.drawable.bg_mag_15, R.id.imageView3);

        // Rotating first checks that the torch still turns on after the preview has been turned.
        click(R.id.orientation);
        click(R.id.button);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    }

    @Test
    public void focusStartsAutoFocus() throws ReflectiveOperationException {
        click(R.id.button2);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera().getParameters().getFocusMode());
        assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
    }

    @Test
    public void zoomInStepsTheScaleAndTheSeekBarAndCountsThePresses() {
        click(R.id.button3);
        click(R.id.button3);
        // Scale is seekBar progress plus one: two presses give progress 2 and scale 3.
        assertScale(3);
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
        // The press count is stored under your_int_key in the your_prefs preferences.
        assertEquals(2, activity.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getInt("your_int_key", 0));
    }

    @Test
    public void zoomOutStepsBackAndStopsAtOne() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Progress 1 means scale 2; one zoom-out step gives progress 0 and scale 1, and a second
        // step stays at 1.
        seekBar.setProgress(1);
        click(R.id.button4);
        assertScale(1);
        assertEquals(0, seekBar.getProgress());
        click(R.id.button4);
        assertScale(1);

        click(R.id.orientation);
        click(R.id.switch1);
        click(R.id.button4);
        // With rotation and the 4x switch on, the test expects scale 3 after one zoom-out step,
        // not the floor of 1 seen above.
        assertScale(3);
    }

    @Test
    public void seekBarScalesByItsProgress() {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(4);
        // Progress 4 gives scale 4 + 1 = 5.
        assertScale(5);
    }

    @Test
    public void fourTimesSwitchMultipliesTheZoomWhileOn() {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        seekBar.setProgress(1);
        click(R.id.switch1);
        // While the switch is on, scale is four times (progress + 1): 4 × 2 = 8, then with
        // progress 2, 4 × 3 = 12.
        assertScale(8);
        seekBar.setProgress(2);
        assertScale(12);
        click(R.id.switch1);
        // Switching off drops the factor, leaving progress 2 + 1 = 3.
        assertScale(3);
    }

    @Test
    public void shareOffersTheStoreLinkThroughAChooser() {
        click(R.id.button6);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Real Magnifier", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void magnifierFrameHasItsOwnTorchButton() throws ReflectiveOperationException {
        giveThePhoneAFlash();
        // Magnifier mode shows the frame and its own torch button, hides the main torch button and
        // the rotate button, and swaps button8's background.
        click(R.id.button8);
        assertVisibility(View.VISIBLE, R.id.imageView3, R.id.flashoff);
        assertVisibility(View.GONE, R.id.button);
        assertVisibility(View.INVISIBLE, R.id.orientation);
        assertBackground(R.mipmap.screen, R.id.button8);
        click(R.id.flashoff);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertBackground(R.drawable.bg_mag_15_on, R.id.imageView3);

        // A second press undoes each of those changes.
        click(R.id.button8);
        assertVisibility(View.INVISIBLE, R.id.imageView3, R.id.flashoff);
        assertVisibility(View.VISIBLE, R.id.button, R.id.orientation);
        assertBackground(R.drawable.magnifier, R.id.button8);
    }

    @Test
    public void rotateTurnsThePreviewRound() {
        // Each press adds 90 degrees starting from 90; after 360 it goes back to 90, not on to
        // 450.
        for (float rotation : new float[]{180, 270, 360, 90, 180}) {
            click(R.id.orientation);
            assertEquals(rotation, activity.findViewById(R.id.textureView1).getRotation(), 0);
        }
    }

    private AlertDialog pressBack() {
        // Both halves of a press are sent, so a back handler on either key-down or key-up fires.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure want to exit", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeLeaving() {
        AlertDialog dialog = pressBack();
        // Cancel must close the dialog and keep the activity open; the positive button must finish
        // it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowFocusHidesTheSystemBars() {
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first proves that the focus change itself sets them.
        decor.setSystemUiVisibility(0);
        controller.windowFocusChanged(true);
        int fullScreen = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(fullScreen, decor.getSystemUiVisibility());
    }

    @Test
    public void pauseTurnsTheTorchOffAndStopsThePreviewUntilResumeAndDestroyReleasesTheCamera() throws ReflectiveOperationException {
        giveThePhoneAFlash();
        click(R.id.button);
        // Pausing must switch the torch off and stop the preview, and resuming must restart the
        // preview.
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertFalse(shadowOf(camera()).isPreviewing());
        controller.resume();
        assertTrue(shadowOf(camera()).isPreviewing());
        // Only after destroy is the camera expected to be released.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera()).isReleased());
    }
}
