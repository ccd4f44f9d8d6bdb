/*
 * A camera screen that shows a live preview and takes pictures. onCreate reads the intent extras,
 * counts the cameras and registers an accelerometer listener. It also registers this activity as
 * the SurfaceHolder callback, so the surface lifecycle drives the camera. surfaceCreated opens the
 * camera, and surfaceChanged records the surface size and calls initCamera. initCamera sets the
 * photo rotation from orientation and cameraId, picks a 4:3 preview size, sizes the SurfaceView
 * and starts the preview. The done button returns resultFiles to the caller, and any failure to
 * open or set up the camera sends message 5 to handler and finishes.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        View.OnTouchListener {

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    private SensorManager sensorManager;

    private Sensor sensor;

    /**
     * Read by initCamera: 0 and 2 select landscape with rotation 0 or 180, and any other value
     * selects portrait.
     */
    int orientation = 1;

    String url;

    /**
     * Handed back to the caller under the "file" extra with RESULT_OK when done is tapped.
     */
    ArrayList<String> resultFiles = new ArrayList<String>();

    /**
     * Recycled, skipping null or already recycled entries, and then cleared in onDestroy.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    Camera camera;

    int previewOrientation = 1;

    /**
     * The preview size is set only by choosePreviewSize, and the surface size only by
     * surfaceChanged; both stay 0 until then.
     */
    private int previewWidth, previewHeight, surfaceWidth, surfaceHeight;

    /**
     * Stays 1 below SDK 9; above 1, the switch button is shown and Camera.open(cameraId) is used
     * instead of the default camera.
     */
    private int cameraCount = 1;

    /**
     * Only ids 0 and 1 get rotation rules in initCamera; the switch button cycles it modulo
     * cameraCount.
     */
    int cameraId = 0;

    /**
     * Given in dp and replaced by its pixel value in onCreate.
     */
    int thumbnailSize = 80;

    ImageButton shutterButton;

    boolean onlyMode = false;

    ExecutorService executor;

    byte[] pictureData;

    int sequence = 0;

    private FrameLayout frameLayout;

    private ImageButton doneButton;

    private ImageButton switchButton;

    LinearLayout thumbnailLayout;

    ScrollView thumbnailScroll;

    private String[] brandInfo;

    /**
     * Parsed from BrandInfo entries 1 to 4 in onCreate; each stays -1 when the array or its entry
     * is null.
     */
    private int brandParam1 = -1;
    private int brandParam2 = -1;
    private int brandParam3 = -1;
    private int brandParam4 = -1;

    /**
     * Must run after cameraCount is known, because that count decides whether the switch button
     * gets a listener or is hidden; onCreate sets the count first.
     */
    private void bindViews() {
        frameLayout = (FrameLayout) findViewById(R.id.fl_camera);
        surfaceView = (SurfaceView) findViewById(R.id.show_video);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
        shutterButton.setOnClickListener(this);
        doneButton = (ImageButton) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        switchButton = (ImageButton) findViewById(R.id.btn_switch);
        if (cameraCount > 1)
            switchButton.setOnClickListener(this);
        else switchButton.setVisibility(View.GONE);

        thumbnailLayout = (LinearLayout) findViewById(R.id.layout_image);
        thumbnailScroll = (ScrollView) findViewById(R.id.scroll_image);
    }

    SensorEventListener sensorListener;

    RotateAnimation rotateAnimation;

    float tiltX, tiltY;

    /**
     * The height follows the preview aspect ratio, or is h while no preview size is known. For
     * example, a 640x480 preview and w = 720 give a height of 480 / 640 * 720 = 540.
     */
    private void setPreviewLayout(int w, int h) {
        if (previewWidth > 0 && previewHeight > 0)
            h = (int) ((double) previewHeight / previewWidth * w);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
    }

    // Chooses a 4:3 preview size close to the screen resolution.
    private void choosePreviewSize(Camera.Parameters parameters) {
        // Reads the raw comma-separated list of WxH sizes and falls back to the singular key; with
        // neither key, the camera's own preview size is left unchanged.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }
        if (previewSizeValueString != null) {
            CalendarUtils.log("previewSizeValueString : "
                    + previewSizeValueString);
            int preferWidth = 0;
            int preferHeight = 0;
            String[] dimensions = previewSizeValueString.split(",");
            int minGap = Integer.MAX_VALUE;
            int gap = 0;
            for (String dimension : dimensions) {
                dimension = dimension.trim();
                // Entries without an 'x', or with a part that is not a number, are skipped.
                int cross = dimension.indexOf('x');
                if (cross != -1) {
                    int width;
                    int height;
                    try {
                        width = Integer.parseInt(dimension.substring(0, cross));
                        height = Integer
                                .parseInt(dimension.substring(cross + 1));
                    } catch (NumberFormatException nfe) {
                        continue;
                    }

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    displayMetrics = getResources().getDisplayMetrics();
                    Point center = new Point(displayMetrics.widthPixels,
                            displayMetrics.heightPixels);
                    // The gap is the summed distance from the screen's pixel size; for a 720x1280
                    // screen and a 640x480 size it is |640-720| + |480-1280| = 80 + 800 = 880.
                    gap = Math.abs(width - center.x) + Math.abs(height - center.y);

                    // minGap starts at Integer.MAX_VALUE, so a tie can only happen after a match;
                    // the first tie also ends the loop, so later sizes are never compared.
                    if (gap == minGap && width * 3 == height * 4) {
                        // a size as close as the best one so far is taken as it is
                        preferWidth = width;
                        preferHeight = height;
                        break;
                    } else if (gap < minGap && width * 3 == height * 4) {
                        minGap = gap;
                        preferWidth = width;
                        preferHeight = height;
                    }
                }
            }
            // With no 4:3 size, the parameters are untouched and previewWidth and previewHeight
            // keep their old values, so setPreviewLayout may fall back to the surface height.
            if (preferWidth > 0 && preferHeight > 0) {
                CalendarUtils.log("Use previewSize: " + preferWidth + "x"
                        + preferHeight);
                parameters.setPreviewSize(preferWidth, preferHeight);
                previewWidth = preferWidth;
                previewHeight = preferHeight;
            }
        }
    }

    /**
     * Reuses the camera opened by surfaceCreated, or opens one if it is null, as after a switch.
     * Any exception in here sends message 5 and finishes the activity.
     */
    private void initCamera() {
        CalendarUtils.log("初始化相机.........................");

        try {
            if (camera == null) {
                if (cameraCount > 1)
                    camera = Camera.open(cameraId);
                else
                    camera = Camera.open();
            }
            Camera.Parameters params = camera.getParameters();

            // Back camera: orientation 0 gives rotation 0, 2 gives 180, and anything else gives
            // 90. The front camera uses 270 in portrait, and any other id gets no rotation set.
            if (cameraId == 0) {
                if (orientation == 0) {
                    params.set("orientation", "landscape");
                    params.set("rotation", 0);
                    params.setRotation(0);
                    CalendarUtils.log("in横屏模式");
                } else if (orientation == 2) {
                    params.set("orientation", "landscape");
                    params.set("rotation", 180);
                    params.setRotation(180);
                    CalendarUtils.log("in横屏模式");
                } else {
                    params.set("orientation", "portrait");
                    params.set("rotation", 90);
                    params.setRotation(90);
                    CalendarUtils.log("in竖屏模式");
                }
            } else if (cameraId == 1) {
                if (orientation == 0 || orientation == 2) {
                    params.set("orientation", "landscape");
                    params.set("rotation", orientation == 2 ? 180 : 0);
                    params.setRotation(orientation == 2 ? 180 : 0);
                    CalendarUtils.log("in横屏模式1");
                } else {
                    params.set("orientation", "portrait");
                    params.set("rotation", 270);
                    params.setRotation(270);
                    CalendarUtils.log("in竖屏模式1");
                }
            }
            // choosePreviewSize must run before setPreviewLayout, because the layout height is
            // derived from the preview size it stores.
            choosePreviewSize(params);
            setPreviewLayout(surfaceWidth, surfaceHeight);

            camera.setParameters(params);
            // If the display cannot be attached, the camera is released and nulled. The
            // startPreview call below then throws on the null reference, and the outer catch turns
            // that into message 5 and finish.
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException exception) {
                camera.release();
                camera = null;
            }
            camera.startPreview();
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
            finish();
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees. Normal, flipped, missing and unlisted values, as
     * well as an unreadable file, all give 0.
     */
    public int readExifRotation(String dataPath) {

        int rotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(dataPath);
        } catch (IOException ex) {
            CalendarUtils.log("cannot read exif" + ex);
        }
        if (exifInterface != null) {
            int val = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, -1);
            if (val != -1) {
                switch (val) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                }
            }
        }
        return rotation;
    }

    @Override
    public void onClick(View v) {
        if (v == shutterButton) {
            // The button is disabled before takePicture so that a second tap cannot start another
            // capture while this one is pending.
            shutterButton.setClickable(false);
            camera.takePicture(null, null, pictureCallback);
        } else if (v == doneButton) {
            Intent data = new Intent();
            data.putExtra("file", resultFiles);
            this.setResult(RESULT_OK, data);
            finish();
        } else if (v == switchButton) {
            // With two cameras the id goes 0, 1, 0. The old camera is released and nulled first,
            // so initCamera opens the new id.
            if (cameraCount > 1) {
                cameraId = (cameraId + 1) % cameraCount;
                if (camera != null)
                    camera.release();
                camera = null;
                initCamera();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        onlyMode = intent.getBooleanExtra("only", false);
        brandInfo = intent.getStringArrayExtra("BrandInfo");
        // Index 0 of BrandInfo is not read here; entries 1 to 4 must parse as integers.
        if(brandInfo != null) {
        	if(brandInfo[1] != null)
        		brandParam1 = Integer.parseInt(brandInfo[1]);
        	if(brandInfo[2] != null)
        		brandParam2 = Integer.parseInt(brandInfo[2]);
        	if(brandInfo[3] != null)
        		brandParam3 = Integer.parseInt(brandInfo[3]);
        	if(brandInfo[4] != null)
        		brandParam4 = Integer.parseInt(brandInfo[4]);
        }
        // Camera.getNumberOfCameras exists only from API 9; on older systems the count stays 1 and
        // Camera.open() opens the default camera.
        if (Build.VERSION.SDK_INT >= 9)
            cameraCount = Camera.getNumberOfCameras();
        thumbnailSize = CalendarUtils.dipToPx(getApplicationContext(), thumbnailSize);

        // A single-thread executor runs its tasks one at a time, in the order they are submitted.
        executor = Executors.newSingleThreadExecutor();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorListener = new OrientationListener(this);
        bindViews();

        // Delivers accelerometer events at UI rate until the listener is unregistered in
        // onDestroy.
        sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_UI);
        surfaceView.setOnTouchListener(this);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers are the surface type that camera preview requires on older Android
        // versions.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        lastBitmap = null;
        pictureData = null;
        sensorManager.unregisterListener(sensorListener);
        System.gc();
        System.runFinalization();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger down on the preview triggers an autofocus; returning true consumes the event so
        // that later events of the gesture reach this listener.
        if (v == surfaceView && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (camera != null)
                camera.autoFocus(null);
            return true;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The size must be stored before initCamera, which passes it to setPreviewLayout.
        surfaceWidth = width;
        surfaceHeight = height;
        initCamera();
        CalendarUtils.log("===================surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the camera as soon as the surface exists; the surfaceChanged that follows reuses
        // this instance in initCamera.
        try {
            if (cameraCount > 1)
                camera = Camera.open(cameraId);
            else
                camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null)
            camera.release();
    }

    Bitmap lastBitmap;

    /**
     * Receives message 5 whenever the camera cannot be opened or set up, just before the activity
     * finishes.
     */
    Handler handler = new CameraHandler(this);
    /**
     * Passed to takePicture from the shutter button.
     */
    private Camera.PictureCallback pictureCallback = new PictureTakenListener(this);

    View.OnClickListener buttonClickListener = new ThumbnailClickListener(this);

    Runnable previewRunnable = new PreviewRunnable(this);

    Runnable cameraOpenRunnable = new CameraOpenRunnable(this);

}
