/*
 * Models a message payload as text, audio or image and converts it to and from a JSON string whose
 * type field selects the subclass. parse is the single entry point for incoming text. Each
 * subclass's toJsonText writes the same keys that parse reads, so the output of toJsonText parses
 * back to the same kind of body.
 */
package com.baidu.newbridge.client.bean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * Body
 * </pre>
 */
public abstract class Body {

	/**
	 * These values of the type field must stay in step between parse and every toJsonText.
	 */
	private static final int TYPE_TEXT = 1;
	private static final int TYPE_AUDIO = 2;
	private static final int TYPE_IMAGE = 3;

	private static final String KEY_TYPE = "type";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_FILE_URL = "file_url";
	private static final String KEY_PATH = "path";

	/**
	 * Text that is not a JSON object, or whose type is missing or unknown (optInt gives 0), falls
	 * back to a TextBody holding the raw text, so plain chat text survives. For example, parsing
	 * hello gives TextBody(hello), while {"type":2,"file_url":"u","duration":5} gives AudioBody(u,
	 * 5). Missing fields inside a known type become empty strings or 0.
	 */
	public static Body parse(String jsonText) {
		try {
			JSONObject json = new JSONObject(jsonText);
			int type = json.optInt(KEY_TYPE);
			if (type == TYPE_TEXT) {
				String content = json.optString(KEY_CONTENT);
				return new TextBody(content);
			} else if (type == TYPE_AUDIO) {
				String fileUrl = json.optString(KEY_FILE_URL);
				long duration = json.optLong(KEY_DURATION);
				return new AudioBody(fileUrl, duration);
			} else if(type == TYPE_IMAGE){
				ImageBody imageBody = new ImageBody();
				imageBody.setUrl(json.optString(KEY_FILE_URL));
				imageBody.setPath(json.optString(KEY_PATH));
				return imageBody;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextBody body = new TextBody(jsonText);
		return body;
	}

	public abstract String toJsonText();

	public static class TextBody extends Body {

		private final String mContent;

		public TextBody(String content) {
			mContent = content;
		}

		public String getContent() {
			return mContent;
		}

		@Override
		public String toJsonText() {
			JSONObject json = new JSONObject();
			try {
				json.put(KEY_TYPE, TYPE_TEXT);
				json.put(KEY_CONTENT, mContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
	}

	public static class AudioBody extends Body {

		private final String mFileUrl;
		private final long mDuration;

		public AudioBody(String fileUrl, long duration) {
			mFileUrl = fileUrl;
			mDuration = duration;
		}

		public long getDuration() {
			return mDuration;
		}

		public String getFileUrl() {
			return mFileUrl;
		}

		public boolean isPlaying() {
			return false;
		}

		@Override
		public String toJsonText() {
			JSONObject json = new JSONObject();
			try {
				json.put(KEY_TYPE, TYPE_AUDIO);
				json.put(KEY_FILE_URL, mFileUrl);
				json.put(KEY_DURATION, mDuration);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
	}

	public static class ImageBody extends Body {
		
		private String mFileUrl;
		private String mPath;
		
		public String getFileUrl() {
			return mFileUrl;
		}
		
		/**
		 * Builds the File from the stored path. new File throws NullPointerException when setPath
		 * was never called, while a body from parse has at least an empty path.
		 */
		public File getLocalFile() {
			
			return new File(mPath);
		}
		
		public String getPath() {
			return mPath;
		}

		public void setPath(String mPath) {
			this.mPath = mPath;
		}

		public void setUrl(String url) {
			mFileUrl = url;
		}
		
		@Override
		public String toJsonText() {
			JSONObject json = new JSONObject();
			try {
				json.put(KEY_TYPE, TYPE_IMAGE);
				json.put(KEY_PATH, mPath);
				json.put(KEY_FILE_URL, mFileUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
	}
}
