/*
 * Decodes the PNG at .My/IMG_.png under external storage and sets it on previewImage while
 * onCreate runs. BitmapFactory.decodeFile returns null when the file is absent or unreadable, and
 * the view then shows no image.
 */
package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

// Shows, full screen, the frozen preview that MagnifierActivity has just saved to .My/IMG_.png.
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        // This path must match the one the magnifier writes before starting this activity.
        File image = new File(Environment.getExternalStorageDirectory(), ".My/IMG_.png");
        ImageView previewImage = findViewById(R.id.previewImage);
        previewImage.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }
}
