/*
 * Lists, extracts and builds ZIP archives with java.util.zip. Reading walks the entries in order
 * through a ZipInputStream, where reads after getNextEntry return only that entry's bytes.
 * Building writes one entry per regular file and per empty directory, recursing through
 * directories with zipFiles while keeping entry names relative to a base folder. Extraction keeps
 * only entries whose canonical target path stays under the destination.
 */
package com.baidu.bainuo.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩/解压缩
 */
@SuppressWarnings("resource")
public class ZIPUtils {

    /**
     * 获取ZIP文件内所有子文件列表
     */
    public static List<File> getFileList(String zipFileFullPath, boolean isContainsDir, boolean isContainsFile)
            throws Exception {
        // The returned Files are built from entry names only, so they are relative and do not
        // point at disk; the two flags filter directory and file entries.
        List<File> fileList = new ArrayList<File>();
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileFullPath));
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Directory entry names end in a slash, which is removed by dropping the last
                // character: "demo/" becomes "demo".
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(szName);
                if (isContainsDir) {
                    fileList.add(folder);
                }
            } else {
                File file = new File(szName);
                if (isContainsFile) {
                    fileList.add(file);
                }
            }
        }
        inZip.close();
        return fileList;
    }

    /**
     * ZIP文件解压
     *
     * @param srcFile  解压文件路径
     * @param destPath 解压至指定路径
     */
    public static void unZip(String srcFile, String destPath) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(srcFile));
        // The trailing separator stops a sibling such as /data/outx from matching the prefix of
        // /data/out.
        String destCanonicalPath = new File(destPath).getCanonicalPath() + File.separator;
        ZipEntry zpEntry;
        String szName = "";
        while ((zpEntry = zipInputStream.getNextEntry()) != null) {
            szName = zpEntry.getName();
            // 跳过会写到解压目录之外的条目
            if (!new File(destPath + File.separator + szName).getCanonicalPath().startsWith(destCanonicalPath)) {
                // An entry named "../a.txt" resolves above destPath and is skipped here.
                continue;
            }
            if (zpEntry.isDirectory()) {
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(destPath + File.separator + szName);
                // A plain file that occupies the directory's path is deleted so that mkdirs can
                // create the directory.
                if (folder.exists() && !folder.isDirectory()) {
                    folder.delete();
                }
                folder.mkdirs();
            } else {
                File file = new File(destPath + File.separator + szName);
                // Parents are created here because a file entry may arrive with no directory entry
                // before it.
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
                file.createNewFile();
                FileOutputStream faos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry.
                    int iLength = zipInputStream.read(buffer);
                    if (iLength == -1)
                        break;
                    faos.write(buffer, 0, iLength);
                    faos.flush();
                }
                faos.close();
            }
        }
        zipInputStream.close();
    }

    public static InputStream upZip(String zipFile, String fileName) throws Exception {
        ZipFile zip = new ZipFile(zipFile);
        ZipEntry entry = zip.getEntry(fileName);
        // The stream reads from the ZipFile opened here, so the caller must read and close it.
        InputStream is = zip.getInputStream(entry);
        return is;
    }

    /**
     * 文件或文件夹压缩为ZIP,压缩后文件包含根文件夹
     *
     * @param srcPath 源文件路径 例:/home/test/dir或/home/test/dir/file.txt
     * @param dstPath 压缩文件路径 例:/home/test/zipfile.zip
     */
    public static void zip(String srcPath, String dstPath) throws Exception {
        zip(srcPath,dstPath,true);
    }

    /**
     * 文件或文件夹压缩为ZIP
     *
     * @param srcPath       源文件路径 例:/home/test/dir或/home/test/dir/file.txt
     * @param dstPath       压缩文件路径 例:/home/test/zipfile.zip
     * @param containRoot 是否包含根文件夹
     */
    public static void zip(String srcPath, String dstPath,boolean containRoot) throws Exception {
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(dstPath));
        try {
            File srcFile = new File(srcPath);
            // For /home/test/dir, entries are named "dir/..." here; without the root, each child
            // is zipped from dir itself, which gives names like "1.txt".
            if (containRoot||srcFile.isFile()) {
                zipFiles(srcFile.getParent() + "/", srcFile.getName(), outZip);
            }else{
                //压缩后不包含rootDir,获取srcFile下所有文件名或文件夹名
                String[] list = srcFile.list();
                // An empty or unreadable directory zipped without its root yields an archive with
                // no entries.
                if(list!=null&&list.length>0){
                    //依次将文件和文件夹压缩
                    for(int i=0;i<list.length;i++){
                        zipFiles(srcFile.getAbsolutePath()+"/",list[i],outZip);
                    }
                }
            }
            // finish writes the archive's central directory, and the close in finally releases the
            // file even if zipping throws.
            outZip.finish();
        } finally {
            outZip.close();
        }
    }

    /**
     * 压缩文件
     *
     * @param folderPath 文件所在目录 /home/test/
     * @param filePath   文件,目录名,包含压缩包存储时的任何层级目录 1.txt 或demo/ 或demo/1.txt
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam) throws Exception {
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderPath + filePath);
        //判断是不是文件
        if (file.isFile()) {
            // The entry name is the relative filePath; folderPath only locates the file on disk.
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = null;
            try {
            inputStream = new FileInputStream(file);
                zipOutputSteam.putNextEntry(zipEntry);

                StreamUtils.copyStream(inputStream, zipOutputSteam);
                zipOutputSteam.closeEntry();
            } finally {
                StreamUtils.closeQuietly(inputStream);
            }
        } else {
            //如果不是文件,获取目录下所有文件名或文件夹名
            String fileList[] = file.list();
            //如果文件夹为一个空文件夹,生成zipEntry
            if (fileList == null || fileList.length <= 0) {
                // list is null for a path that is not a directory or cannot be read, so such
                // paths, like empty folders, become a single entry ending in a slash.
                ZipEntry zipEntry = new ZipEntry(filePath + "/");
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }else{
                //如果文件夹下有文件或文件夹,遍历所有子文件,依次进行压缩
                for (int i = 0; i < fileList.length; i++) {
                    // folderPath stays fixed while filePath grows, for example "demo" then
                    // "demo/1.txt", so names stay relative to the base.
                    zipFiles(folderPath, filePath + "/" + fileList[i], zipOutputSteam);
                }
            }
        }
    }
}
