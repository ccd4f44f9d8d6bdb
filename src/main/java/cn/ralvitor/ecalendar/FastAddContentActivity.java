/*
 * Lets the user quickly add or edit one entry through three tabs: a now or note editor, a content
 * editor and a task editor, each held in a fragment field. onCreate reads the entry id, category,
 * date, time and flags from the intent. For a new entry it may swap in a stored default category.
 * For an ACTION_SEND share it forces the content tab and posts the shared intent to the handler.
 * initViews then checks a radio button chosen from subCatId, and the confirm button calls save on
 * the editor for the current tabIndex. Picked and edited images come back through handleImageUri
 * and onActivityResult to the content fragment.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.common.EActionBarActivity;
import cn.ralvitor.ecalendar.common.KeyboardStateListener;
import cn.ralvitor.ecalendar.common.MyRelativeLayout;
import cn.ralvitor.ecalendar.common.SettingsManager3;
import cn.ralvitor.ecalendar.fragment.ContentFragment;
import cn.ralvitor.ecalendar.fragment.DialogFragment;
import cn.ralvitor.ecalendar.fragment.TaskFragment;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.now.NowFragment;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FastAddContentActivity extends EActionBarActivity implements View.OnClickListener {
	/**
	 * Set only in initViews: false for subCatId 1000, true for any value other than 0, 4001 and
	 * 1000, and left unchanged for 0 and 4001. On tab 0 it decides whether confirm saves
	 * nowFragment (true) or dialogFragment (false).
	 */
	boolean isNoteType;
	/**
	 * Replaced in onCreate by the "sub_catid" extra, or forced to 0 for a share; initViews maps 0
	 * to the content tab, 4001 to the task tab and anything else to the now tab.
	 */
	private int subCatId = 1000; //标签ID
	int catId = -1;
	/**
	 * -1 means a new entry; any other id hides the type radio group and disables the radio buttons
	 * of the other two tabs.
	 */
	int eventId = -1;
  private FrameLayout imageContainer;
	// 标题
	private LinearLayout titleLayout;
	// 关闭，确定按钮
	private LinearLayout closeLayout;
	private LinearLayout confirmLayout;
	private Calendar calendar;
	int year;
	int month;
	int date;
	int hour;
	int minute;
	DialogFragment dialogFragment;
	TaskFragment taskFragment;
	ContentFragment contentFragment;
	NowFragment nowFragment;
	boolean isRecordVoice;
	boolean isAllDay;
	boolean isOpen;
	/**
	 * When true, saveContent adds FLAG_ALT_FOCUSABLE_IM to the window before closing the editors.
	 */
	boolean adjustWindow;
	MyRelativeLayout keyboardLayout;
  String catName = "";
  String title = "";
  String textContent = "";
  /**
   * Read by onClick to pick the editor to save: 0 is the now or dialog editor, 1 the content
   * editor and 2 the task editor; other values save nothing.
   */
  int tabIndex = 0;
  /** Handed on to each tab's editor: saves open-group entries and reloads a new entry's month. */
  final FastDataChange fastDataChange = new FastDataSaver(this);
  /**
   * Attached to the type radio group in initViews, so the rg.check calls made there already reach
   * it.
   */
  private RadioGroup.OnCheckedChangeListener checkedChangeListener = new CheckedChangeHandler(this);
  private KeyboardStateListener keyboardListener = new KeyboardStateHandler(this);
  Handler handler = new ActivityHandler(this);

  void handleImageUri(Uri uri) {
    if (uri != null) {
      String fileurl = "";
      if (uri.toString().startsWith("file://")) {
        fileurl = uri.getPath();
      } else if (uri.toString().startsWith("content://")) {
        final String column = "_data";
        String path = uri.getPath();
        // For a media store URI, the last path segment is used as the media row _ID. For example,
        // "/external/images/media/42" gives "42". Other providers are queried directly.
        String media = path.substring(path.lastIndexOf("/") + 1, path.length());
        // A media store URI is looked up in the external images table by _ID with all columns; any
        // other provider is asked only for its _data column.
        final Cursor cursor = MediaStore.AUTHORITY.equals(uri.getAuthority())
            ? getContentResolver()
            .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + "=?",
                new String[] { media }, null)
            : getContentResolver().query(uri, new String[] { column }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          final int index = cursor.getColumnIndex(column);
          // A missing _data column gives null, which the branch below turns back into an empty
          // string, so the check after the cursor never sees null.
          fileurl = index >= 0 ? cursor.getString(index) : null;
          if (fileurl != null && !"".equals(fileurl)) {
            fileurl = fixEncoding(fileurl);
          } else {
            fileurl = "";
          }
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
          cursor.close();
        }
      }
      if (!fileurl.equals("")) {
        Intent intent = new Intent(FastAddContentActivity.this, DealImageActivity.class);
        intent.putExtra("photoUrl", fileurl);
        intent.putExtra("actionType", 3);
        startActivityForResult(intent, 1005);
      }
    }
  }

  /**
   * Must run after onCreate has set eventId and subCatId, since both choose what is shown and
   * checked here.
   */
  private void initViews() {
    keyboardLayout = (MyRelativeLayout) findViewById(R.id.keyboardlayout);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		closeLayout = (LinearLayout) findViewById(R.id.close_btn);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_btn);
		closeLayout.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
    RadioGroup rg = (RadioGroup) findViewById(R.id.type_radio_group);
    if (eventId != -1) {
      rg.setVisibility(View.GONE);
    } else {
      rg.setVisibility(View.VISIBLE);
    }
    rg.setOnCheckedChangeListener(checkedChangeListener);
    RadioButton rb_now = (RadioButton) findViewById(R.id.radio_now);
    RadioButton rb_content = (RadioButton) findViewById(R.id.radio_content);
    RadioButton rb_task = (RadioButton) findViewById(R.id.radio_task);
    imageContainer = (FrameLayout) findViewById(R.id.image_container);
    keyboardLayout.setOnkbdStateListener(keyboardListener);
    titleLayout.setVisibility(View.VISIBLE);
    // Example: subCatId 2003 falls to default, sets isNoteType to true and checks the now tab;
    // 4001 checks the task tab and leaves isNoteType as it was.
    switch (subCatId) {
      case 0:
        rg.check(R.id.radio_content);
        if (eventId != -1) {
          rb_now.setEnabled(false);
          rb_task.setEnabled(false);
        }
      break;
      case 4001:
        rg.check(R.id.radio_task);
        if (eventId != -1) {
          rb_now.setEnabled(false);
          rb_content.setEnabled(false);
        }
      break;
      case 1000:
        isNoteType = false;
        rg.check(R.id.radio_now);
        if (eventId != -1) {
          rb_content.setEnabled(false);
          rb_task.setEnabled(false);
        }
      break;
      default:
        isNoteType = true;
        rg.check(R.id.radio_now);
        if (eventId != -1) {
          rb_content.setEnabled(false);
          rb_task.setEnabled(false);
        }
    }
	}

	/**
	 * Used by the close button before finish. Each editor's onClose runs only if that fragment
	 * field is set.
	 */
	private void saveContent() {
    if (adjustWindow) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    if(dialogFragment!=null)
		dialogFragment.onClose();
    if(nowFragment!=null)
		nowFragment.onClose();
	}
	
	/**
	 * 处理文件uri，解决乱码问题
	 */
	public String fixEncoding(String fileurl) {
		// Picks a charset from a byte-order mark at the start of the default-charset bytes. With
		// no recognised mark, the path is kept as it is.
		String fixedFilePath = "";
		// getBytes with no argument encodes with the platform default charset, so the mark test
		// runs on those bytes.
		byte[] feades = null;
		feades = fileurl.getBytes();
		try {
			// A path that encodes to fewer than three bytes makes this copy throw; the catch then
			// returns the empty initial value.
			byte[] bs = new byte[3];
			for (int i = 0; i < 3; i++)
				bs[i] = feades[i];
			if (bs[0] == (byte) 0xef && bs[1] == (byte) 0xbb
					&& bs[2] == (byte) 0xbf) {
				CalendarUtils.log("utf-8");
				fixedFilePath = new String(fileurl.getBytes("utf-8"), "utf-8");
			} else if (bs[0] == (byte) 0xff && bs[1] == (byte) 0xfe) {
				CalendarUtils.log("unicode");
				fixedFilePath = new String(fileurl.getBytes("unicode"), "unicode");
			} else if (bs[0] == (byte) 0xfe && bs[1] == (byte) 0xff) {
				CalendarUtils.log("utf-16be");
				fixedFilePath = new String(fileurl.getBytes("utf-16be"), "utf-16be");
			} else if (bs[0] == (byte) 0xff && bs[1] == (byte) 0xff) {
				CalendarUtils.log("utf-16be");
				fixedFilePath = new String(fileurl.getBytes("utf-16le"), "utf-16le");
			} else {
				CalendarUtils.log("GBK");
				fixedFilePath = fileurl;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Holds the empty string if any step in the try threw.
		return fixedFilePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results other than RESULT_OK are dropped, and super.onActivityResult is then not called
		// either.
		if (resultCode == RESULT_OK) {
      // 4001 is the task result, 100 a camera image, 102 a picked attachment and 1005 an edited image.
      // The last two also need a non-null intent.
      if (requestCode == 4001) {
        if (taskFragment != null) {
          taskFragment.handleResult();
        }
      } else if (requestCode == 100) {
        if (contentFragment != null) {
          contentFragment.handleCameraImage(intent);
        }
      } else if (requestCode == 102) {
        if (contentFragment != null && intent != null) {
          contentFragment.handleRecordText(intent);
        }
      } else if (requestCode == 1005) {
        if (contentFragment != null && intent != null) {
          contentFragment.handleDealtImage(intent);
        }
      }
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
    // Close runs saveContent and always finishes; confirm finishes only as the chosen editor
    // allows.
    if (v == closeLayout) {
			saveContent();
			this.finish();
    } else if (v == confirmLayout) {
      switch (tabIndex) {
        case 0:
          if (isNoteType) {
            // On the now editor the activity finishes after save whatever it did, while the other
            // editors finish only when save returns true.
            if (nowFragment != null) {
              nowFragment.save();
              FastAddContentActivity.this.finish();
            }
          } else {
            if (dialogFragment != null) {
              if (dialogFragment.save()) {
                FastAddContentActivity.this.finish();
              }
            }
          }
        break;
        case 1:
          if (contentFragment != null) {
            if (contentFragment.save()) {
              FastAddContentActivity.this.finish();
            }
          }
        break;
        case 2:
          if (taskFragment != null) {
            if (taskFragment.save()) {
              FastAddContentActivity.this.finish();
            }
          }
        break;
      }
		}
	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    noAnim = true;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fast_add);
    calendar = Calendar.getInstance();
    // 事件id
    eventId = getIntent().getIntExtra("id", -1);
    // 标签id
    subCatId = getIntent().getIntExtra("sub_catid", 1000);
    // 是否全天
    isAllDay = getIntent().getBooleanExtra("isAlldayTask", false);
    // Any date or time part missing from the intent falls back to the current moment. The month is
    // 1-based, so a March default gives 3.
    year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
    month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
    date = getIntent().getIntExtra("date", calendar.get(Calendar.DAY_OF_MONTH));
    hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
    minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));
    catId = getIntent().getIntExtra("catId", -1);
    catName = getIntent().getStringExtra("catName");
    if (TextUtils.isEmpty(catName))
      catName = getString(R.string.default_cat_name);
    // Any nonzero "isOpen" extra counts as open.
    isOpen = getIntent().getIntExtra("isOpen", 0) == 0 ? false : true;
    // 事件ID为-1，新建事件，读取默认的ID
    if (eventId == -1) {
      String json = SettingsManager3.getInstance(FastAddContentActivity.this).getDefaultCategoryJson();
      CalendarUtils.log("json---->" + json);
      if (!TextUtils.isEmpty(json)) {
        try {
          JSONObject object = new JSONObject(json);
          // Only a stored category whose isSys is false replaces catId; a missing key or a system
          // category keeps the intent's values. Example: {"isSys":false,"catid":7} sets catId to 7
          // and catName to category 7's name.
          if (object.has("isSys") && !object.getBoolean("isSys")) {
            if (object.has("catid")) {
              catId = object.getInt("catid");
              catName = NoteDbHelper.getInstance(getApplicationContext()).getCategoryName(getApplicationContext(), catId);
              // If the name found equals the default category name, catId goes back to -1 and the
              // entry uses the default category.
              if (TextUtils.equals(getString(R.string.default_cat_name), catName)) {
                catId = -1;
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // 修改事件并且找回不到默认类别
    else if (catId != -1 && TextUtils.equals(getString(R.string.default_cat_name), catName)) {
      // Replaces the default name with the stored name of the given catId.
      catName = NoteDbHelper.getInstance(getApplicationContext()).getCategoryName(getApplicationContext(), catId);
    }
    title = getIntent().getStringExtra("title");
    textContent = getIntent().getStringExtra("textContent");
		isRecordVoice = getIntent().getBooleanExtra("isRecordVoice", false);
    // 初始化视图
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();
    // subCatId is forced to 0 before initViews, because initViews reads it to check the content
    // tab.
    if (Intent.ACTION_SEND.equals(action) && type != null) {
      CalendarUtils.log("分享类型：" + type);
      subCatId = 0;
      initViews();
      if ("text/plain".equals(type)) {
        // The shared intent travels as the message object: what 4 for plain text, what 5 for any
        // image/ type. Other shared types post nothing.
        handler.obtainMessage(4, intent).sendToTarget();
      } else if (type.startsWith("image/")) {
        handler.obtainMessage(5, intent).sendToTarget();
      }
    } else {
      initViews();
    }
	}

	@Override
  protected void onDestroy() {
    // Releases the content editor only if it was created.
    if (contentFragment!=null)
		contentFragment.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (dialogFragment != null) {
    }
    // A false from the task editor stops handling here and returns false, so the back check below
    // does not run.
    if (taskFragment != null && !taskFragment.checkKeyDown(keyCode, event)) {
      return false;
    }
    // Back finishes without saveContent, so unlike the close button it never calls the editors'
    // onClose.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// The content editor gets the restored bundle after super has restored the activity's own
		// state.
		if (contentFragment != null) {
			contentFragment.restoreInstanceState(outState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The content editor writes its state into the same bundle after super has written the
		// activity's.
		if (contentFragment != null) {
			contentFragment.onSaveInstanceState(outState);
		}
	}

	@Override
  protected void onStop() {
    super.onStop();
	}
}
