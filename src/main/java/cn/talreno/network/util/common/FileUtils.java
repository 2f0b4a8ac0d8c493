/*
 * Works out a file's parent directory from a path string, creates that directory when it is
 * missing, and writes text to the file. writeFile calls makeDirs, and makeDirs calls
 * getParentPath, so the directories exist before the writer opens the file.
 */
package cn.talreno.network.util.common;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	/**
	 * Cuts at the last platform separator. With "/" as the separator, "a/b/c.txt" gives "a/b" and
	 * a bare "c.txt" gives "". Input that StringUtils.isEmpty rejects is returned unchanged, and
	 * that includes the text "null".
	 */
	public static String getParentPath(String path) {
		String result = path;

		if (!StringUtils.isEmpty(result)) {
			int index = result.lastIndexOf(File.separator);

			if (index != -1) {
				result = result.substring(0, index);
			} else {
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * 保存文件
	 * 
	 * @param filePath
	 * @param fileContent
	 * @param append
	 *            真：末尾 加，假：重写
	 */
	public static boolean writeFile(String filePath, String fileContent, boolean append) {
		boolean result = false;

		// Empty content writes nothing, returns false and leaves any existing file as it was.
		if (!StringUtils.isEmpty(fileContent)) {
			FileWriter fileWriter = null;

			try {
				makeDirs(filePath);
				fileWriter = new FileWriter(filePath, append);
				fileWriter.write(fileContent);
				fileWriter.close();
				result = true;
			} catch (IOException e) {
				// An I/O failure escapes as an unchecked exception; it is not turned into a false
				// result.
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		}
		return result;
	}
	
	public static boolean makeDirs(String filePath) {
		boolean result = false;
		String folderName = getParentPath(filePath);

		// With no parent part there is nothing to create, so this returns false. A FileWriter
		// given such a path then resolves it against the working directory.
		if (StringUtils.isEmpty(folderName)) {
			return result;
		}

		File folder = new File(folderName);
		// Gives true when the directory already exists, and otherwise the result of mkdirs.
		// writeFile ignores this value.
		result = (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();

		return result;
	}
}
