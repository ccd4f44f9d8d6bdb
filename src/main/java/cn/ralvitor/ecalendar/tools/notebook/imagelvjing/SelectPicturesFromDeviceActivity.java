/*
 * A picture picker over the device's MediaStore images with two modes. onCreate sizes the grid
 * cells from the screen width and starts loading the album list on a background thread. Mode 0
 * shows albums in two columns. Mode 1 shows the images of the bucket named by bucketName in three
 * columns, cached per bucketIndex. Leaving mode 1 recycles the image bitmaps not marked
 * keepBitmap. The back key returns from mode 1 to mode 0, and in mode 0 it cancels the activity.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MyImageGridView;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectPicturesFromDeviceActivity extends EFragmentActivity {

    /**
     * loadImages reads columns 0, 4 and 5 by position, so this order must stay as it is.
     */
    private static final String[] PROJECTION = new String[]{MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION,};

    MyImageGridView gridView = null;

    ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    /**
     * Keyed by bucketIndex. Each bucket is queried once and reused until onDestroy, so images
     * added later to a cached bucket do not appear.
     */
    private HashMap<Integer, ArrayList<ImageItem>> imageCache = new HashMap<Integer, ArrayList<ImageItem>>();

    ImageAdapter imageAdapter = null;

    ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    ArrayList<String> selectedPaths = new ArrayList<String>();

    ArrayList<Bitmap> selectedBitmaps = new ArrayList<Bitmap>();

    private Bitmap[] bitmaps;

    int itemWidth = 0, itemHeight = 0, index = 0, count = 0, position = 0, scrollOffset = 0;

    /**
     * Both values are reset on every mode change.
     */
    int minCount = Integer.MAX_VALUE;

    int selectedIndex = -1;

    boolean onlyMode = false;

    ContentResolver resolver;

    Cursor cursor;

    LayoutInflater inflater;

    private BitmapUtils mediaHelper = null;
    int mode = 0;

    String bucketName = "";

    Button leftButton, rightButton;

    TextView countText;

    boolean firstLoad = true;

    boolean scanning = false;

    int bucketIndex = 0;

    int columnCount;

    HorizontalScrollView albumScroll;
    LinearLayout albumContainer;

    AlbumAdapter albumAdapter;

    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pictures);
        Intent intent = getIntent();
        onlyMode = intent.getBooleanExtra("only", false);
        mediaHelper = new BitmapUtils();
        resolver = getContentResolver();
        inflater = LayoutInflater.from(this);
        cacheManager = CalendarDataManager.getInstance(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Half the screen width less 20dp for albums, a third less 30dp for images; a 1080px
        // screen at density 3 gives (1080 - 60) / 2 = 510 and (1080 - 90) / 3 = 330.
        itemWidth = (int) ((metric.widthPixels - 20 * metric.density) / 2);
        itemHeight = (int) ((metric.widthPixels - 30 * metric.density) / 3);

        initViews();
        loadAlbums();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        applyBackgroundAndInset(titleLayout);
        countText = (TextView) findViewById(R.id.count_text);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setOnClickListener(selectClickListener);
        rightButton.setOnClickListener(selectClickListener);

        gridView = (MyImageGridView) findViewById(R.id.grid_view);

        // The count shows as "(n)" only when something is selected; during onCreate the list is
        // still empty, so the text starts blank.
        if (selectedImages.size() != 0) {
            countText.setText("(" + selectedImages.size() + ")");
        } else
            countText.setText("");

    }

    void setMode(int m) {
        mode = m;
        // Mode 0 restores the album grid, and mode 1 clears the adapter before changing columns
        // and loading the images of the current bucket.
        if (mode == 0) {
            minCount = Integer.MAX_VALUE;
            selectedIndex = -1;
            gridView.setNumColumns(2);
            gridView.setOnScrollListener(null);
            gridView.setOnItemClickListener(new GridItemClickListener(this));
            uiHandler.sendEmptyMessage(2);
            // Freed bitmaps are set to null, and those marked keepBitmap are spared.
            if (images != null) {
                for (ImageItem item : images)
                    if (item.bitmap != null && !item.keepBitmap && !item.bitmap.isRecycled()) {
                        item.bitmap.recycle();
                        item.bitmap = null;
                    }
                System.gc();
            }
            // Scrolls the album grid back to the album that was opened.
            gridView.setSelection(bucketIndex);
        } else if (mode == 1) {
            minCount = Integer.MAX_VALUE;
            selectedIndex = -1;
            gridView.setAdapter(null);
            firstLoad = true;
            gridView.setNumColumns(3);
            gridView.setOnScrollListener(new GridScrollListener(this));
            gridView.setOnItemClickListener(new ModeItemClickListener(this));
            loadImages();
        }
    }

    // Fills in the newest image of the album's bucket as its cover.
    void loadAlbumCover(AlbumInfo album) {
        // Sorting by date_added DESC makes the first row the newest image; columns 0 to 2 are read
        // as _data, _id and orientation. An empty bucket leaves the cover fields unchanged.
        Cursor cursor = getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "orientation"},
                        "bucket_display_name=?", new String[]{album.bucketName}, "date_added DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                album.coverPath = cursor.getString(0);
                album.coverId = cursor.getLong(1);
                album.coverOrientation = cursor.getInt(2);
            }
            cursor.close();
        }
    }

    private void loadAlbums() {
        albums.clear();
        // albums is emptied on the calling thread before the loading task starts on a new thread.
        new Thread(new LoadAlbumsTask(this)).start();
    }

    private void loadImages() {
        ArrayList<ImageItem> cachedImages = imageCache.get(bucketIndex);
        if (cachedImages != null) {
            images = cachedImages;
        } else {
            // The query matches by bucketName while the cache is keyed by bucketIndex, so both
            // must refer to the same album before this is called.
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    "bucket_display_name=?", new String[]{bucketName}, "date_added DESC");
            images = new ArrayList<ImageItem>();
            // A null or empty cursor gives an empty list, which is still cached for that bucket.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImageItem item = new ImageItem(this);
                    item.path = cursor.getString(0);
                    item.id = cursor.getLong(4);
                    item.orientation = cursor.getInt(5);
                    images.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null)
                cursor.close();
            imageCache.put(bucketIndex, images);
        }
        // A single adapter is created and reused across buckets and mode changes.
        if (imageAdapter == null) {
            imageAdapter = new ImageAdapter(this);
        }

        gridView.setAdapter(imageAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (images != null) {
            // Unlike setMode(0), this also recycles bitmaps marked keepBitmap.
            for (ImageItem item : images)
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    item.bitmap.recycle();
                    item.bitmap = null;
                }
            images = null;
        }
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps)
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            bitmaps = null;
        }
        if (imageCache != null) {
            imageCache.clear();
            imageCache = null;
        }

        System.gc();
    }

    private View.OnClickListener selectClickListener = new SelectClickListener(this);

    Runnable scanRunnable = new ScanRunnable(this);


    Handler uiHandler = new ResultHandler(this);

    CalendarDataManager cacheManager;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press, not the release, is handled. Mode 1 steps back to the albums, and mode 0
        // ends with RESULT_CANCELED; both consume the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 1) {
                setMode(0);
            } else {
                setResult(RESULT_CANCELED);
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
