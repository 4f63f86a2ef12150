package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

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
}
