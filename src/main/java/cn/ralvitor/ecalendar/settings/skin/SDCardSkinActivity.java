/*
 * Lists the skins found under the app's skin directory, keeping a loading layout on screen until a
 * background scan finishes. The constructor creates the click listener and handler, both bound to
 * this activity, before any view exists. onCreate inflates the layout, wires the views in
 * initViews and starts the scan thread, whose results are kept in skinList and passed to the UI
 * through the handler.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppPaths;

import java.util.ArrayList;

public class SDCardSkinActivity extends EFragmentActivity {
    
    private LinearLayout rootLayout;
    
    private Button confirmButton;
    /** 皮肤文件路径*/
    String skinDirectory = AppPaths.skinPath;
    /** 可用皮肤 */
    ArrayList skinList;
    
    ListView skinListView;
    /** 加载控件 */
    LinearLayout loadingLayout;
    
    ProgressDialog progressDialog;
    
    View.OnClickListener clickListener;
    
    Handler handler;
    
    /**
     * The listeners and handler are built here so that initViews can attach them to views as soon
     * as they are found.
     */
    public SDCardSkinActivity() {
        skinList = new ArrayList();
        clickListener = new SkinClickListener(this);
        handler = new SkinHandler(this);
    }
    
    private void scanSkins(Context context) {
        // 在后台线程中扫描皮肤
        (new SkinScanThread(this, context)).start();
    }
    
    public void downloadSkin(Context context, String srcPath, String skinPath) {
        (new SkinDownloadThread(this, context, srcPath, skinPath)).start();
    }
    
    public void initViews() {
        
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        confirmButton = (Button) findViewById(R.id.head_btn_right);
        confirmButton.setOnClickListener(clickListener);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        skinListView = (ListView) findViewById(R.id.lv_skin);
        // The loading layout stays visible and the list stays hidden until the scan thread reports
        // back.
        loadingLayout.setVisibility(View.VISIBLE);
        skinListView.setVisibility(View.GONE);
        skinListView.setOnItemClickListener(new SkinItemClickListener(this));
        // The scan starts only after every view and listener is wired, so its results have
        // somewhere to go.
        scanSkins(getApplicationContext());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the framework rejects window features
        // requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdcard_skin_activity);
        initViews();
        // This runs after initViews because rootLayout is only assigned there and would be null
        // before it.
        super.applyBackgroundAndInset(rootLayout);
    }
    
}
