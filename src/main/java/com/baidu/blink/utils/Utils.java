/*
 * Static helpers for an Android app: big-endian and little-endian byte conversions, zlib
 * compression through Deflater and Inflater, bitmap sampling, recoloring and reflection, date and
 * decimal formatting, directory copying, and ActivityManager checks on processes, tasks and
 * services. The toast helpers, getResourceString, getPathFromContentUri, isNotBackground and
 * isServiceRunning read the static context, so init must run before them; only the two showToast
 * methods check it for null. getInt, getLong and getShort read a fixed byte count and decode it
 * with the matching byteArray2 method. The image helpers first decode bounds only, derive
 * inSampleSize from the longest side, then decode for real; the getCompressFile variants also
 * re-encode by file extension and recycle the bitmap they decode.
 */
package com.baidu.blink.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class Utils {

	/**
	 * Shared by every context-dependent helper; null until init stores one, and kept for as long
	 * as the class stays loaded.
	 */
	private static Context context;

	private static final String TAG = "Utils";

	/**
	 * Pattern without zero padding, so 3 July 09:05 formats as "7-3 9:05"; SimpleDateFormat is not
	 * synchronized, so concurrent use of this shared instance needs outside locking.
	 */
	public final static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("M-d H:mm");
	
	/**
	 * Does nothing at all, not even log, while init has not been called.
	 */
	public static void showToast(String msg) {
		if (null != context) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(int resIdMsg) {
		if (null != context) {
			showToast(Utils.context.getResources().getString(resIdMsg));
		}
	}

	/**
	 * 获取一个以字节计算的字字符串
	 * 
	 * @param origin
	 * @param length
	 * @return
	 * @throws Exception
	 */
	public static String bSubstring(String origin, int length) throws Exception {
		// Relies on the bytes being a two-byte order mark followed by each char high byte then low
		// byte, which is why the scan starts at 2. A low byte always counts 1 and a high byte
		// counts 1 only when nonzero, so ASCII costs 1 and a CJK char costs 2. Trace "a中" with
		// length 2: bytes 2 and 3 (00 61) bring count to 1, byte 4 (4E) brings it to 2, and the
		// loop exits with i=5.
		byte[] bytesOrigin = origin.getBytes("Unicode");
		int count = 0;
		int i = 2;
		for (; i < bytesOrigin.length && count < length; i++) {
			if (i % 2 == 1) {
				count++;
			} else {
				if (bytesOrigin[i] != 0) {
					count++;
				}
			}
		}
		// An odd i means the cut fell between the two bytes of one char; in the trace bytes[4] is
		// nonzero, so i drops to 4 and the result is "a" instead of half of "中". Length 0 leaves i
		// at 2 and yields an empty string.
		if (i % 2 == 1) {
			if (bytesOrigin[i - 1] != 0) {
				i = i - 1;
			} else {
				i = i + 1;
			}
		}
		return new String(bytesOrigin, 0, i, "Unicode");
	}

	/***
	 * 将四字节的byte数组转换成int类型（善于处理后面补位的情况）
	 * 
	 * @param b
	 *            byte数组（长度为大于等于4)
	 * @return int 整数
	 */
	public static int byteArray2Int(byte[] b) {
		// Big-endian over the first four bytes; each mask strips the sign extension that promotion
		// to int adds, so {0,0,1,(byte)0xFF} gives 511 and not 255 + (-1).
		return b[0] << 24 & 0xFF000000 | b[1] << 16 & 0x00FF0000 |
				b[2] << 8 & 0x0000FF00 | b[3] << 0 & 0x000000FF;
	}

	/***
	 * 将四字节的byte数组转换成int类型（善于处理前面补位的情况）
	 * 
	 * @param b
	 *            byte数组（长度为大于等于4)
	 * @return int 整数
	 */
	public static int byteArray2Int2(byte[] b) {
		// Same big-endian result as byteArray2Int, with the operands listed in reverse order.
		return b[3] << 0 & 0x000000FF | b[2] << 8
				& 0x0000FF00 | b[1] << 16 & 0x00FF0000 | b[0] << 24 & 0xFF000000;
	}

	public static long byteArray2Long(byte[] b) {
		// Big-endian over eight bytes: b[0] is most significant and {0,0,0,0,0,0,1,2} gives 258.
		// Each shifted value has zeros below its byte, so the widening masks keep only that byte.
		return (long) b[7] << 0 & 0x00000000000000FFL | (long) b[6] << 8 & 0x000000000000FFFFL
				| (long) b[5] << 16 & 0x0000000000FFFFFFL | (long) b[4] << 24
				& 0x00000000FFFFFFFFL | (long) b[3] << 32 & 0x000000FFFFFFFFFFL
				| (long) b[2] << 40 & 0x0000FFFFFFFFFFFFL | (long) b[1] << 48 & 0x00FFFFFFFFFFFFFFL
				| (long) b[0] << 56 & 0xFFFFFFFFFFFFFFFFL;
	}

	/***
	 * 将八字节的byte数组转换成long类型（低位在前）
	 * 
	 * @param b
	 *            byte数组（长度为大于等于8)
	 * @return long 整数
	 */
	public static long byteArray2Long2(byte[] b) {
		// Little-endian: b[0] is least significant, so {2,1,0,0,0,0,0,0} gives 258.
		return (long) b[0] << 0 & 0x00000000000000FFL | (long) b[1] << 8 & 0x000000000000FFFFL
				| (long) b[2] << 16 & 0x0000000000FFFFFFL | (long) b[3] << 24
				& 0x00000000FFFFFFFFL | (long) b[4] << 32 & 0x000000FFFFFFFFFFL
				| (long) b[5] << 40 & 0x0000FFFFFFFFFFFFL | (long) b[6] << 48 & 0x00FFFFFFFFFFFFFFL
				| (long) b[7] << 56 & 0xFFFFFFFFFFFFFFFFL;
	}

	/***
	 * 将两位字节转换成short类型
	 * 
	 * @param b
	 *            byte数组（长度为大于等于2)
	 * @return short 整数
	 */
	public static short byteArray2Short(byte[] b) {
		// Big-endian; {(byte)0xFF,(byte)0xFE} builds 0xFFFE, which the short cast turns into -2.
		return (short) (b[0] << 8 & 0xFF00 | b[1] << 0 & 0x00FF);
	}

	/***
	 * 改颜色
	 * 
	 * @param bm
	 * @param aim
	 * @return
	 */
	public static Bitmap changeColor(Bitmap bm, float aim) {
		// Draws into a new same-sized ARGB_8888 bitmap, so bm is left untouched; setRotate with
		// axis 0 turns colors around the red axis by aim degrees.
		Bitmap mbBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas mcanvas = new Canvas(mbBitmap);
		Paint paint = new Paint();
		ColorMatrix mColorMatrix = new ColorMatrix();
		mColorMatrix.setRotate(0, aim);
		ColorMatrixColorFilter mFilter = new ColorMatrixColorFilter(
				mColorMatrix);
		paint.setColorFilter(mFilter);
		mcanvas.drawBitmap(bm, 0, 0, paint);
		return mbBitmap;
	}

	/**
	 * 压缩数据
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] compressData(byte[] data) {
		byte[] output = null;
		// Default Deflater output carries the zlib header, which the default Inflater in
		// decompressData expects.
		Deflater compresser = new Deflater();
		compresser.setLevel(Deflater.BEST_COMPRESSION);
		compresser.setInput(data);
		compresser.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];
		// Output may exceed one 1 KB buffer, so deflate repeats until the stream reports finished.
		while (!compresser.finished()) {
			int i = compresser.deflate(buf);
			bos.write(buf, 0, i);
		}

		try {
			bos.close();
		} catch (IOException e) {
			BlkLogUtil.e(TAG, "", e);
		}
		output = bos.toByteArray();
		return output;
	}

	/***
	 * 2进制转10进制算法
	 * 
	 * @param b
	 * @return
	 */
	public static int convertAlgorism(char[] b) {
		// Reads chars from the right with weight 2^es; the inner loop builds the power by
		// doubling. {'1','0','1'} gives 1 + 0*2 + 1*4 = 5, an empty array gives 0, and a non-digit
		// char throws NumberFormatException.
		int l, es = 0, s = 0;
		l = b.length - 1;
		for (int i = l; i >= 0; i--) {
			if (es == 0) {
				s = s + Integer.parseInt(String.valueOf(b[i]));
			} else if (es == 1) {
				s = s + Integer.parseInt(String.valueOf(b[i])) * 2;
			} else {
				int ess = 2;
				for (int j = 1; j < es; j++) {
					ess = ess * 2;
				}
				s = s + Integer.parseInt(String.valueOf(b[i])) * ess;
			}
			es = es + 1;
		}
		return s;
	}

	/***
	 * 拷贝datebase
	 * 
	 * @param path
	 *            原目录
	 * @param targetPath
	 *            目标目录
	 */
	public static void copyDatabase(String path, String targetPath, int capacity) {
		// Files go to targetPath + name with no separator added, so targetPath needs a trailing
		// one. capacity is the copy buffer size and must be positive. A path that is not a
		// directory lists null and copies nothing; a file that fails is logged and the loop moves
		// to the next.
		File f1 = new File(path);
		File[] files = f1.listFiles();
		File file = null;
		InputStream is = null;
		OutputStream os = null;
		if (files != null) {
			for (File f : files) {
				try {
					file = new File(targetPath + f.getName());
					is = new FileInputStream(f);
					os = new FileOutputStream(file);
					byte[] buff = new byte[capacity];
					int readLen = 0;
					while ((readLen = is.read(buff)) != -1) {
						os.write(buff, 0, readLen);
					}
					os.close();
					is.close();
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.toString());
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}

	}

	/***
	 * 拷贝datebase
	 * 
	 * @param path
	 *            原目录
	 * @param targetPath
	 *            目标目录
	 */
	public static void copyDatabaseConvers(String path, String targetPath, int capacity) {
		// Same steps as copyDatabase: every entry of path is copied byte for byte to targetPath +
		// name using a capacity-sized buffer.
		File f1 = new File(path);
		File[] files = f1.listFiles();
		File file = null;
		InputStream is = null;
		OutputStream os = null;
		if (files != null) {
			for (File f : files) {
				try {
					file = new File(targetPath + f.getName());
					is = new FileInputStream(f);
					os = new FileOutputStream(file);
					byte[] buff = new byte[capacity];
					int readLen = 0;
					while ((readLen = is.read(buff)) != -1) {
						os.write(buff, 0, readLen);
					}
					os.close();
					is.close();
				} catch (FileNotFoundException e) {
					Log.e(TAG, e.toString());
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/***
	 * 创建倒影图片
	 * 
	 * @param originalImage
	 * @param scaleHeight
	 * @param gap
	 * @return
	 */
	public static Bitmap createReflectedImages(Bitmap originalImage, float scaleHeight, int gap) {
		// scaleHeight is the fraction of the height where the mirrored part begins. For a 200x100
		// image with 0.5, rows 50 to 99 are flipped by preScale(1,-1) into a 50-row strip, and the
		// result is 200x150 with the strip drawn at y = 100 + gap.
		final int reflectionGap = gap;
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				(int) (height * scaleHeight), width, (int) (height - height
						* scaleHeight), matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(int) (height + height * scaleHeight), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);

		Paint defaultPaint = new Paint();
		defaultPaint.setColor(Color.TRANSPARENT);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		// Alpha runs from 0x70 at the bottom edge of the original down to 0; DST_IN multiplies
		// what is already drawn by that alpha, so the reflection fades out and the original above
		// y=height is untouched.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(),
				0,
				bitmapWithReflection.getHeight() + reflectionGap,
				0x70ffffff,
				0x00ffffff,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0,
				height,
				width,
				bitmapWithReflection.getHeight() + reflectionGap,
				paint);

		return bitmapWithReflection;
	}

	/***
	 * 解压数据
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] decompressData(byte[] data, int len) {
		byte[] output = null;
		// The caller must know the uncompressed size: output is exactly len bytes, cut off if the
		// data is longer and zero-padded if shorter. On a format error the error is logged and the
		// buffer is returned as it stands.
		Inflater decompresser = new Inflater();
		decompresser.setInput(data, 0, data.length);
		byte[] result = new byte[len];
		try {
			decompresser.inflate(result);
		} catch (DataFormatException e) {
			BlkLogUtil.e(TAG, "", e);
		}
		decompresser.end();
		output = result;
		return output;
	}

	/**
	 * 获取字符数
	 * 
	 * @param str
	 * @return
	 */
	public static int fetchCharNumber(String str) {
		// ASCII letters and digits count 1, any other letter such as a CJK char counts 2, and
		// everything else counts 1; "ab中!" gives 5. Null gives -1.
		int charNum = 0;
		if (str != null) {
			int strLen = str.length();
			for (int ix = 0; ix < strLen; ++ix) {
				char strChar = str.charAt(ix);
				if (Utils.isAlphanumeric(strChar)) {
					charNum++;
				} else if (Character.isLetter(strChar)) {
					charNum += 2;
				} else {
					charNum++;
				}
			}
		} else {
			charNum = -1;
		}
		return charNum;
	}

	/***
	 * 格式化浮点
	 * 
	 * @param d
	 * @param num
	 * @return
	 */
	public static String formatDecimal(double d, int num) {
		// Appends num zeros after a single point; num 2 makes "###,###,###,##0.00", so 1234567.891
		// formats as "1,234,567.89" with default half-even rounding and locale symbols. num 0 or
		// less leaves no fraction.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < num; i++) {
			if (i == 0) {
				sb.append(".");
			}
			sb.append("0");
		}
		DecimalFormat df = new DecimalFormat("###,###,###,##0" + sb.toString());
		return df.format(d);
	}

	/***
	 * 格式化string to date
	 * 
	 * @param str
	 * @return
	 */
	public static Date formatStringToDate(String str) {
		// SimpleDateFormat is lenient by default, so unpadded fields parse; returns null when
		// parsing fails.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
		Date date = null;
		try {
			date = df.parse(str); // parse time like : 2006-7-3
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		return date;
	}

	/**
	 * 格式化时间
	 * 
	 * @param formatstr
	 * @return
	 */
	public static String formatTime(String formatstr) {
		// Builds a new formatter each call, using the default locale and time zone, and formats
		// the current time.
		SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
		Date d = new Date();
		return sdf.format(d);
	}

	/**
	 * 格式化时间
	 * 
	 * @param formatstr
	 * @param date
	 * @return
	 */
	public static String formatTime(String formatstr, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
		return sdf.format(date);
	}

	/***
	 * 格式化时间
	 * 
	 * @param formatstr
	 * @param l
	 * @return
	 */
	public static String formatTime(String formatstr, Long l) {
		// l is unboxed, so it must not be null.
		SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
		Date d1 = new Date(l.longValue());
		return sdf.format(d1);
	}

	/***
	 * 获取程序当前版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				versionName = "1.0.0.0";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	public static byte[] getBytes(char[] chars) {
		// ISO-8859-1 maps each char below 256 to one byte; Charset.encode substitutes chars
		// outside that range instead of throwing.
		Charset cs = Charset.forName("ISO8859-1");
		CharBuffer cb = CharBuffer.allocate(chars.length);
		cb.put(chars);
		cb.flip();
		ByteBuffer bb = cs.encode(cb);

		return bb.array();
	}

	public static char[] getChars(byte[] bytes) {
		// Charset.decode replaces malformed UTF-8 rather than throwing; the copy takes exactly the
		// decoded char count.
		Charset cs = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		bb.put(bytes);
		bb.flip();
		CharBuffer cb = cs.decode(bb);

		char[] chars = new char[cb.remaining()];
		cb.get(chars);
		return chars;
	}

	/***
	 * 获取压缩的bitmap
	 * 
	 * @param url
	 * @param maxValue
	 * @return
	 */
	public static Bitmap getCompressBitmap(String url, int maxValue) {
		// Null is returned for a path JudgementUtil.isNull rejects, for a directory, and for a
		// non-positive maxValue, which would otherwise be a divisor below.
		if (JudgementUtil.isNull(url)) {
			return null;
		}
		File file = new File(url);
		if (file.isDirectory()) {
			return null;
		}
		if (maxValue <= 0) {
			return null;
		}
		// First pass reads only the dimensions. For an unreadable file they come back negative,
		// the sample size stays 1, and the second decode returns null.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, o);

		int maxSize = Math.max(o.outWidth, o.outHeight);
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_4444;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 1;
		// Rounds maxSize / maxValue to the nearest integer: 3000 with maxValue 1024 gives (3000 +
		// 512) / 1024 = 3, while 800 gives 0 and keeps the sample size at 1. ARGB_4444 halves
		// memory compared with ARGB_8888.
		if (maxSize / maxValue >= 1) {
			o.inSampleSize = (maxSize + maxValue / 2) / maxValue;
		}
		return BitmapFactory.decodeFile(url, o);
	}
	
	/**
	 * Same sampling as getCompressBitmap but decoded as ARGB_8888 and written to desfileurl at
	 * quality 100, as JPEG or PNG according to the extension of url. Returns false on any rejected
	 * input, failed decode, unsupported extension or write error.
	 */
	public static boolean getCompressFile(String url, String desfileurl, int maxValue) {
		if (JudgementUtil.isNull(url) || JudgementUtil.isNull(desfileurl)) {
			return false;
		}

		File file = new File(url);
		if (file.isDirectory()) {
			return false;
		}

		if (maxValue <= 0) {
			return false;
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, o);

		int maxSize = Math.max(o.outWidth, o.outHeight);
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 1;
		if (maxSize / maxValue >= 1) {
			o.inSampleSize = (maxSize + maxValue / 2) / maxValue;
		}
		Bitmap photo = BitmapFactory.decodeFile(url, o);
		if (null == photo) {
			return false;
		}
		File desfile = new File(desfileurl);
		OutputStream out = null;
		try {
			out = new FileOutputStream(desfile);
		} catch (FileNotFoundException e1) {
			BlkLogUtil.d(TAG, e1.toString());
			if (null == out) {
				return false;
			}
		}
		Bitmap.CompressFormat imagetype = getImageFileType(url);
		if (imagetype != null) {
			photo.compress(imagetype, 100, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				BlkLogUtil.e(TAG, "", e);
				return false;
			} finally {
				// The decoded bitmap never leaves this method, so it is recycled on both the
				// success path and the error path.
				recycleBitmap(photo);
			}
		} else {
			recycleBitmap(photo);
			return false;
		}

		return true;
	}

	/**
	 * Same as getCompressFile except that the caller picks the decode config, which changes memory
	 * use but not the written format.
	 */
	public static boolean getCompressFilePreferred(String url, String desfileurl, int maxValue, Bitmap.Config pConfig) {
		if (JudgementUtil.isNull(url) || JudgementUtil.isNull(desfileurl)) {
			return false;
		}

		File file = new File(url);
		if (file.isDirectory()) {
			return false;
		}

		if (maxValue <= 0) {
			return false;
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, o);

		int maxSize = Math.max(o.outWidth, o.outHeight);
		o.inJustDecodeBounds = false;
		o.inPreferredConfig = pConfig;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = 1;
		if (maxSize / maxValue >= 1) {
			o.inSampleSize = (maxSize + maxValue / 2) / maxValue;
		}
		Bitmap photo = BitmapFactory.decodeFile(url, o);
		if (null == photo) {
			return false;
		}
		File desfile = new File(desfileurl);
		OutputStream out = null;
		try {
			out = new FileOutputStream(desfile);
		} catch (FileNotFoundException e1) {
			if (null == out) {
				return false;
			}
		}
		Bitmap.CompressFormat imagetype = getImageFileType(url);
		if (imagetype != null) {
			photo.compress(imagetype, 100, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				BlkLogUtil.e(TAG, "", e);
				return false;
			} finally {
				recycleBitmap(photo);
			}
		} else {
			recycleBitmap(photo);
			return false;
		}

		return true;
	}

	/***
	 * 获取十进制位数
	 * 
	 * @param value
	 * @return
	 */
	public static int getDecimals(float value) {
		// Decimal places to show for a value: 0.0123 rounds to 0.01, ceil(2) + 2 gives 4; 250
		// rounds to 300, ceil(-2.48) + 2 gives 0.
		return (int) Math.ceil(-Math.log10(roundToNextSignificant(value))) + 2;
	}

	/***
	 * 获取图片的 w and h
	 * 
	 * @param file
	 * @return
	 */
	public static int[] getImageFileHeightAndLength(String file) {
		// Returns {width, height} from a bounds-only decode; both are -1 when the file cannot be
		// decoded.
		if (JudgementUtil.isNull(file)) {
			return null;
		}
		int[] width_heigh = new int[2];
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, o);
		width_heigh[0] = o.outWidth;
		width_heigh[1] = o.outHeight;
		return width_heigh;
	}

	/***
	 * 获取图片的类型
	 * 
	 * @param filename
	 * @return
	 */
	public static Bitmap.CompressFormat getImageFileType(String filename) {
		// The extension match ignores case; jpg and jpeg give JPEG, png gives PNG, and any other
		// extension gives null, which makes the getCompressFile methods return false.
		String filesuffix = FileUtil.getFileExtensionsName(filename);
		if (JudgementUtil.isNotNull(filesuffix)) {
			if ("jpeg".equalsIgnoreCase(filesuffix) || "jpg".equalsIgnoreCase(filesuffix)) {
				return Bitmap.CompressFormat.JPEG;
			} else if ("png".equalsIgnoreCase(filesuffix)) {
				return Bitmap.CompressFormat.PNG;
			}
		}
		return null;
	}

	/**
	 * 从输入流读int(4个字节)
	 * 
	 * @param dataIn
	 * 
	 * @return 结果
	 * @throws IOException
	 */
	public static int getInt(DataInputStream dataIn) throws IOException {
		byte[] j = new byte[4];
		// readFully throws EOFException if fewer than four bytes remain; the bytes are read
		// big-endian, as DataInputStream.readInt does.
		dataIn.readFully(j, 0, 4);
		return byteArray2Int(j);
	}

	/***
	 * 获取存在的图片drawable
	 * 
	 * @param cachedImage
	 * @return
	 */
	public static Drawable getLocaleDrawable(String cachedImage) {
		// Samples so the longest side comes out near 120 pixels.
		Bitmap mask = getCompressBitmap(cachedImage, 120);
		if (null == mask) {
			return null;
		}
		return new BitmapDrawable(mask);
	}

	/**
	 * 从输入流读long(8个字节)
	 * 
	 * @param dataIn
	 * 
	 * @return
	 * @throws IOException
	 */
	public static long getLong(DataInputStream dataIn) throws IOException {
		byte[] j = new byte[8];
		// Eight bytes decoded big-endian through byteArray2Long.
		dataIn.readFully(j, 0, 8);
		return byteArray2Long(j);
	}

	public static String getPathFromContentUri(Uri pUri) {
		// A null Uri gives null and any scheme other than content throws IllegalArgumentException.
		// Otherwise the DATA column of the first row is returned, or null when there are no rows;
		// this needs init to have run.
		if (pUri == null) {
			return null;
		}

		if (!ContentResolver.SCHEME_CONTENT.equals(pUri.getScheme())) {
			throw new IllegalArgumentException();
		}

		String path = null;
		Cursor cursor = Utils.context.getContentResolver().query(pUri,
				new String[] {
					MediaColumns.DATA
				},
				null,
				null,
				null);
		try {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * use context to get resource string
	 * 
	 * @param id
	 * @return
	 */
	public static String getResourceString(int id) {
		// No null check on context, so init must have run.
		return context.getResources().getString(id);
	}

	/***
	 * 获取SD卡可用空间（字节）
	 * 
	 * @return
	 */
	public static long getSDCardAvailable() {
		StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long nAvailableCount = statfs.getAvailableBlocks();
		// Both factors are multiplied as long, so large volumes do not overflow int.
		long total = nAvailableCount * statfs.getBlockSize();
		return total;
	}

	public static long getSDCardAvailableAtKB() {
		// Integer division truncates; 1,500,000 bytes reports 1464 KB and then 1 MB.
		return getSDCardAvailable() / 1024;
	}

	public static long getSDCardAvailableAtMB() {
		return getSDCardAvailableAtKB() / 1024;
	}

	/**
	 * 从输入流读short(2个字节)
	 * 
	 * @param dataIn
	 * 
	 * @return
	 * @throws IOException
	 */
	public static short getShort(DataInputStream dataIn) throws IOException {
		byte[] j = new byte[2];
		// Two bytes decoded big-endian through byteArray2Short.
		dataIn.readFully(j, 0, 2);
		return byteArray2Short(j);
	}

	/***
	 * 获取无符号整形
	 * 
	 * @param value
	 * @return
	 */
	public static long getUnsignedInt(int value) {
		// The mask keeps the 32 bits without sign extension, so -1 becomes 4294967295.
		return value & 0xFFFFFFFFL;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	/***
	 * int to byte 数组
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] int2ByteArray(int num) {
		byte[] byteNum = new byte[4];
		// Big-endian, the inverse of byteArray2Int: 511 gives {0,0,1,(byte)0xFF}.
		byteNum[0] = (byte) ((num >> 24) & 0xff);
		byteNum[1] = (byte) ((num >> 16) & 0xff);
		byteNum[2] = (byte) ((num >> 8) & 0xff);
		byteNum[3] = (byte) (num & 0xff);
		return byteNum;
	}

	/***
	 * int to byte 数组
	 * 
	 * @param num
	 * @return
	 */
	public static byte[] int2ByteArray4(int num) {
		// Identical output to int2ByteArray.
		byte[] byteNum = new byte[4];
		byteNum[0] = (byte) ((num >> 24) & 0xff);
		byteNum[1] = (byte) ((num >> 16) & 0xff);
		byteNum[2] = (byte) ((num >> 8) & 0xff);
		byteNum[3] = (byte) (num & 0xff);
		return byteNum;
	}

	public static boolean isAlphanumeric(char c) {
		// Only the ASCII ranges count, so full-width digits and accented letters return false.
		return c >= '0' && c <= '9' ||
				c >= 'a' && c <= 'z' ||
				c >= 'A' && c <= 'Z';
	}

	/**
	 * 检查应用是否在前台
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only a process named exactly as the package matches, so a process with a suffixed name
		// is not counted.
		String packageName = context.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) &&
					appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	public static boolean isApplicationBroughtToBackground(final Context context) {
		if (context == null) {
			return false;
		}
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks only the most recent task; true when its top activity belongs to another package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotBackground() {
		// Returns true only when the app's own process reports IMPORTANCE_BACKGROUND; any other
		// importance, or no matching process, gives false. Uses the static context.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		return false;
	}

	/**
	 * sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSDCardExists() {
		String storageState = Environment.getExternalStorageState();// 取得sd卡状态
		// Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/***
	 * 判定服务 是否又运行
	 * 
	 * @param className
	 * @return
	 */
	public static boolean isServiceRunning(String className) {
		boolean isServiceRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; className is compared against the full
		// class name.
		List<ActivityManager.RunningServiceInfo> allServices = am.getRunningServices(Integer.MAX_VALUE);
		if (allServices.size() == 0) {
			return isServiceRunning;
		}
		for (int i = 0; i < allServices.size(); i++) {
			if (allServices.get(i).service.getClassName().equals(className)) {
				isServiceRunning = true;
				break;
			}
		}
		BlkLogUtil.i(TAG, "service[" + className + "] is running?==" + isServiceRunning);
		return isServiceRunning;
	}

	/***
	 * 判定指定的activity是否在栈顶
	 * 
	 * @param cmpname
	 * @return
	 */
	public static boolean isTopActivy(String cmpname, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String cmpNameTemp = null;

		List<ActivityManager.RunningTaskInfo> runningTaskInfos =
				manager.getRunningTasks(1);
		if (null != runningTaskInfos) {
			// ComponentName.toString yields the form "ComponentInfo{package/class}", so cmpname
			// must be written in that same form to match.
			cmpNameTemp = runningTaskInfos.get(0).topActivity.toString();
			Log.e("cmpname", "cmpname:" + cmpname);
			Log.e("cmpNameTemp", "cmpNameTemp:" + cmpNameTemp);
		}
		if (null == cmpNameTemp) {
			return false;
		}

		return cmpNameTemp.equals(cmpname);
	}

	/**
	 * @param num
	 *            需要转换的long类型数值
	 * @return byte数组,长度为8
	 */
	public static byte[] long2ByteArray(long num) {
		byte[] b = new byte[8];
		// Big-endian, the inverse of byteArray2Long: 258 gives seven leading bytes of zero except
		// for {..., 1, 2} at the end.
		b[0] = (byte) ((num >> 56) & 0xff);// 最高位
		b[1] = (byte) ((num >> 48) & 0xff);
		b[2] = (byte) ((num >> 40) & 0xff);
		b[3] = (byte) ((num >> 32) & 0xff);
		b[4] = (byte) ((num >> 24) & 0xff);
		b[5] = (byte) ((num >> 16) & 0xff);
		b[6] = (byte) ((num >> 8) & 0xff);
		b[7] = (byte) (num & 0xff);// 最低位
		return b;
	}

	/***
	 * 回收bitmap
	 * 
	 * @param bitmap
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		// Accepts null and already recycled bitmaps, so it can be called from several cleanup
		// paths.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static float roundToNextSignificant(double value) {
		// Rounds to one significant digit: for 0.0123, digits = 1 - ceil(-1.91) = 2, so it becomes
		// round(1.23) / 100 = 0.01; for 250, digits = -2, so it becomes round(2.5) * 100 = 300.
		int digits = 1 - (int) (float) Math.ceil((float) Math.log10(value < 0 ? -value : value));
		float mult = (float) Math.pow(10, digits);

		float rounded = Math.round(value * mult) / mult;

		return rounded;
	}

	/** toast */
	public static Toast toast = null;
	/**
	 * View saved from the first toast; showSingleToast puts it back before each reuse.
	 */
	static View toastView = null;

	/***
	 * 不会重复 toast
	 * 
	 * @param msg
	 */
	public static void showSingleToast(String msg) {
		// Reuses one toast, so repeated calls replace the text instead of queuing several toasts.
		// The first call needs init to have run.
		if (toast == null) {
			toast = Toast.makeText(Utils.context, msg, Toast.LENGTH_SHORT);
			toastView = toast.getView();
			toast.show();
		} else if (toastView != null) {
			toast.setView(toastView);
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public static byte[] streamCopy(byte[][] dataCollection) {
		// Concatenates the arrays in order; null is returned only when a write throws.
		ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < dataCollection.length; i++) {
				dataOut.write(dataCollection[i]);
			}
			dataOut.flush();
			return dataOut.toByteArray();
		} catch (IOException ex) {
			Log.e(TAG, ex.toString());
		} finally {
			try {
				dataOut.close();
			} catch (IOException ex) {
				BlkLogUtil.e(TAG, ex.toString());
			}
		}
		return null;
	}

	/**
	 * 数组合并
	 * 
	 * @param bytes1
	 * @param bytes2
	 * @return
	 */
	public static byte[] sumArray(byte[] bytes1, byte[] bytes2) {
		// Result is bytes1 followed by bytes2, so lengths 3 and 2 give 5 bytes with bytes2
		// starting at index 3.
		byte[] bytes = new byte[bytes1.length + bytes2.length];
		System.arraycopy(bytes1, 0, bytes, 0, bytes1.length);
		System.arraycopy(bytes2, 0, bytes, bytes1.length, bytes2.length);
		return bytes;
	}

	public static Drawable toGrayscale(Drawable mDrawable) {
		// mutate keeps the filter from reaching other drawables that share this one's state; the
		// same drawable is changed and returned.
		mDrawable.mutate();
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		mDrawable.setColorFilter(filter);
		return mDrawable;
	}

	// 压缩图片
	public static Bitmap zipImage(String url, int SCALE) {
		// SCALE is passed straight through as inSampleSize with no bounds pass; 4 decodes at a
		// quarter of the width and height.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = SCALE;
		return BitmapFactory.decodeFile(url, options);
	}

}
