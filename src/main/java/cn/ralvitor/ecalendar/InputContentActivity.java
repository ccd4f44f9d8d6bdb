package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Edits one text for the screen that started it and returns it as the "result" extra. A positive
 * maxLength shows the characters left and the clear button; allowEmpty lets an empty text be
 * sent.
 */
public class InputContentActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    EditText contentEdit;
    ImageView sendButton;
    TextView countText;
    View clearButton;
    int maxLength = -1;
    boolean allowEmpty;
    boolean clearEnabled;

    /** Edits content under title, no length limit, not empty. */
    public static void start(Activity activity, int requestCode, String content, String title) {
        start(activity, requestCode, content, title, -1, false);
    }

    /** Edits content under title; maxLength -1 means no limit. */
    public static void start(Activity activity, int requestCode, String content, String title, int maxLength,
            boolean allowEmpty) {
        Intent intent = new Intent(activity, InputContentActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("allowEmpty", allowEmpty);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String content, String title, int maxLength,
            boolean allowEmpty) {
        start(activity, requestCode, content, title, maxLength, allowEmpty);
    }

    public static void startWithLimit(Activity activity, int requestCode, String content, String title, int maxLength,
            boolean allowEmpty) {
        start(activity, requestCode, content, title, maxLength, allowEmpty);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_content);
        context = this;
        maxLength = getIntent().getIntExtra("maxLength", -1);
        allowEmpty = getIntent().getBooleanExtra("allowEmpty", false);
        clearEnabled = maxLength > 0;
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        countText = (TextView) findViewById(R.id.tv_input_count);
        countText.setVisibility(maxLength > 0 ? View.VISIBLE : View.GONE);
        clearButton = findViewById(R.id.iv_input_clear);
        clearButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_input_content);
        contentEdit.addTextChangedListener(new InputTextWatcher(this));
        String content = getIntent().getStringExtra("content");
        // Setting the text runs the watcher, which sets up send, clear and the count.
        contentEdit.setText(content == null ? "" : content);
        contentEdit.setSelection(contentEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            Intent data = new Intent();
            data.putExtra("result", contentEdit.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        } else if (v == clearButton) {
            contentEdit.setText("");
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
