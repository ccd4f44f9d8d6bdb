/*
 * Full-screen activity with a keyguard-dialog window type that starts LockScreenService and waits
 * for message 2 from its slider layout. The slider is given mHandler, and when that message
 * arrives the activity shows a toast, vibrates for 200 ms and finishes. The back key does not
 * close it.
 */
package cn.ralvitor.ecalendar.tools.LockScreen;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.ralvitor.ecalendar.service.SliderRelativeLayout;

import im.ecloud.ecalendar.R;

public class LockScreenActivity extends Activity {
    private SliderRelativeLayout sliderLayout;
    private final String TAG="LockScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, otherwise the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏;
        setContentView(R.layout.activity_lock_screen);
        sliderLayout= (SliderRelativeLayout) findViewById(R.id.slider_layout);
        sliderLayout.setMainHandler(mHandler);
        startService(new Intent(this,LockScreenService.class));
    }

    private void virbate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);  //震动效果
    }

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 2 is acted on; every other message is ignored.
            if (2==msg.what){
                Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_LONG).show();
                virbate();
                finish();
            }
        }
    };

    //设定该Activity为窗口类型
    @Override
    public void onAttachedToWindow() {
        // The window type is set before super runs so the window is attached as a keyguard dialog.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot close this screen; other keys get default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
