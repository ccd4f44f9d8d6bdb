/*
 * Hosts a note editor that mixes rich text with images, voice recordings and file attachments, and
 * keeps track of every media item for saving. Callers load existing content through setViewData,
 * which parses the media JSON into a kept list and a deleted list for each media type and then
 * fills the editor with the HTML. Button clicks start camera, album, drawing or file pickers, and
 * their results come back through onActivityResult. Image compression and attachment copying run
 * on worker threads and post each result to the Handler, so the lists and the editor change only
 * on the thread that created the view. getMediaJSONArray later turns all six lists into one array
 * for saving.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CategorySelectOrCreateDialog;
import cn.ralvitor.ecalendar.common.CompressPicture;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyRichEditText;
import cn.ralvitor.ecalendar.common.SelectPicDialog;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.FileManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stacks one inflated layout vertically. Recording and playback panels are fragments placed into
 * ll_record, and ll_buttom is hidden while either panel is shown.
 */
public class AddRichView extends LinearLayout {

	private EFragmentActivity ctx;
	private LayoutInflater inflater;
	private View view;
	private DisplayMetrics dm;
	
	private NotebookScrollerView scrollView1; // 滚动视图
	private Button btn_save; // 保存按钮
	private Button btn_close; // 关闭按钮
	private Button btn_my_book; // 事记本按钮
	private Button btn_add; // 添加按钮
	private Button btn_record; // 录音按钮
	private Button btn_draw; // 附件按钮
	private Button btn_image; // 图片按钮
	private MyRichEditText ed_write; // 直接写入的记事
	private LinearLayout ll_buttom; // 按钮布局
	private SelectPicDialog selectPicDialog;
	/**
	 * Note id passed to the category dialog. It stays 0 unless setNoteId is called, and only -1
	 * counts as "no note" there.
	 */
	private int id;
	/**
	 * When true, the category button is hidden in init.
	 */
	private boolean mIsTask;
	/**
	 * Open flag of the chosen category. It is set by the category dialog, by setIsOpen and, as a
	 * side effect, by getCategoryName.
	 */
	private boolean isOpenGroup;

	private CategorySelectOrCreateDialog categoryListDialog;

	private AddRichViewCallBack addRichViewCallBack;

	private NoteBookPlayRecordView playRecordView = null;
	private NoteBookRecordView recordView = null;
	private LinearLayout ll_record;

	/**
	 * Handler message code that moves focus into the editor. It is only a message code and shares
	 * nothing with the request code 100 used for image results.
	 */
	public static final int REQ_FOCUS = 100;
	private FragmentManager fragmentManager;
	private LinearLayout ll_progress;
	private TextView tv_progress;
	private LinearLayout ll_bottom;

	public interface AddRichViewCallBack {
		public void onCloseCallBack();

		public void onSaveCallBack();
	}

	/**
	 * Images currently in the note. The list stays null until JSON with media or a picture result
	 * needs it, which is why readers check it for null.
	 */
	public ArrayList<NoteBookMediaBean> picList = null;
	/**
	 * Items in the six lists carry action "A" when added in this session and "D" when marked for
	 * deletion. Entries parsed from JSON keep whatever action the JSON held.
	 */
	public ArrayList<NoteBookMediaBean> deletePicList = new ArrayList<NoteBookMediaBean>();

	public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteVoiceList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> attachmentList = new ArrayList<NoteBookMediaBean>();
	public ArrayList<NoteBookMediaBean> deleteAttachmentList = new ArrayList<NoteBookMediaBean>();
	/**
	 * Set whenever media is added or removed, so callers can tell that the media changed even if
	 * the text did not.
	 */
	private boolean isPicOrVoiceEdit = false;
	/**
	 * -1 selects the default group label in setViewData.
	 */
	private int catId = -1;
	/**
	 * Compared with "" when media is deleted. An empty sid makes deleted items disappear instead
	 * of being recorded as deletions.
	 */
	private String sid = "";

	public AddRichView(EFragmentActivity context, boolean isTask) {
		super(context);
		ctx = context;
		mIsTask = isTask;
		dm = getResources().getDisplayMetrics();
		// pageHeight is computed before init so invalidateImage can use it from the first scroll.
		// For example, 1920 screen pixels minus 115 dp at density 3 (345 px) gives 1575.
		pageHeight = dm.heightPixels - UtilsManager.dip2px(ctx, 115);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(ctx);
		view = inflater.inflate(R.layout.addrichview, null);
		scrollView1 = (NotebookScrollerView) view.findViewById(R.id.scrollView1);
		scrollView1.setRefreshImageListener(refreshImageListener);
		btn_my_book = (Button) view.findViewById(R.id.Button_mybook);
		// Task mode hides the category picker. Otherwise the button stays visible and opens the
		// category dialog.
		if (mIsTask) {
			btn_my_book.setVisibility(GONE);
		} else {
			btn_my_book.setVisibility(VISIBLE);
		}

		ed_write = (MyRichEditText) view.findViewById(R.id.editText1);
		ll_buttom = (LinearLayout) view.findViewById(R.id.LinearLayout04);
		ll_record = (LinearLayout) view.findViewById(R.id.ll_record);
		btn_add = (Button) view.findViewById(R.id.Button_add);
		// onClick() builds a new listener on each call. Every listener tells the buttons apart by
		// comparing object identity, so any of them handles any button.
		btn_add.setOnClickListener(onClick());
		btn_image = (Button) view.findViewById(R.id.Button_image);
		btn_image.setOnClickListener(onClick());
		btn_draw = (Button) view.findViewById(R.id.Button_draw);
		btn_draw.setOnClickListener(onClick());
		btn_record = (Button) view.findViewById(R.id.Button_record);
		btn_record.setOnClickListener(onClick());
		btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(onClick());
		btn_save = (Button) view.findViewById(R.id.Button_save);
		btn_save.setOnClickListener(onClick());
		ed_write.setVisibility(VISIBLE);
		btn_my_book.setOnClickListener(onClick());
		ed_write.setRichEditTextListener(richEditTextListener);
		ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		ll_bottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
		// The inflated layout is added as the only child and fills this view.
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAddRichViewCallBack(AddRichViewCallBack addRichViewCallBack) {
		this.addRichViewCallBack = addRichViewCallBack;
	}

	public void setNoteId(int id) {
		this.id = id;
	}

	public void setGroupId(int id) {
		catId = id;
	}

	/**
	 * Parses the media JSON before touching the editor, because the image loop below reads the
	 * picList it fills. Images already referenced by an img tag in the HTML only get their media
	 * id registered; the rest are inserted at the cursor so none is lost. A null or empty
	 * htmlContent skips loading and yields an empty src table, so every kept image is inserted.
	 */
	public void setViewData(String htmlContent, int catId, String jsonString, String sid) {
		jsonStringToBean(jsonString);
		UtilsManager.println("htmlContent=" + htmlContent);
		if (!TextUtils.isEmpty(htmlContent)) {

			// The progress label is only set here; this method never shows the panel.
			tv_progress.setText(ctx.getResources().getString(R.string.loading));
			// The Handler is passed along so the editor can post back to it while it loads.
			ed_write.setTextHTML(ctx, htmlContent, handler);
		}
		int length = picList == null ? 0 : picList.size();
		if (length > 0) {
			// 圖片大於零
			Hashtable<String, String> alreaddHaveImage = getImageSrcs(htmlContent);
			for (int i = 0; i < length; i++) {
				// Entries marked "D" are skipped so deleted images are not shown again.
				if ("D".equals(picList.get(i).action)) {
					continue;
				}
				String path = picList.get(i).path;
				ed_write.addOneMediaId(path, picList.get(i).mideaId);
				if (!alreaddHaveImage.containsKey(path)) {
					ed_write.insertImage(path, ctx);
				}
			}
		}
		this.catId = catId;
		this.sid = sid;
		if (catId == -1) {
			btn_my_book.setText(ctx.getString(R.string.defaultgroup));
		} else {
			// getCategoryName also refreshes isOpenGroup from the database row.
			btn_my_book.setText(getCategoryName(catId));
		}
	}

	/**
	 * Prefills the editor with shared text and images. The images go through the same compress,
	 * post-to-Handler, insert path as picker results.
	 */
	public void dealWithFastAddNote(String content, final ArrayList<String> listString, final ArrayList<Integer> orientationList, final int actionType) {
		if (content != null && !"".equals(content)) {
			ed_write.setText(content);
			// Puts the cursor after the text so later inserts go at the end.
			ed_write.setSelection(ed_write.getText().toString().length());
		}
		// 处理图片数据
		if (listString != null) {
			// Created here on the calling thread, before the worker starts, because message 10
			// appends to picList on the Handler.
			if (picList == null) {
				picList = new ArrayList<NoteBookMediaBean>();
			}

			tv_progress.setText(ctx.getResources().getString(R.string.progress_image));
			new Thread() {

				public void run() {
					CompressPicture cp = new CompressPicture();
					// Message 11 shows the progress panel, and message 12 at the end hides it
					// again.
					handler.sendEmptyMessage(11);
					// org is declared outside the loop, so a missing orientation reuses the
					// previous one. With three pictures and orientations [90], all three are
					// compressed with 90.
					int org = 0;
					for (int i = 0; i < listString.size(); i++) {
						String str = listString.get(i);
						if (orientationList != null && i < orientationList.size()) {
							org = orientationList.get(i);
						}
						NoteBookMediaBean bean = new NoteBookMediaBean();
						// The third argument is true only for ACTION_PHOTO.
						bean.path = cp.compressImage(str, org, actionType == DealImageActivity.ACTION_PHOTO);
						// A null result from compressImage drops that picture silently, but the
						// loop goes on with the next one.
						if (bean.path != null) {
							bean.size = String.valueOf(new File(bean.path).length());
							bean.action = "A";
							bean.name = UtilsManager.getFilename(bean.path);
							Message msg = handler.obtainMessage();
							msg.what = 10;
							msg.obj = bean;
							handler.sendMessage(msg);
						}

						// Source files are deleted only for ACTION_CAMERA and ACTION_DRAW, the values
						// sent by the camera and setTuyaListener entries. Files picked with
						// ACTION_ALBUM are left in place.
						if (actionType == DealImageActivity.ACTION_CAMERA || actionType == DealImageActivity.ACTION_DRAW) {
							File file = new File(str);
							if (file.isFile() && file.exists()) {
								file.delete();
							}
						}

					}
					// 去掉进度条
					handler.sendEmptyMessage(12);

				}

			}.start();
		}

	}

	/**
	 * Dropping the dialog forces the next category click to build a new one, preselected with the
	 * current catId.
	 */
	public void setMyBookText(String text) {
		btn_my_book.setText(text);
		categoryListDialog = null;
	}

	/**
	 * Fills the media lists from a JSON object whose "medias" array holds entries with path, size,
	 * media_id, name, type and action. A non-empty top-level "image" string is added to that array
	 * as an extra type 1 entry with an empty action, so it lands in picList. Only picList is
	 * cleared first; the other five lists are only appended to. A null or empty string changes
	 * nothing, and malformed JSON is printed and ignored.
	 */
	public void jsonStringToBean(String jsonString) {
		if (jsonString != null && !jsonString.equals("")) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				JSONArray array = null;
				if (obj.has("medias")) {
					array = obj.getJSONArray("medias");
				}
				if (obj.has("image") && !"".equals(obj.getString("image"))) {
					if (array == null) {
						array = new JSONArray();
					}
					JSONObject media = new JSONObject();
					media.put("path", obj.getString("image"));
					media.put("text", "");
					media.put("size", "");
					media.put("media_id", "");
					media.put("type", "1");
					media.put("action", "");
					array.put(media);
				}

				if (array != null && array.length() > 0) {
					if (picList == null) {
						picList = new ArrayList<NoteBookMediaBean>();
					} else {
						// Cleared rather than replaced, because the caller may still hold the old
						// list.
						picList.clear();
					}
					int length = array.length();
					for (int i = 0; i < length; i++) {
						// Each entry has its own try block, so one bad entry is skipped without
						// stopping the others.
						try {
							NoteBookMediaBean mediaBean = new NoteBookMediaBean();
							JSONObject media = array.getJSONObject(i);
							if (media.has("action")) {
								mediaBean.action = media.getString("action");
							}
							if (media.has("path")) {
								mediaBean.path = media.getString("path");
							}
							if (media.has("size")) {
								mediaBean.size = media.getString("size");
							}
							if (media.has("media_id")) {
								mediaBean.mideaId = media.getString("media_id");
							}
							if (media.has("name")) {
								mediaBean.name = media.getString("name");
							}
							// Entries without "type", or with a type other than 1, 2 or 3, are
							// parsed but kept in no list.
							if (media.has("type")) {
								mediaBean.type = media.getInt("type");
								if (mediaBean.type == 1) {
									// 图片
									if ("D".equals(mediaBean.action)) {
										deletePicList.add(mediaBean);
									} else {
										picList.add(mediaBean);
									}
								} else if (mediaBean.type == 2) {
									// 音频
									if ("D".equals(mediaBean.action)) {
										deleteVoiceList.add(mediaBean);
									} else {
										voiceList.add(mediaBean);
									}
								} else if (mediaBean.type == 3) {
									// 附件
									if ("D".equals(mediaBean.action)) {
										deleteAttachmentList.add(mediaBean);
									} else {
										attachmentList.add(mediaBean);
									}
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// An empty or missing media array leaves no images from a previous call.
					if (picList != null) {
						picList.clear();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Trimmed so leading and trailing whitespace in the editor is not saved.
	 */
	public String getHtmlContent() {
		return ed_write.getHtml().toString().trim();
	}

	public void appendContent(String text) {
		ed_write.append(text);
	}

	public void setBottomLayoutVisible(int visible) {
		ll_bottom.setVisibility(visible);
	}

	public EditText getEditTextView() {
		return ed_write;
	}

	public int getCatId() {
		return catId;
	}

	public boolean getIsPicOrVoiceEdit() {
		return isPicOrVoiceEdit;
	}

	/**
	 * Serialises every list in a fixed order: images, deleted images, voices, deleted voices,
	 * attachments, deleted attachments. Each entry has path, size, media_id, type, action and
	 * name. Only picList can be null, and the null checks skip it. If a put throws, the items
	 * added so far are returned.
	 */
	public JSONArray getMediaJSONArray() {
		JSONArray array = new JSONArray();
		try {
			if (picList != null) {
				for (NoteBookMediaBean nbpb : picList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}

			if (deletePicList != null) {
				for (NoteBookMediaBean nbpb : deletePicList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}

			if (voiceList != null) {
				for (NoteBookMediaBean nbpb : voiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (deleteVoiceList != null) {
				for (NoteBookMediaBean nbpb : deleteVoiceList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (attachmentList != null) {
				for (NoteBookMediaBean nbpb : attachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
			if (deleteAttachmentList != null) {
				for (NoteBookMediaBean nbpb : deleteAttachmentList) {
					JSONObject medias = new JSONObject();
					medias.put("path", nbpb.path);
					medias.put("size", nbpb.size);
					medias.put("media_id", nbpb.mideaId);
					medias.put("type", nbpb.type);
					medias.put("action", nbpb.action);
					medias.put("name", nbpb.name);
					array.put(medias);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	public NoteBookRecordView getNoteBookRecordView() {
		return recordView;
	}

	/**
	 * Called with the scroll position. It takes focus and touch focusability away from the editor
	 * so scrolling does not pop up the keyboard, then redraws only the images near the new
	 * position.
	 */
	NotebookScrollerView.RefreshImageListener refreshImageListener = new NotebookScrollerView.RefreshImageListener() {

		@Override
		public void refreshImage(int scrollY) {
			ed_write.setFocusableInTouchMode(false);
			ed_write.clearFocus();
			invalidateImage(scrollY);

		}
	};
	/**
	 * Receives media events from the editor. Each delete handler walks its list backwards, so
	 * removing index i does not shift entries it has still to visit, and every entry with the same
	 * path is removed.
	 */
	private MyRichEditText.RichEditTextListener richEditTextListener = new MyRichEditText.RichEditTextListener() {

		@Override
		public void onDeleteOnePicture(String picture) {
			if (picList != null) {
				for (int i = picList.size() - 1; i >= 0; i--) {
					NoteBookMediaBean mb = picList.get(i);
					if (mb.path.equals(picture)) {
						// Items with no server media id, or any item when sid is empty, were never
						// stored remotely, so they are dropped. The others are marked "D" and
						// moved to the delete list so the save reports the deletion.
						if ("".equals(mb.mideaId) || "".equals(sid)) {
							picList.remove(i);
						} else {
							mb.action = "D";
							deletePicList.add(mb);
							picList.remove(i);
						}
						isPicOrVoiceEdit = true;
					}

				}
			}
		}

		@Override
		public void onDeleteOneRecord(String path) {
			if (voiceList != null) {
				for (int i = voiceList.size() - 1; i >= 0; i--) {
					NoteBookMediaBean mb = voiceList.get(i);
					if (mb.path.equals(path)) {
						if ("".equals(mb.mideaId) || "".equals(sid)) {
							voiceList.remove(i);
						} else {
							mb.action = "D";
							deleteVoiceList.add(mb);
							voiceList.remove(i);
						}
						isPicOrVoiceEdit = true;
					}

				}
			}
		}

		@Override
		public void onPlayOneRecord(String path) {
			// Playback is refused while the recorder fragment exists, and a second tap while
			// playing is ignored.
			if (recordView != null) {
				UtilsManager.Toast(ctx, ctx.getResources().getString(R.string.recording_not_playing));
			} else {
				if (playRecordView == null || !playRecordView.isPlaying) {
					ll_buttom.setVisibility(View.GONE);
					ll_record.setVisibility(View.VISIBLE);
					initVoice(path);
				}
			}
			// Focus is restored afterwards because refreshImageListener removes touch focusability
			// during scrolls.
			ed_write.setFocusableInTouchMode(true);
			ed_write.requestFocus();

		}

		@Override
		public void onShowSoft() {
			// Undoes what refreshImageListener did, so the keyboard can attach to the editor
			// again.
			ed_write.setFocusableInTouchMode(true);
			ed_write.requestFocus();
		}

		@Override
		public void onDeleteOneAttachment(String path) {
			if (attachmentList != null) {
				for (int i = attachmentList.size() - 1; i >= 0; i--) {
					NoteBookMediaBean mb = attachmentList.get(i);
					if (mb.path.equals(path)) {
						if ("".equals(mb.mideaId) || "".equals(sid)) {
							attachmentList.remove(i);
						} else {
							mb.action = "D";
							deleteAttachmentList.add(mb);
							attachmentList.remove(i);
						}
						isPicOrVoiceEdit = true;
					}
				}
			}
		}

		@Override
		public void onViewOneAttachment(String path) {
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			final String extension = MimeTypeMap.getFileExtensionFromUrl(path);
			// When MimeTypeMap finds no extension, the text after the last dot is used instead;
			// "/x/notes.txt" gives "txt". A path with no dot falls back to the whole path.
			String normalizedExtension = TextUtils.isEmpty(extension) ? path.substring(path.lastIndexOf(".") + 1) : extension;
			String type = mimeTypeMap.getMimeTypeFromExtension(normalizedExtension);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			// The type may be null for an unknown extension. If no activity can handle the intent,
			// the user sees an invalid-file toast instead of a crash.
			intent.setDataAndType(Uri.parse(path), type);
			try {
				ctx.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				UtilsManager.Toast(ctx, R.string.invalid_file);
			}

		}

	};

	/**
	 * Redraws the images in the editor text that lie between one page above and two pages below
	 * the scroll position. With pageHeight 1575 and height 2000, lines are found at y=425 and
	 * y=5150, and their character offsets bound the redraw. Lines are mapped to offsets at the
	 * left edge for start and at the editor's right edge for end, so both edge lines are fully
	 * covered. Nothing happens before the editor has a Layout.
	 */
	private void invalidateImage(int height) {
		// Stored so message 10 can advance it by each inserted image's height.
		this.lastScrollY = height;
		Layout layout = ed_write.getLayout();
		if (layout != null) {
			int start = layout.getOffsetForHorizontal(layout.getLineForVertical(height - pageHeight), 0);
			int end = layout.getOffsetForHorizontal(layout.getLineForVertical(pageHeight * 2 + height), ed_write.getRight());
			ed_write.invalidateImage(start, end);
		}
	}

	/**
	 * Player callbacks. Completion tears down the player and brings the button bar back. A
	 * successful download restarts playback from the local path unless the activity is closing.
	 */
	NoteBookPlayRecordView.RecordCompleteListener listener = new NoteBookPlayRecordView.RecordCompleteListener() {

		@Override
		public void onCompletion() {
			initVoice("");
			ll_record.setVisibility(View.GONE);
			ll_buttom.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDownload() {
			Toast.makeText(ctx, ctx.getResources().getString(R.string.downloading_record), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onDownloadSuccessed(String path) {
			if (!ctx.isFinishing()) {
				initVoice(path);
			}

		}
	};

	/**
	 * new Handler() binds to the looper of the creating thread, so all list and editor changes
	 * posted by worker threads run there in order.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// Late messages from worker threads are dropped once the activity is finishing, so
			// they never touch views that are going away.
			if (ctx.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case REQ_FOCUS:
				if (ed_write != null) {
					ed_write.requestFocus();
				}
				break;

			case 10:
				NoteBookMediaBean bean = (NoteBookMediaBean) msg.obj;
				// picList was created before the worker started, so it is never null here.
				picList.add(bean);
				ed_write.addOneMediaId(bean.path, bean.mideaId);
				ed_write.insertImage(bean.path, ctx);
				// Moves the tracked scroll position down by the new image's height so the redraw
				// window follows the inserted content.
				lastScrollY = lastScrollY + NoteBookUtils.getImageHeight(ctx, bean.path);
				invalidateImage(lastScrollY);
				break;
			case 11:
				ll_progress.setVisibility(View.VISIBLE);
				break;
			case 12:
				ll_progress.setVisibility(View.GONE);
				break;
			case 13:
				// Sent 100 ms after the player fragment is committed, so playback starts once the
				// commit has had time to run.
				if (playRecordView != null) {
					playRecordView.PlayOrStopOneRecode();
				}
				break;
			case 14:

				// Sent 50 ms after the recorder fragment is shown, so recording starts once the
				// fragment is committed.
				if (recordView != null) {
					recordView.recordOrStopVoice();
				}

				break;
			case 15:
				// The cursor goes to the length of the trimmed text, so trailing whitespace ends
				// up after it. The images around the current scroll position are then redrawn.
				ll_progress.setVisibility(View.GONE);
				UtilsManager.printDebuglog4hhj("记事本长度：" + ed_write.getText().toString().trim().length());
				ed_write.setSelection(ed_write.getText().toString().trim().length());
				invalidateImage(scrollView1.getScrollY());

				break;
			case 16:
				NoteBookMediaBean b = (NoteBookMediaBean) msg.obj;
				attachmentList.add(b);
				// Attachments are listed as a file entry in the editor, not as an image.
				isPicOrVoiceEdit = true;
				ed_write.addOneAttachment(b.path, "", ctx);
				break;
			case 17:
				UtilsManager.Toast(ctx, R.string.attachment_reach_limit);
				break;
			default:
				break;
			}

		}
	};
	private int pageHeight;
	private int lastScrollY;
	private Button btn_share;
	/**
	 * Recorder callbacks. Reaching the length limit saves the clip but leaves the recorder panel
	 * open. Normal completion closes the panel and saves the clip only if the file is non-empty.
	 */
	NoteBookRecordView.VoiceRecordCompleteListener recordListener = new NoteBookRecordView.VoiceRecordCompleteListener() {

		@Override
		public void onReachMaxLimit(String path) {
			NoteBookMediaBean mediaBean = new NoteBookMediaBean();
			mediaBean.path = path;
			mediaBean.size = String.valueOf(new File(path).length());
			mediaBean.action = "A";
			mediaBean.type = 2;
			mediaBean.name = UtilsManager.getFilename(path);
			voiceList.add(mediaBean);
			isPicOrVoiceEdit = true;
			ed_write.insertVoice(path, "", ctx);

		}

		@Override
		public void onCompletion(String path) {
			// The recorder is closed before the file is checked, so an empty or missing file still
			// hides the panel.
			recordVoice(true);
			File file = new File(path);
			if (file.exists()) {
				long size = file.length();
				if (size > 0) {
					NoteBookMediaBean mediaBean = new NoteBookMediaBean();
					mediaBean.path = path;
					mediaBean.size = String.valueOf(size);
					mediaBean.action = "A";
					mediaBean.type = 2;
					mediaBean.name = UtilsManager.getFilename(path);
					voiceList.add(mediaBean);
					isPicOrVoiceEdit = true;
					ed_write.insertVoice(path, "", ctx);
				} else {
					// An empty recording is deleted rather than added. A missing file is ignored.
					file.delete();
				}

			}
		}
	};

	private void initVoice(String record_path) {
		if (record_path.startsWith("file://")) {
			int index = record_path.indexOf("/sdcard");
			if (index != -1) {
				record_path = record_path.substring(index);
			} else {
				int index1 = record_path.indexOf(Environment.getExternalStorageDirectory().getPath());
				if (index1 != -1) {
					record_path = record_path.substring(index1);
				}
			}
		}
		new File(record_path);
		fragmentManager = ctx.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (playRecordView == null) {
			playRecordView = new NoteBookPlayRecordView();
			playRecordView.setRecordCompleteListener(listener);
		}
		if ("".equals(record_path)) {
			fragmentTransaction.remove(playRecordView);
			// State-loss commits let this run even after the activity has saved its state, at the
			// cost of losing the change if it is restored.
			fragmentTransaction.commitAllowingStateLoss();
			playRecordView = null;
		} else {
			boolean prepareSuccess = playRecordView.setVoicePath(record_path);
			if (prepareSuccess) {
				fragmentTransaction.add(R.id.ll_record, playRecordView);
				fragmentTransaction.commitAllowingStateLoss();
				handler.sendEmptyMessageDelayed(13, 100);
			} else {
				playRecordView = null;
				ll_record.setVisibility(View.GONE);
				ll_buttom.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 获取html中图片url
	 * 
	 * @param text
	 * @return
	 */
	private Hashtable<String, String> getImageSrcs(String text) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		if (!TextUtils.isEmpty(text)) {
			// A lazy match takes each img tag only up to its first '>'. The src regex matches
			// case-sensitively, so an uppercase SRC inside an img tag is not read.
			String regEx_img = "<img.*?>";
			Pattern p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
			Matcher m_image = p_image.matcher(text);
			Pattern p = Pattern.compile("src=\".*?\"");
			while (m_image.find()) {
				Matcher matcher = p.matcher(m_image.group());
				if (matcher.find()) {
					String temp = matcher.group();
					String str = temp.substring(5, temp.length() - 1).replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "");
					table.put(str, str);
				}

			}
		}
		return table;
	}

	/**
	 * All picker launches use startActivityForResult on the hosting activity, which must pass
	 * results to onActivityResult here: 100 for images and 102 for attachments.
	 */
	public View.OnClickListener onClick() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == btn_save) {
					if (addRichViewCallBack != null) {
						addRichViewCallBack.onSaveCallBack();
					}
				} else if (v == btn_close) {
					if (addRichViewCallBack != null) {
						addRichViewCallBack.onCloseCallBack();
					}
				} else if (v == btn_my_book) {
					if (categoryListDialog == null) {
						// Built lazily and reused, so the last state of the dialog is kept until
						// setMyBookText resets it.
						categoryListDialog = new CategorySelectOrCreateDialog(ctx, null, new CategorySelectOrCreateDialog.ItemClickListener() {

							@Override
							public void itemClick(long _id, int id, String name, boolean isOpen) {
								isOpenGroup = isOpen;
								catId = id;
								btn_my_book.setText(name);
								categoryListDialog.dismiss();

							}
						}, id == -1 ? false : true, catId);
						categoryListDialog.loadData(null);
					}
					categoryListDialog.show();

				} else if (v == btn_share) {
					InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(ed_write.getWindowToken(), 0);
				} else if (v == btn_add) {
					// 拍照后处理，再将图片放到记事本中
					Intent intent = new Intent(ctx, DealImageActivity.class);
					intent.putExtra("actionType", DealImageActivity.ACTION_CAMERA);
					ctx.startActivityForResult(intent, 100);

				} else if (v == btn_image) {
					// The picture dialog is built once, and later clicks toggle it between shown
					// and dismissed.
					if (selectPicDialog == null) {
						selectPicDialog = new SelectPicDialog(ctx);
						selectPicDialog.setShowTuya();
						selectPicDialog.setCamaraListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent(ctx, DealImageActivity.class);
								intent.putExtra("actionType", DealImageActivity.ACTION_CAMERA);
								ctx.startActivityForResult(intent, 100);

							}
						});
						selectPicDialog.setImgListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent(ctx, DealImageActivity.class);
								intent.putExtra("actionType", DealImageActivity.ACTION_ALBUM);
								ctx.startActivityForResult(intent, 100);
							}
						});
						selectPicDialog.setTuyaListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								Intent intent = new Intent(ctx, DealImageActivity.class);
								intent.putExtra("actionType", DealImageActivity.ACTION_DRAW);
								ctx.startActivityForResult(intent, 100);
							}
						});
					}
					if (selectPicDialog.isShowing()) {
						selectPicDialog.dismiss();
					} else {
						selectPicDialog.show();
					}

				} else if (v == btn_draw) {
					Intent intent = new Intent(ctx, FileExplorerActivity.class);
					// The file browser starts at the root of external storage and accepts any
					// type. Its result comes back under request code 102.
					intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath())), "*/*");
					ctx.startActivityForResult(intent, 102);

				} else if (v == btn_record) {
					recordVoice(false);

				}
			}

		};
	}

	/**
	 * false shows the recorder fragment, reusing it if already added or replacing the container
	 * content otherwise, then schedules message 14 to start recording. true only hides the
	 * fragment and forgets it, so the next recording builds a new one and replaces the container.
	 */
	public void recordVoice(boolean isRemove) {
		fragmentManager = ctx.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (recordView == null) {
			recordView = new NoteBookRecordView();
			recordView.setVoiceRecordCompleteListener(recordListener);
		}

		if (isRemove) {
			fragmentTransaction.hide(recordView);
			fragmentTransaction.commitAllowingStateLoss();
			recordView = null;
			ll_buttom.setVisibility(VISIBLE);
			ll_record.setVisibility(View.GONE);
		} else {
			ll_buttom.setVisibility(View.GONE);
			ll_record.setVisibility(View.VISIBLE);
			if (recordView.isAdded()) {
				fragmentTransaction.show(recordView);
			} else {
				fragmentTransaction.replace(R.id.ll_record, recordView);
			}
			fragmentTransaction.commitAllowingStateLoss();
			handler.sendEmptyMessageDelayed(14, 50);
		}
	}

	/**
	 * Same checks as recordListener.onCompletion but without closing the recorder panel: a
	 * non-empty file is added as a voice item and an empty one is deleted.
	 */
	public void testSaveRecord(String path) {
		File file = new File(path);
		if (file.exists()) {
			long size = file.length();
			if (size > 0) {
				NoteBookMediaBean mediaBean = new NoteBookMediaBean();
				mediaBean.path = path;
				mediaBean.size = String.valueOf(size);
				mediaBean.action = "A";
				mediaBean.type = 2;
				mediaBean.name = UtilsManager.getFilename(path);
				voiceList.add(mediaBean);
				isPicOrVoiceEdit = true;
				ed_write.insertVoice(path, "", ctx);
			} else {
				file.delete();
			}

		}
	}

	/**
	 * Handles a picture result outside onActivityResult, with the same extras and the same worker
	 * loop. No Intent or an empty picture list does nothing.
	 */
	public void dealPicture(Intent data) {
		if (data != null) {
			final ArrayList<String> list = data.getStringArrayListExtra("pictures");
			final ArrayList<Integer> orgList = data.getIntegerArrayListExtra("orientation");
			final int actionType = data.getIntExtra("actionType", 0);
			if (list != null && list.size() > 0) {
				isPicOrVoiceEdit = true;
				if (picList == null) {
					picList = new ArrayList<NoteBookMediaBean>();
				}

				tv_progress.setText(ctx.getResources().getString(R.string.progress_image));
				new Thread() {

					public void run() {
						CompressPicture cp = new CompressPicture();
						handler.sendEmptyMessage(11);
						int org = 0;
						for (int i = 0; i < list.size(); i++) {
							if (orgList != null && i < orgList.size()) {
								org = orgList.get(i);
							}
							String str = list.get(i);
							NoteBookMediaBean bean = new NoteBookMediaBean();
							long timeS = System.currentTimeMillis();
							bean.path = cp.compressImage(str, org, actionType == DealImageActivity.ACTION_PHOTO);
							long timeE = System.currentTimeMillis();
							// Pads each picture to at least 500 ms. A compression that takes 120
							// ms is followed by a 380 ms sleep, so three pictures take at least
							// 1.5 seconds.
							if (timeE - timeS < 500) {
								try {
									sleep(500 - (timeE - timeS));
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (bean.path != null) {
								bean.size = String.valueOf(new File(bean.path).length());
								bean.action = "A";
								bean.name = UtilsManager.getFilename(bean.path);
								Message msg = handler.obtainMessage();
								msg.what = 10;
								msg.obj = bean;
								handler.sendMessage(msg);
							}

							// Files from the camera and drawing modes are removed once compressed;
							// album files stay in place.
							if (actionType == DealImageActivity.ACTION_CAMERA || actionType == DealImageActivity.ACTION_DRAW) {
								File file = new File(str);
								if (file.isFile() && file.exists()) {
									file.delete();
								}
							}

						}
						// 去掉进度条
						handler.sendEmptyMessage(12);

					}

				}.start();
			}

		}
	}

	/**
	 * Expects a non-null Intent whose "results" extra is the chosen path. The decoded path is used
	 * for the size check and the copy, while the display name comes from the raw string. Files
	 * above MAX_LIMITE_SIZE only post message 17. If the copy throws, the item keeps the source
	 * path.
	 */
	public void dealAttachment(Intent data) {
		final String attachmentPath = data.getStringExtra("results");
		final String path0 = Uri.decode(attachmentPath);
		final String name = UtilsManager.getFilename(attachmentPath);
		tv_progress.setText(ctx.getResources().getString(R.string.progress_attachment));
		new Thread() {

			public void run() {
				String path = path0;
				long size = new File(path0).length();
				if (size > MAX_LIMITE_SIZE) {
					handler.sendEmptyMessage(17);
				} else {
					try {
						path = FileManager.copyFile(path, name, MidData.notebookAttachmentPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					NoteBookMediaBean mediaBean = new NoteBookMediaBean();
					mediaBean.path = path;
					mediaBean.size = String.valueOf(size);
					mediaBean.action = "A";
					mediaBean.type = 3;
					mediaBean.name = name;
					Message msg = handler.obtainMessage();
					msg.what = 16;
					msg.obj = mediaBean;
					handler.sendMessage(msg);
				}
				// Sent in both branches so the progress panel is hidden whether the file was
				// accepted or refused.
				handler.sendEmptyMessage(12);

			}

		}.start();
	}

	public boolean isOpenGroup() {
		return isOpenGroup;
	}

	public void setIsOpen(boolean isOpen) {
		isOpenGroup = isOpen;
	}

	/**
	 * ctx的回调函数
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 gives compressed images, 101 a recorded voice path and 102 an attachment.
		// Other codes, non-OK results and a missing Intent are ignored.
		if (ctx.RESULT_OK == resultCode && 100 == requestCode) {
			if (data != null) {
				final ArrayList<String> list = data.getStringArrayListExtra("pictures");
				final ArrayList<Integer> orgList = data.getIntegerArrayListExtra("orientation");
				final int actionType = data.getIntExtra("actionType", 0);
				if (list != null && list.size() > 0) {
					isPicOrVoiceEdit = true;
					if (picList == null) {
						picList = new ArrayList<NoteBookMediaBean>();
					}

					tv_progress.setText(ctx.getResources().getString(R.string.progress_image));
					new Thread() {

						public void run() {
							CompressPicture cp = new CompressPicture();
							handler.sendEmptyMessage(11);
							int org = 0;
							for (int i = 0; i < list.size(); i++) {
								if (orgList != null && i < orgList.size()) {
									org = orgList.get(i);
								}
								String str = list.get(i);
								NoteBookMediaBean bean = new NoteBookMediaBean();
								long timeS = System.currentTimeMillis();
								bean.path = cp.compressImage(str, org, actionType == DealImageActivity.ACTION_PHOTO);
								long timeE = System.currentTimeMillis();
								if (timeE - timeS < 500) {
									try {
										sleep(500 - (timeE - timeS));
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								if (bean.path != null) {
									bean.size = String.valueOf(new File(bean.path).length());
									bean.action = "A";
									bean.name = UtilsManager.getFilename(bean.path);
									Message msg = handler.obtainMessage();
									msg.what = 10;
									msg.obj = bean;
									handler.sendMessage(msg);
								}

								if (actionType == DealImageActivity.ACTION_CAMERA || actionType == DealImageActivity.ACTION_DRAW) {
									File file = new File(str);
									if (file.isFile() && file.exists()) {
										file.delete();
									}
								}

							}
							// 去掉进度条
							handler.sendEmptyMessage(12);

						}

					}.start();
				}

			}

		} else if (ctx.RESULT_OK == resultCode && 101 == requestCode) {
			if (data != null) {
				// This voice item gets no name, unlike recordings saved through recordListener.
				String path = data.getStringExtra("path");
				NoteBookMediaBean mediaBean = new NoteBookMediaBean();
				mediaBean.path = path;
				mediaBean.size = String.valueOf(new File(path).length());
				mediaBean.action = "A";
				mediaBean.type = 2;
				voiceList.add(mediaBean);
				isPicOrVoiceEdit = true;
				ed_write.insertVoice(path, "", ctx);
			}

		} else if (ctx.RESULT_OK == resultCode && 102 == requestCode) {
			if (data != null) {
				dealAttachment(data);
			}

		}
	}

	/**
	 * Reads the group row for the id and returns column 4 as its name, updating isOpenGroup from
	 * column 7 as a side effect. An unknown id returns "" and leaves isOpenGroup unchanged. The
	 * cursor is closed whether or not it had a row.
	 */
	public String getCategoryName(int id) {
		String categoryName = "";
		DBManager db = DBManager.open(ctx);
		Cursor cur = null;
		cur = db.getOneNoteBookGroupById(id);
		if (cur != null && cur.moveToFirst()) {
			categoryName = cur.getString(4);
			isOpenGroup = cur.getInt(7) == 1 ? true : false;
		}
		if (cur != null) {
			cur.close();
		}
		return categoryName;
	}

	/**
	 * Releases the editor's image cache and image span buffers; call it when the editor is no
	 * longer shown.
	 */
	public void cleanCache() {
		ed_write.imageGetter.cleanCache();
		ed_write.recycleImageBufferSpan();
	}

	public void requestEditTextFocus() {
		// Posted instead of calling requestFocus directly, so focus is taken after the UI work
		// already queued on the Handler.
		handler.sendEmptyMessage(REQ_FOCUS);
	}

	/**
	 * 18 × 1024 × 1024 = 18,874,368 bytes; larger attachments are refused.
	 */
	private static final long MAX_LIMITE_SIZE = 18 * 1024 * 1024;

	private VoiceRecordCompleted voiceRecordCompleted;

	public void setVoiceRecordCompleted(VoiceRecordCompleted voiceRecordCompleted) {
		this.voiceRecordCompleted = voiceRecordCompleted;
	}

	public interface VoiceRecordCompleted {
		public void completed();
	}
}
