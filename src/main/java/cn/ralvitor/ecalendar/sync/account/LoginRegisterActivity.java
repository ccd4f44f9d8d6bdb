/*
 * Shows a full-screen entry screen with login and register buttons over an animated background,
 * and a link that flips the global ApplicationManager.isInternational flag between two server
 * environments. Login and register each open their flow and close this screen. The environment
 * link saves the flipped flag right away and relabels both texts. The flag's value at creation is
 * kept, and onDestroy compares against it to decide whether to update the language setting and
 * post a LanguageChangedEvent.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bus.event.LanguageChangedEvent;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.shiftview.KenBurnsView;

public class LoginRegisterActivity extends EFragmentActivity implements View.OnClickListener {

    /**
     * Animated background that runs only while the screen is visible: onResume resumes it and
     * onPause pauses it.
     */
    private KenBurnsView bg;
    private TextView mServerTv, go_to_login;
    /**
     * Value of ApplicationManager.isInternational taken at the end of onCreate; onDestroy compares
     * the current flag against it.
     */
    private boolean initialEnv; // 初始环境

    /**
     * 启动当前Activity
     *
     * @param act
     */
    public static void start(Activity act) {
        act.startActivity(new Intent(act, LoginRegisterActivity.class));
    }

    public final int getStatusBarStyle() {
        return 0;
    }

    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        applyStatusBarInset((RelativeLayout) findViewById(R.id.rl_root));
        bg = findViewById(R.id.bg);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        mServerTv = findViewById(R.id.tv_env_state);
        // The state label reads the staging string when the flag is true and the production string
        // when it is false.
        mServerTv.setText(getString(ApplicationManager.isInternational ? R.string.string_env_staging : R.string.string_env_production));
        go_to_login = findViewById(R.id.go_to_login);
        // The switch link names the opposite environment; for example, with the flag false the
        // label reads production and the link offers staging.
        go_to_login.setText(getString(R.string.string_format_switch_to, getString(!ApplicationManager.isInternational ? R.string.string_env_staging : R.string.string_env_production)));
        go_to_login.setOnClickListener(this);
        ImageButton backBtn = findViewById(R.id.btn_back);
        TextView tvNoLogin = findViewById(R.id.tv_no_login);
        // With from_splash true, the "no login" text is shown and the back button hidden;
        // otherwise the reverse. Both views only finish the screen.
        boolean fromSplash = getIntent().getBooleanExtra("from_splash", false);
        tvNoLogin.setVisibility(fromSplash ? View.VISIBLE : View.GONE);
        backBtn.setVisibility(fromSplash ? View.GONE : View.VISIBLE);
        backBtn.setOnClickListener(this);
        tvNoLogin.setOnClickListener(this);
        // Captured after the views are set up, so any flip made with the link is measured from
        // this value.
        initialEnv = ApplicationManager.isInternational;
    }

    @Override
    protected void onResume() {
        super.onResume();
        bg.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bg.pause();
    }

    @Override
    protected void onDestroy() {
        // Acts only if the flag ends up differing from the start value; flipping twice restores
        // it, and nothing is written or posted.
        if (initialEnv != ApplicationManager.isInternational) {
            // The language is overwritten only when the user has not chosen one: 1 when the flag
            // is true, 0 when false.
            if (!appSettings.hasUserLanguageSetting()) {
                SettingsManager.getInstance(this).setLanguage(ApplicationManager.isInternational ? 1 : 0);
            }
            // Posted whenever the environment changed, whether or not the language was rewritten
            // just above.
            de.greenrobot.event.EventBus.getDefault().post(new LanguageChangedEvent());
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //登录引导
                startActivity(new Intent(this, LoginGuideActivity.class));
                // Finishing removes this screen from the back stack, so going back from the login
                // guide does not return here.
                finish();
                break;
            case R.id.btn_register:
                // Registration starts with two empty strings and the "TypeRegist" mode, then this
                // screen closes.
                PhoneFirstActivity.launch(this, "", "", "TypeRegist");
                finish();
                break;
            case R.id.btn_back:
            case R.id.tv_no_login:
                finish();
                break;
            case R.id.go_to_login:
                // Flips and saves the global flag immediately, not at destroy time, then
                // recomputes both labels with the same expressions used in onCreate.
                ApplicationManager.isInternational = !ApplicationManager.isInternational;
                SettingsManager.getInstance(this).setInternational(ApplicationManager.isInternational);
                mServerTv.setText(getString(ApplicationManager.isInternational ? R.string.string_env_staging : R.string.string_env_production));
                go_to_login.setText(getString(R.string.string_format_switch_to, getString(!ApplicationManager.isInternational ? R.string.string_env_staging : R.string.string_env_production)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen, the same as the back button and the "no login" text.
        finish();
    }
}
