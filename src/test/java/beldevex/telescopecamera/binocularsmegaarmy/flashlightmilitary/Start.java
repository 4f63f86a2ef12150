package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The app's start: Robolectric, the app's host, plays the phone and opens the launcher activity.
// `mvn -q test-compile exec:exec` runs it (see README); the tests open the app through open() too.
@RunWith(RobolectricTestRunner.class)
public class Start {

    // Opens the activity that the manifest's launcher intent resolves to, doing the phone's part as the system
    // would: its media framework knows the two button sounds, and the TextureView is handed a surface.
    static ActivityController<? extends Activity> open() throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        for (int sound : new int[]{R.raw.bs, R.raw.cs}) {
            // Robolectric's MediaPlayer cannot prepare a source it does not know; each raw sound
            // is registered with a 100 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // setPackage limits resolution to this app, so the manifest's launcher entry decides which
        // activity is driven.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup();
        Activity activity = controller.get();
        TextureView view = activity.findViewById(R.id.textureView1);
        SurfaceTexture surface = new SurfaceTexture(0);
        view.setSurfaceTexture(surface);
        // Robolectric doesn't give a TextureView a surface on its own, so the listener is called
        // by hand.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        // Runs what the listener posted, so the preview is started before open() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws ReflectiveOperationException {
        Activity activity = open().get();
        View preview = activity.findViewById(R.id.textureView1);
        StringBuilder controls = new StringBuilder();
        visibleTexts(activity.findViewById(R.id.rootLayout), controls);
        System.out.println(activity.getTitle() + " is open: camera preview " + preview.getLayoutParams().width + "x"
                + preview.getLayoutParams().height + "; controls:" + controls);
    }

    private static void visibleTexts(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
