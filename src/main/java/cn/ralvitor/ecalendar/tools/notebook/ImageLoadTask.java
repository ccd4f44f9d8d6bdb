package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.common.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Takes pictures shared to a new note: local files as they are, web pictures downloaded into the
 * cache folder; then hands them to the editor (message 3).
 */
class ImageLoadTask extends Thread {
	private final AddRichNoteActivity activity;
	private final ArrayList imageUrls;

	ImageLoadTask(AddRichNoteActivity activity, ArrayList imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public void run() {
		ArrayList paths = new ArrayList();
		for (Object o : imageUrls) {
			String url = (String) o;
			if (url == null) {
				continue;
			}
			if (url.startsWith("http://") || url.startsWith("https://")) {
				String path = download(url);
				if (path != null) {
					paths.add(path);
				}
			} else {
				String path = url.startsWith("file://") ? url.substring(7) : url;
				if (new File(path).exists()) {
					paths.add(path);
				}
			}
		}
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage(3, paths));
	}

	/** Saves the web picture in the cache folder; null when it cannot be read. */
	private String download(String url) {
		File dir = new File(AppPaths.cacheDir);
		dir.mkdirs();
		File file = new File(dir, "note_" + Math.abs(url.hashCode()) + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
