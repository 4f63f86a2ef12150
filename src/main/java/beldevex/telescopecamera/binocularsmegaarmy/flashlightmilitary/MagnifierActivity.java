/*
 * Runs a full-screen magnifier that opens the device camera, streams its preview into a
 * TextureView, and zooms by scaling that view rather than by changing camera zoom. One click
 * handler serves the buttons for torch, focus, zoom, frame overlay, rotation, sharing and two
 * capture paths. A seek bar and a switch set the shared currZoom and zoomMultiplier fields, which
 * decide the view's scale. Each capture freezes the current frame into an ImageView, hides the
 * controls, and after a delay draws the root layout into a bitmap saved to external storage. That
 * file is either a timestamped gallery image or a fixed preview file written just before
 * PreviewActivity is started. The camera is opened in onCreate, bound to the texture once its
 * surface exists, paused and resumed with the activity, and released in onDestroy, while
 * interstitial and banner ads are loaded and shown at a few points.
 */
package beldevex.telescopecamera.binocularsmegaarmy.flashlightmilitary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own surface listener and click listener, so onSurfaceTextureAvailable and onClick
 * below are the entry points the framework calls.
 */
public class MagnifierActivity extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    String TAG = "Real Magnifier";

    private Camera mCamera;
    private TextureView myTexture;
    Switch sw;
    Uri outputFileUri;
    FrameLayout Magnifier;
    Button share, OriBas, btn, Mag, tasverkabtn, focus, btn_ZoomIn, magFlash, bt_PreView, btn_zoomout;
    ImageView f_lay, previewImage;
    SeekBar zoomkaro;
    /**
     * mp1 plays only on the gallery capture button; mp2 is the click sound used by most other
     * buttons.
     */
    MediaPlayer mp1, mp2;
    /**
     * Three state cycles: rotationStep runs 1 to 4 and back to 1 on the orientation button, while
     * frameMode and torchState flip between 1 and 2. Any other value would make their handlers do
     * nothing.
     */
    int rotationStep = 1, frameMode = 1, torchState = 1;
    com.google.android.gms.ads.AdView mAdView;
    Boolean bsn = false;
    /**
     * Holds the persisted zoom-in tally, reloaded from preferences before each increment.
     */
    int counterforadds = 0;  //Default value of the counter
    int counterforaddsa = 0;  //Default value of the counter
    /**
     * Last scales read by zoomin; its over-limit branch reuses these instead of reading the view
     * again.
     */
    float x, y;
    InterstitialAd mInterAds;
    InterstitialAd mInterstAd;
    /**
     * 1 normally and 4 while the switch is on; the switch, the seek bar and zoomin all multiply by
     * it.
     */
    int zoomMultiplier = 1;
    View mview;
    private AdView adView;
    private com.facebook.ads.InterstitialAd myChoiceinterstitialAd;
    private ImageView imageView;
    Camera.Parameters params;
    File DicImage;
    Bitmap bmp1;
    private static final String IMAGE_DIRECTORY_NAME = "Real Magnifier";
    File mediaFile;
    FrameLayout zamara;
    String PACKAGE_NAME;

    /**
     * Seek-bar progress plus one, kept so the switch can rescale the view without reading the seek
     * bar.
     */
    int currZoom = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        // The interstitial is created and its first load requested here, so displayInterstitial
        // can show it once loading finishes.
        mInterAds = new InterstitialAd(this);
        mInterAds.setAdUnitId(getResources().getString(R.string.Intertitial));
        requestNewInterstitial();
        // Reloads after each close so a fresh ad is ready for the next displayInterstitial call; a
        // failed load is not retried.
        mInterAds.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestNewInterstitial();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });



        // Banner ad loaded with a default request; its listener callbacks are all empty.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        mAdView.loadAd(adRequest);





        sw = findViewById(R.id.switch1);
        // Camera.open with no argument opens the first back-facing camera. The same instance is
        // shared by every later method until onDestroy releases it.
        mCamera = Camera.open();
        // MediaPlayer.create returns players already prepared, so the click handlers can call
        // start directly.
        mp2 = MediaPlayer.create(this, R.raw.bs);
        mp1 = MediaPlayer.create(this, R.raw.cs);
        share = findViewById(R.id.button6);
        btn_ZoomIn = findViewById(R.id.button3);
        btn_zoomout = findViewById(R.id.button4);
        btn = findViewById(R.id.button);
        focus = findViewById(R.id.button2);
        bt_PreView = findViewById(R.id.button5);
        magFlash = findViewById(R.id.flashoff);
        zoomkaro = findViewById(R.id.seekBar);
        OriBas = findViewById(R.id.orientation);
        Mag = findViewById(R.id.button8);
        tasverkabtn = findViewById(R.id.button7);
        mAdView = findViewById(R.id.adView);
        f_lay = findViewById(R.id.imageView3);
        btn.setOnClickListener(this);
        Mag.setOnClickListener(this);
        share.setOnClickListener(this);
        focus.setOnClickListener(this);
        btn_ZoomIn.setOnClickListener(this);
        btn_zoomout.setOnClickListener(this);
        bt_PreView.setOnClickListener(this);
        tasverkabtn.setOnClickListener(this);
        OriBas.setOnClickListener(this);
        magFlash.setOnClickListener(this);
        myTexture = findViewById(R.id.textureView1);
        // Initial rotation only; onSurfaceTextureAvailable replaces it with 360, and the
        // orientation button cycles on from there.
        myTexture.setRotation(90);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With the seek bar at progress 2, currZoom is 3, so checking gives a scale of 3 ×
                // 4 = 12 and unchecking returns it to 3. Turning the switch on also tries to show
                // an interstitial.
                if (isChecked) {
                    zoomMultiplier = 4;
                    myTexture.setScaleX(currZoom * zoomMultiplier);
                    myTexture.setScaleY(currZoom * zoomMultiplier);
                    displayInterstitial();
                } else {
                    zoomMultiplier = 1;
                    myTexture.setScaleX(currZoom * zoomMultiplier);
                    myTexture.setScaleY(currZoom * zoomMultiplier);
                }
            }
        });
        zoomkaro.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The scale is recomputed from progress, not added to, so it also overrides what
                // zoomin or zoomout just set. Progress 4 gives 5 with the switch off and 20 with
                // it on. The zoom buttons' setProgress calls arrive here whenever they change the
                // progress.
                currZoom = progress + 1;
                myTexture.setScaleX((progress + 1) * zoomMultiplier);
                myTexture.setScaleY((progress + 1) * zoomMultiplier);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The camera preview only starts once this listener reports that the surface is available.
        myTexture.setSurfaceTextureListener(this);
    }


    @Override
    @SuppressLint("NewApi")
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {

            // Sizes the texture view to the camera's current preview width and height, centred in
            // a FrameLayout.
            Camera.Parameters parameters = mCamera.getParameters();

            Camera.Size size = parameters.getPreviewSize();
            myTexture.setLayoutParams(new FrameLayout.LayoutParams(size.width, size.height, Gravity.CENTER));
            // The preview must be attached to the surface before startPreview. Any IOException or
            // RuntimeException from either is swallowed, which leaves the view blank.
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
            myTexture.setAlpha(1.0f);
            // Display orientation 0 and view rotation 360 leave the frame unrotated. rotationStep
            // is still 1, so the next orientation tap gives 180.
            mCamera.setDisplayOrientation(0);
            myTexture.setRotation(360);

        } catch (IOException | RuntimeException ioe) {
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the framework to release the SurfaceTexture itself; the camera
        // preview is stopped separately in onPause and onDestroy.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture s, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
    }

    public void turnOnFlashLight() {

        try {
            // Torch mode is only set on devices that report a flash. Failures from getParameters
            // or setParameters, such as an unsupported mode, are printed rather than thrown.
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of turnOnFlashLight. It is also called from onPause, onDestroy and the preview
     * capture, so it often runs while the torch is already off.
     */
    public void turnOffFlashLight() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Hide the system bars (sticky immersive mode)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // The flags are reapplied on every focus gain, because dialogs and other windows can bring
        // the system bars back; nothing is done on focus loss.
        if (hasFocus) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and
                    // status
                    // bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.VISIBLE);

        }
    }

    // Focus Camera
    public void cameraFocus() {
        // Switches to auto focus and starts one focus pass with no callback, so the outcome is
        // never reported. If the camera rejects the mode, setParameters throws and the exception
        // is only printed.
        try {
            Camera.Parameters p = mCamera.getParameters();
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(p);
            mCamera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flashButton() {
        // Without a flash feature the only choice is OK, which finishes the activity and ends the
        // whole process with System.exit.
        Boolean isFlashAvailable = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (!isFlashAvailable) {
            AlertDialog alert = new AlertDialog.Builder(MagnifierActivity.this)
                    .create();
            alert.setTitle("Error !!");
            alert.setMessage("Your device doesn't support flash light!");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // closing the application
                            finish();
                            System.exit(0);
                        }
                    });
            alert.show();
        } else {
            // torchState 1 means the torch is off. The first press turns it on and swaps the
            // button and frame images to their lit versions; the next press reverses both.
            if (torchState == 1) {
                turnOnFlashLight();
                btn.setBackground(getResources().getDrawable(R.drawable.light_on));
                f_lay.setBackground(getResources().getDrawable(R.drawable.bg_mag_15_on));
                torchState++;
            } else if (torchState == 2) {
                turnOffFlashLight();
                btn.setBackground(getResources().getDrawable(R.drawable.light));
                f_lay.setBackground(getResources().getDrawable(R.drawable.bg_mag_15));
                torchState--;
            }
        }
    }

    public void zoomin() {
        // Both scales must be at most 10 for fresh values to be read. For example, scale 3 becomes
        // 4 with zoomMultiplier 1 and 16 with multiplier 4. Above 10, the x and y remembered from
        // the last call are used instead.
        if (myTexture.getScaleX() <= 10 && myTexture.getScaleY() <= 10) {

            x = myTexture.getScaleX();
            y = myTexture.getScaleY();
            myTexture.setScaleX((x + 1) * zoomMultiplier);
            myTexture.setScaleY((y + 1) * zoomMultiplier);

        } else {

            myTexture.setScaleX((x + 1) * zoomMultiplier);
            myTexture.setScaleY((y + 1) * zoomMultiplier);

        }

    }

    private void zoomout() {

        // Subtracts one from each scale whenever X is not exactly 1, so 4 becomes 3; the seek bar
        // step in onClick then recomputes the scale from progress.
        if (myTexture.getScaleX() != 1 && myTexture.getScaleX() != 1.0) {
            float x = myTexture.getScaleX();
            float y = myTexture.getScaleY();
            if (bsn) {

                myTexture.setScaleX(x - 1);
                myTexture.setScaleY(y - 1);
            } else {

                myTexture.setScaleX(x - 1);
                myTexture.setScaleY(y - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Views with ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.button:

                flashButton();
                mp2.start();
                break;
            case R.id.button2:

                cameraFocus();
                mp2.start();
                break;

            case R.id.button3:
                mp2.start();

                zoomin();

                // Reads, increments and writes back a persistent zoom-in count under a fixed key.
                // commit writes synchronously on the UI thread before the seek bar moves.
                counterforadds = getSharedPreferences("your_prefs", MODE_PRIVATE).getInt(
                        "your_int_key", 0);
                counterforadds++;
                SharedPreferences settings = getSharedPreferences("your_prefs",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("your_int_key", counterforadds);
                editor.commit();
                // Moving the seek bar fires onProgressChanged, which overwrites zoomin's result
                // with (progress + 1) × zoomMultiplier. At the seek bar's maximum the progress
                // does not change, so zoomin's value stands.
                zoomkaro.setProgress(zoomkaro.getProgress() + 1);
                break;

            case R.id.button4:

                mp2.start();

                zoomout();
                // At progress 0 the progress cannot drop, so only zoomout's own subtraction
                // applies.
                zoomkaro.setProgress(zoomkaro.getProgress() - 1);
                break;

            case R.id.button5:

                // A RuntimeException anywhere here skips the rest of the capture with nothing
                // reported. One example is getBitmap returning null before the surface is ready,
                // which makes createBitmap fail.
                try {
                    // Freezes the live frame: the texture's current bitmap is copied at the view's
                    // size and shown in an ImageView with the same scale. The screen therefore
                    // looks unchanged while the texture is hidden.
                    imageView = findViewById(R.id.imageView);
                    imageView.setVisibility(View.VISIBLE);

                    Bitmap bitmap = myTexture.getBitmap();

                    Matrix matrix = new Matrix();
                    // A zero rotation leaves the matrix as identity, so the result has the same
                    // pixels as the source.
                    matrix.postRotate(0);

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, myTexture.getWidth(), myTexture.getHeight(), matrix, true);
                    imageView.setImageBitmap(bitmap);

                    imageView.setScaleX(myTexture.getScaleX());
                    imageView.setScaleY(myTexture.getScaleY());

                    // Controls and the banner are hidden so that the later drawing of the root
                    // layout shows only the frozen image and any overlay.
                    myTexture.setVisibility(View.INVISIBLE);
                    bt_PreView.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    focus.setVisibility(View.GONE);
                    btn_ZoomIn.setVisibility(View.GONE);
                    btn_zoomout.setVisibility(View.GONE);
                    tasverkabtn.setVisibility(View.GONE);
                    OriBas.setVisibility(View.GONE);
                    zoomkaro.setVisibility(View.GONE);
                    sw.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    mAdView.setVisibility(View.GONE);

                    // The progress dialog closes after two seconds, one second before the delayed
                    // capture runs.
                    prog();

                    // After three seconds the root layout is written to the fixed preview file,
                    // every hidden control is shown again, and PreviewActivity is started.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takePreviewScreenshot();
                            share.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.INVISIBLE);
                            bt_PreView.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.VISIBLE);
                            focus.setVisibility(View.VISIBLE);
                            btn_ZoomIn.setVisibility(View.VISIBLE);
                            btn_zoomout.setVisibility(View.VISIBLE);
                            tasverkabtn.setVisibility(View.VISIBLE);
                            OriBas.setVisibility(View.VISIBLE);
                            zoomkaro.setVisibility(View.VISIBLE);
                            sw.setVisibility(View.VISIBLE);
                            myTexture.setVisibility(View.VISIBLE);
                            mAdView.setVisibility(View.VISIBLE);


                            Intent previewIntent = new Intent(MagnifierActivity.this, PreviewActivity.class);
                            startActivity(previewIntent);


                        }
                    }, 3000);
                    // Runs right away, not after the delay, so the torch goes off as soon as the
                    // frame is frozen.
                    turnOffFlashLight();
                } catch (RuntimeException ex) {
                }
                break;
            case R.id.button6:

                // Shares plain text only: a store link ending in this app's package name, with the
                // app name as the subject, offered through the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");

                PACKAGE_NAME = getApplicationContext().getPackageName();

                String shareBody = "https://play.google.com/store/apps/details?id="
                        + PACKAGE_NAME;
                String shareSub = getString(R.string.app_name);

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share using"));

                mp2.start();
                break;

            case R.id.button7:
                // Same freeze-and-hide sequence as the preview button, but it plays the capture
                // sound, may show an interstitial first, and shows no progress dialog. After the
                // delay it saves a timestamped image instead of starting another activity.
                try {
                    mp1.start();
                    displayInterstitial();
                    imageView = findViewById(R.id.imageView);
                    imageView.setVisibility(View.VISIBLE);

                    Bitmap bitmap = myTexture.getBitmap();

                    Matrix matrix = new Matrix();
                    matrix.postRotate(0);

                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, myTexture.getWidth(), myTexture.getHeight(), matrix, true);
                    imageView.setImageBitmap(bitmap);

                    imageView.setScaleX(myTexture.getScaleX());
                    imageView.setScaleY(myTexture.getScaleY());

                    myTexture.setVisibility(View.INVISIBLE);
                    bt_PreView.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    focus.setVisibility(View.GONE);
                    btn_ZoomIn.setVisibility(View.GONE);
                    btn_zoomout.setVisibility(View.GONE);
                    tasverkabtn.setVisibility(View.GONE);
                    OriBas.setVisibility(View.GONE);
                    zoomkaro.setVisibility(View.GONE);
                    sw.setVisibility(View.GONE);
                    share.setVisibility(View.GONE);
                    mAdView.setVisibility(View.GONE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            takeScreenshot();
                            share.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.INVISIBLE);
                            bt_PreView.setVisibility(View.VISIBLE);
                            btn.setVisibility(View.VISIBLE);
                            focus.setVisibility(View.VISIBLE);
                            btn_ZoomIn.setVisibility(View.VISIBLE);
                            btn_zoomout.setVisibility(View.VISIBLE);
                            tasverkabtn.setVisibility(View.VISIBLE);
                            OriBas.setVisibility(View.VISIBLE);
                            zoomkaro.setVisibility(View.VISIBLE);
                            sw.setVisibility(View.VISIBLE);
                            myTexture.setVisibility(View.VISIBLE);
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }, 3000);

                } catch (RuntimeException ex) {
                }
                break;
            case R.id.button8:

                mp2.start();
                // frameMode 1 means the overlay is off. The first press shows the frame image and
                // the second flash button, and hides the orientation and main light buttons; the
                // next press restores them. Both flash buttons route to flashButton and so share
                // torchState.
                if (frameMode == 1) {
                    // switching to magnifier frame mode
                    f_lay.setVisibility(View.VISIBLE);
                    OriBas.setVisibility(View.INVISIBLE);
                    Mag.setBackground(getResources().getDrawable(R.mipmap.screen));
                    magFlash.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.GONE);
                    frameMode++;
                    mp2.start();

                } else if (frameMode == 2) {
                    mp2.start();
                    // switching back to the plain camera view

                    f_lay.setVisibility(View.INVISIBLE);
                    OriBas.setVisibility(View.VISIBLE);
                    magFlash.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    Mag.setBackground(getResources().getDrawable(
                            R.drawable.magnifier));
                    frameMode--;

                }

                break;
            case R.id.flashoff:

                mp2.start();

                flashButton();

                break;
            case R.id.orientation:

                mp2.start();
                // Each press advances the view rotation through 180, 270, 360, 90 and back to 180,
                // and sets the texture width to match its parent. Step 4 subtracts 3 to return to
                // step 1.
                if (rotationStep == 1) {

                    myTexture.setRotation(180);
                    myTexture.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    rotationStep++;
                } else if (rotationStep == 2) {

                    myTexture.setRotation(270);
                    myTexture.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    rotationStep++;

                } else if (rotationStep == 3) {

                    myTexture.setRotation(360);
                    myTexture.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    rotationStep++;
                } else if (rotationStep == 4) {


                    myTexture.setRotation(90);
                    myTexture.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                    rotationStep = rotationStep - 3;
                }
                break;
        }

    }

    /**
     * Shows a modal "Please Wait" dialog and dismisses it from a background thread after a
     * two-second sleep; the capture timing is scheduled separately by the caller.
     */
    public void prog() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        Thread t = new Thread() {
            public void run() {
                super.run();
                try {
                    Thread.sleep(2 * 1000);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }




    /**
     * Saves what the root layout currently draws into a timestamped file under a public
     * external-storage folder, then asks the media scanner to index it. All errors, including file
     * errors, are printed and swallowed.
     */
    private void takeScreenshot() {


        try {
            // Create the storage directory if it does not exist
            File mediaStorageDir = new File(
                    Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
            // A failed mkdirs is ignored; the FileOutputStream below then fails, and the catch
            // absorbs it.
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());

            // The timestamp has one-second resolution, so two saves within the same second get the
            // same name and the later one replaces the earlier.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + "" + timeStamp + ".png");

            // create bitmap screen capture
            View view = findViewById(R.id.rootLayout);
            Bitmap bitmap;
            // The bitmap matches the root view's current size. A view that has not been laid out
            // has zero size, so createBitmap throws and the catch absorbs it.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            FileOutputStream outputStream = new FileOutputStream(mediaFile);
            int quality = 100;
            // Encoded as JPEG at the highest quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            myTexture.setVisibility(View.VISIBLE);
            // Let the media scanner add the saved image to the gallery
            MediaScannerConnection.scanFile(MagnifierActivity.this, new String[]{mediaFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        } catch (Throwable e) {
            // Several errors may come out of file handling
            e.printStackTrace();
        }
    }



    /**
     * Same capture as takeScreenshot, but always into one fixed file in a dot-named folder and
     * without a media scan, so each preview replaces the last.
     */
    private void takePreviewScreenshot() {


        // The previous preview is deleted first, and the result of the delete is ignored.
        File oldPreview = new File(Environment.getExternalStorageDirectory()
                + File.separator + ".My/IMG_.png");
        if (oldPreview.exists())
            oldPreview.delete();

        File previewDir = new File(
                Environment.getExternalStorageDirectory(),
                ".My");
        if (!previewDir.exists()) {
            if (!previewDir.mkdirs()) {
            }
        }

        File previewFile;
            previewFile = new File(previewDir.getPath() + File.separator
                    + "IMG_" + ".png");

        try {
            // create bitmap screen capture
            View view = findViewById(R.id.rootLayout);
            Bitmap bitmap;
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            FileOutputStream outputStream = new FileOutputStream(previewFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            myTexture.setVisibility(View.VISIBLE);

        } catch (Throwable e) {
            // Several errors may come out of file handling
            e.printStackTrace();
        }
    }


    /**
     * Opens an image file in any app that handles image types, using request code 10 so that
     * onActivityResult can tidy up afterwards.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 10 is handled. Whatever the result code, the frozen image is cleared and
        // hidden and the live texture is shown again.
        if (requestCode == 10) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.INVISIBLE);
            myTexture.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes finishes the activity; No tries an interstitial before
        // closing the dialog; tapping outside cancels with no ad.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MagnifierActivity.this);
        builder1.setMessage("Are you sure want to exit");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    protected void onDestroy() {
        // Turns the torch off before stopping the preview and releasing the camera, so the device
        // camera is freed when the activity ends. A null camera is tolerated by the catch.
        super.onDestroy();
        try {
            turnOffFlashLight();
            mCamera.stopPreview();
            mCamera.release();
        } catch (NullPointerException re) {
        }
    }

    @Override
    protected void onPause() {
        // Stops the torch and the preview but keeps the camera open, so onResume can restart the
        // same preview without reopening it.
        super.onPause();
        try {
            turnOffFlashLight();

            mCamera.stopPreview();
        } catch (NullPointerException re) {
        }
    }

    @Override
    protected void onResume() {
        // Restarts the preview on the camera that was kept open across the pause.
        super.onResume();
        try {
            mCamera.startPreview();
        } catch (NullPointerException re) {
        }
    }
    /**
     * Shows the interstitial only when a load has completed; otherwise the call does nothing, so
     * callers need not check.
     */
    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (mInterAds.isLoaded()) {
            mInterAds.show();
        }

    }
    /**
     * Builds a default request with no targeting; the outcome arrives through the listener set in
     * onCreate.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterAds.loadAd(adRequest);
    }
}
