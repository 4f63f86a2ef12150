package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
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

    private ActivityController<? extends Activity> controller;
    private MagnifierActivity activity;

    @Before
    public void openTheApp() throws ReflectiveOperationException {
        controller = Start.open();
        activity = (MagnifierActivity) controller.get();
    }

    private Camera camera() throws ReflectiveOperationException {
        Field camera = MagnifierActivity.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        return (Camera) camera.get(activity);
    }

    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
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
        assertTrue(shadowOf(camera()).isPreviewing());
        Camera.Size size = camera().getParameters().getPreviewSize();
        View preview = activity.findViewById(R.id.textureView1);
        assertEquals(size.width, preview.getLayoutParams().width);
        assertEquals(size.height, preview.getLayoutParams().height);
    }

    private static final int[] CONTROLS = {R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.orientation, R.id.seekBar, R.id.switch1, R.id.textureView1, R.id.adView};

    @Test
    public void frozenPreviewIsSavedThenShownInPreviewActivity() {
        activity.findViewById(R.id.button5).performClick();
        assertVisibility(View.VISIBLE, R.id.imageView);
        assertVisibility(View.GONE, R.id.button, R.id.button5, R.id.seekBar, R.id.switch1, R.id.adView);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please Wait", shadowOf(wait).getMessage().toString());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File saved = new File(Environment.getExternalStorageDirectory(), ".My/IMG_.png");
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(image);
        assertVisibility(View.VISIBLE, CONTROLS);
        assertVisibility(View.INVISIBLE, R.id.imageView);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImage)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(image));
    }

    @Test
    public void photoIsSavedWithItsTimeAndScannedIntoTheGallery() {
        activity.findViewById(R.id.button7).performClick();
        assertTrue(activity.mp1.isPlaying());
        assertVisibility(View.VISIBLE, R.id.imageView);
        assertVisibility(View.GONE, R.id.button, R.id.button7, R.id.seekBar, R.id.switch1, R.id.adView);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Real Magnifier").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertVisibility(View.VISIBLE, CONTROLS);
        assertVisibility(View.INVISIBLE, R.id.imageView);
    }
}
