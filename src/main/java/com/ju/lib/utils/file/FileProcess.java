/*
 * Static helpers for files on the device: existence checks, zipping a file or folder, copying,
 * deleting, saving an object as text and reading it back, and walking folders to delete, measure
 * or list their contents. Failures are reported in three ways: some methods return false or null,
 * some log and continue, and some throw JuPlatException with an ErrorCode and a message looked up
 * in sExtraErrors. The save, read, delete, size and listing methods lock FileProcess.class. They
 * lock it either by being synchronized static or through a synchronized block, so they exclude
 * each other, and their recursive calls re-enter the lock they already hold. zip hands each entry
 * to the recursive zipFileOrDirectory, and any failure there comes back to zip as an
 * IllegalStateException.
 */
package com.ju.lib.utils.file;

import android.content.Context;

import com.ju.lib.utils.base.JuPlatException;
import com.ju.lib.utils.jsonxml.JsonUtil;
import com.ju.lib.utils.jsonxml.JsonUtil1;
import com.ju.lib.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 利用File类封装的文件操作处理类
 */
public class FileProcess {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "FileProcess";

    /** 成员变量 */
    private static final int BUFF_SIZE = 1024 * 1024;
    /**
     * Maps each ErrorCode value to the message given to JuPlatException. It is filled once in the
     * static block below and only read afterwards.
     */
    private static Map<Integer, String> sExtraErrors = new HashMap<Integer, String>();
    static {
        // Only the four ErrorCode constants have entries. The codes 0 and 1 thrown elsewhere carry
        // their own inline messages instead.
        sExtraErrors.put(ErrorCode.PARAM_IS_INVALID, "param is invalid");
        sExtraErrors.put(ErrorCode.FILE_NOT_EXIT, "file not exit");
        sExtraErrors.put(ErrorCode.NOT_FILE, "it is not file");
        sExtraErrors.put(ErrorCode.NOT_DIRECTORY, "it is not directory");
    }

    /** 错误码 */
    public final static class ErrorCode {
        /**
         * Used as the first argument of JuPlatException and as keys into sExtraErrors.
         */
        public static final int PARAM_IS_INVALID = 133;
        public static final int FILE_NOT_EXIT = 134;
        public static final int NOT_FILE = 135;
        public static final int NOT_DIRECTORY = 136;
    }

    /**
     * 判断目录或文件是否存在
     * 
     * @param context
     * @param fileName
     * @param type
     * @return
     */
    public static boolean isExists(Context context, String fileName, FilePathConstants.Type type) {
        // The base directory is resolved from context and type. A null fileName makes the check
        // apply to that directory itself.
        String path = FilePathConstants.getDirectory(context, type);
        if (fileName == null) {
            return isExists(path); // 判断文件夹是否存在
        }
        // The name is resolved under the base directory, e.g. base "/x/cache" with "a.txt" checks
        // "/x/cache/a.txt".
        return isExists(new File(path, fileName).getPath()); // 判断文件是否存在
    }

    public static boolean isExists(String path) {
        // exists() is true for both regular files and directories.
        File dir = new File(path);
        if (dir.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断路径是否是文件
     * 
     * @param path
     * @return
     */
    public static boolean isFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isFile();
    }

    /**
     * 判断路径是否是文件夹
     * 
     * @param path
     * @return
     */
    public static boolean isDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isDirectory();
    }

    /**
     * 压缩文件
     * 
     * @param sourcePath
     * @param pathOfZip
     * @return
     */
    public static File zip(String sourcePath, String pathOfZip) {

        // Opening the output stream below creates pathOfZip or truncates it if it already exists.
        File zipFiles = new File(pathOfZip);
        File sourceFile = new File(sourcePath);
        ZipOutputStream zipout = null;

        try {
            zipout = new ZipOutputStream(new FileOutputStream(zipFiles));
            LogUtil.d(TAG, "zip()  srcFile.isFile() =", sourceFile.isFile());

            // A single file becomes one entry named by its file name. For a folder, its children
            // become root entries and the folder's own name is left out. For example, /d holding
            // a.txt and sub/b.txt gives entries "a.txt" and "sub/b.txt".
            if (sourceFile.isFile()) {
                zipFileOrDirectory(zipout, sourceFile, "");
            } else {
                File[] fileList = sourceFile.listFiles();
                // listFiles returns null when the source is missing or cannot be listed. In that
                // case, as with an empty folder, an archive with no entries is still produced and
                // returned.
                if ((fileList != null) && (fileList.length > 0)) {
                    // 需要压缩的文件的个数
                    LogUtil.d(TAG, "zip()  file.count =", fileList.length);

                    int size = fileList.length;
                    for (int i = 0; i < size; i++) {
                        zipFileOrDirectory(zipout, fileList[i], "");
                    }
                }
            }
        } catch (IOException | IllegalStateException e) {
            // Catching IllegalStateException picks up the wrapped IOException thrown from the
            // recursion. The method then returns null, and the partly written zip stays on disk.
            LogUtil.e(TAG, "zip()1", e.getMessage());
            return null;
        } finally {
            // Closing the ZipOutputStream writes the archive's closing directory, so the zip is
            // only complete once this runs.
            if (zipout != null) {
                try {
                    zipout.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "zip()2", e.getMessage());
                }
            }
        }
        // Returns the File for pathOfZip, not a check that entries were written.
        return zipFiles;
    }

    /**
     * 压缩文件或文件夹
     * 
     * @param out
     * @param srcFile
     * @param path
     */
    private static void zipFileOrDirectory(ZipOutputStream out, File srcFile, String path) {
        // Each call, including calls for folders, allocates its own 1 MiB buffer.
        byte[] data = new byte[BUFF_SIZE];
        int count;
        FileInputStream in = null;

        try {
            // 判断是文件还是文件夹
            if (srcFile.isDirectory()) {
                File[] fileList = srcFile.listFiles();
                if ((fileList != null) && (fileList.length > 0)) {
                    int size = fileList.length;
                    for (int i = 0; i < size; i++) {
                        // The entry prefix grows by one folder name and "/" per level. Only files
                        // add entries, so empty subfolders do not appear in the archive.
                        zipFileOrDirectory(out, fileList[i], path + srcFile.getName() + "/");
                    }
                }
            } else {
                in = new FileInputStream(srcFile);
                // The input is opened before the entry is started, so an unreadable file fails
                // before an empty entry is written.
                out.putNextEntry(new ZipEntry(path + srcFile.getName()));
                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "zipFileOrDirectory(1)", e.getMessage());
            // Wrapped in an unchecked exception so it passes up through every recursion level to
            // zip's catch block.
            throw new IllegalStateException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "zipFileOrDirectory(2)", e.getMessage());
                }
            }
        }

    }

    /**
     * 文件复制
     * 
     * @param sourceString
     * @param targetString
     * @param delete
     * @return
     * @throws IOException
     */
    @SuppressWarnings("resource")
    public static boolean copyFile(String sourceString, String targetString, boolean delete) throws IOException {

        // The source must exist, be a regular file and be readable. Otherwise the method returns
        // false without throwing.
        InputStream fosfrom = null;
        OutputStream fosto = null;

        File sourceFile = new File(sourceString);
        File targetFile = new File(targetString);

        if (!sourceFile.exists()) {
            LogUtil.i(TAG, "copyFile() source file not exist.");
            return false;
        }

        if (!sourceFile.isFile()) {
            LogUtil.i(TAG, "copyFile() source file not a file.");
            return false;
        }

        if (!sourceFile.canRead()) {
            LogUtil.i(TAG, "copyFile() source file can't read.");
            return false;
        }

        // Deleting first is optional, and a failed delete is only logged. Opening the
        // FileOutputStream truncates the target in any case, so existing content is overwritten
        // even when delete is false.
        if (targetFile.exists() && delete) {
            if (!targetFile.delete()) {
                LogUtil.i(TAG, "copyFile() before copy File, delete fail");
            }
        }

        try {

            fosfrom = new FileInputStream(sourceFile);
            fosto = new FileOutputStream(targetFile);
            // Copies in 1 KB chunks until read returns -1.
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);

            }
            fosto.flush();

        } catch (IOException e) {
            // I/O errors reach the caller only after the finally block has closed both streams.
            // Any other exception is logged, and the method still returns true.
            throw e;

        } catch (Exception e) {
            LogUtil.e(TAG, "copyFile(1)", e.getMessage());
        } finally {
            try {
                if (fosto != null) {
                    fosto.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "copyFile(2)", e.getMessage());
            }
            try {
                if (fosfrom != null) {
                    fosfrom.close();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "copyFile(3)", e.getMessage());
            }
        }

        // Also reached after a non-I/O exception was logged, so true does not guarantee a full
        // copy.
        return true;
    }

    /**
     * 删除当前路径名表示的文件
     * 
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {

        File sourceFile = new File(filePath);

        if (!sourceFile.exists()) {
            LogUtil.i(TAG, "deleteFile() source file not exist.");
            return false;
        }

        if (!sourceFile.isFile()) {
            LogUtil.i(TAG, "deleteFile() source file not a file.");
            return false;
        }

        // Only regular files are deleted. Directories return false here, so use
        // deleteFileOrDirectory for those.
        return sourceFile.delete();
    }

    /**
     * 保存Object内容到文件
     * 
     * @param object
     * @param filePath
     */
    public static void saveObjectToFile(Serializable object, String filePath) throws JuPlatException {
        // Same class lock as the read methods, so a read cannot see a half-written file from this
        // method.
        synchronized (FileProcess.class) {
            if (filePath == null || object == null) {
                throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
            }

            long start = System.currentTimeMillis();

            FileOutputStream outputStream = null;
            String content = null;

            // Strings are written as they are. Any other object is first turned into text by
            // JsonUtil.serialize.
            if (object instanceof String) {
                content = (String) object;
            } else {
                content = JsonUtil.serialize(object);
            }

            try {

                File file = new File(filePath);
                // Missing parent folders are created before the file. For a bare name with no
                // parent, getParent() is null and new File(null) throws. The catch below turns
                // that into JuPlatException code 1.
                if (!file.exists()) {
                    File parentFile = new File(file.getParent());
                    parentFile.mkdirs();
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file);
                // getBytes uses the platform default charset, the same one readFromFile's
                // InputStreamReader decodes with.
                outputStream.write(content.getBytes());
                // The stream is closed again in finally. A second close on a FileOutputStream has
                // no effect.
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.w(TAG, "saveObjectToFile()  exception : ", e.toString());
                // Any failure, including NullPointerException, surfaces as code 1, which has no
                // sExtraErrors entry.
                throw new JuPlatException(1, "saveObjectToFile() " + e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            LogUtil.d(TAG, "saveObjectToFile()  duration : ", System.currentTimeMillis() - start);
        }

    }

    /**
     * 读字符串
     * 
     * @param filePath
     * @return
     */
    public synchronized static String readFromFile(String filePath) throws JuPlatException {
        // Only a null path throws. A missing file or a read error returns null, while an empty
        // file returns "".
        if (filePath == null) {
            throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
        }
        long start = System.currentTimeMillis();
        String result = null;

        BufferedReader bufReader = null;
        FileInputStream fin = null;
        StringBuilder sb = new StringBuilder();
        try {
            fin = new FileInputStream(filePath);
            bufReader = new BufferedReader(new InputStreamReader(fin));

            char[] buf = new char[1024];
            int n;
            // Reads in 1024-char chunks into the builder until end of stream.
            while ((n = bufReader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            result = sb.toString();
        } catch (FileNotFoundException e) {
            LogUtil.w(TAG, "readFromFile()  FileNotFoundException path : ", filePath);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // The raw stream is closed before the reader that wraps it. Closing the reader
            // afterwards closes an already closed stream.
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        LogUtil.d(TAG, "readFromFile()  duration : ", System.currentTimeMillis() - start);
        return result;
    }

    /**
     * 读文件，并转化为对象(Map)
     * 
     * @param filePath
     * @return
     * @throws JuPlatException
     */
    @SuppressWarnings("resource")
    public static synchronized <T> T readObjectFromFile(String filePath, Type type) throws JuPlatException {
        // Uses code 0 with an inline message rather than a sExtraErrors entry.
        if (filePath == null) {
            throw new JuPlatException(0, "readMapFromFilePath path param is null");
        }
        long start = System.currentTimeMillis();
        T contentsInFile = null;

        FileReader fileReader = null;
        try {
            try {
                fileReader = new FileReader(filePath);
                // The parsed value is cast unchecked to T. A missing file leaves the result null.
                // Any other exception propagates after the reader is closed in finally.
                contentsInFile = (T) JsonUtil1.fromJson(fileReader, type);
            } catch (FileNotFoundException e) {
                LogUtil.w(TAG, "readMapFromFilePath()  FileNotFoundException path : ", filePath);
            }
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.d(TAG, "readMapFromFilePath()  duration : ", System.currentTimeMillis() - start);
        return contentsInFile;
    }

    /**
     * 读文件，并转化为对象
     * 
     * @param filePath
     * @param type
     * @return
     * @throws JuPlatException
     */
    @SuppressWarnings("resource")
    public static synchronized <T> T readObjectFromFile(String filePath, Class<T> type) throws JuPlatException {
        // This overload checks the target class rather than the path.
        if (type == null) {
            throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
        }
        long start = System.currentTimeMillis();
        T contentsInFile = null;

        FileInputStream fileInputStream = null;

        try {
            try {
                fileInputStream = new FileInputStream(filePath);
                // A missing file is logged and the method returns null. Exceptions from parsing
                // propagate after the stream is closed.
                contentsInFile = JsonUtil.parse(fileInputStream, type);
            } catch (FileNotFoundException e) {
                LogUtil.w(TAG, "readObjectFromFile(stream)  FileNotFoundException path : ", filePath);
            }
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.d(TAG, "readObjectFromFile(stream)  duration : ", System.currentTimeMillis() - start);
        return contentsInFile;
    }

    /**
     * 删除/data/data/包名/cache路径下全部文件
     * 
     * @param context
     * @throws JuPlatException
     */
    public static void cleanInternalCache(Context context) throws JuPlatException {
        // 获取到 /data/data/包名/cache
        File cacheDir = context.getCacheDir();
        // Removes the cache folder itself as well as its contents. If the folder is missing, this
        // throws FILE_NOT_EXIT.
        deleteFileOrDirectory(cacheDir);
    }

    /**
     * 清空指定目录中的文件及子目录
     * 
     * @param file
     * @throws JuPlatException
     */
    public static void clearDirectory(File file) throws JuPlatException {
        synchronized (FileProcess.class) {
            // The target must exist and be a directory. Unlike deleteFileOrDirectory, the
            // directory itself is kept and only its children are removed.
            checkFile(file);
            if (!file.isDirectory()) {
                throw new JuPlatException(ErrorCode.NOT_DIRECTORY, sExtraErrors.get(ErrorCode.NOT_DIRECTORY));
            }
            // listFiles gives null on an I/O error. That case is only logged, and nothing is
            // deleted.
            File[] childFile = file.listFiles();
            if (childFile != null) {
                for (File f : childFile) {
                    deleteFileOrDirectory(f);
                }
            } else {
                LogUtil.i(TAG, "clearDirectory() childFile is null");
            }
        }

    }

    /**
     * 递归删除 文件/文件夹
     * 
     * @param file
     * @throws JuPlatException
     */
    public static void deleteFileOrDirectory(File file) throws JuPlatException {
        synchronized (FileProcess.class) {
            // Every recursive call checks again that its file exists. A child removed by someone
            // else between listing and recursion throws FILE_NOT_EXIT and stops the remaining
            // deletions.
            checkFile(file);
            // 如果它是一个文件，则直接删除
            if (file.isFile()) {
                // The result of delete is only logged, so a failed deletion is not reported to the
                // caller.
                LogUtil.i(TAG, "deleteFileOrDirectory() delete file : ", file.delete());
            } else if (file.isDirectory()) {
                // 如果它是一个目录
                // 声明目录下所有的文件 files[];
                File files[] = file.listFiles();
                // An empty folder, or one that could not be listed, is deleted at once.
                if (files == null || files.length == 0) {
                    LogUtil.i(TAG, "deleteFileOrDirectory() delete empty dir : ", file.delete());
                    return;
                }
                // Children go first because File.delete fails on a folder that is not empty.
                for (File f : files) {
                    // 递归删除目录中的子目录下
                    deleteFileOrDirectory(f);
                }
                // If any child could not be removed, this delete returns false, which is only
                // logged.
                LogUtil.i(TAG, "deleteFileOrDirectory() delete dir : ", file.delete());
            } else {
                LogUtil.i(TAG, "deleteFileOrDirectory(),", file.getAbsolutePath(), " is not file nor directory");
            }
        }

    }

    /**
     * 递归删除 文件/文件夹
     * 
     * @param file
     */
    public static void deleteFileOrDirectoryWithNotBreak(File file) {
        // Same walk as deleteFileOrDirectory, but a null or missing file is logged instead of
        // thrown. A child that vanishes mid-walk therefore does not stop the rest.
        synchronized (FileProcess.class) {
            if (isFileExit(file)) {
                // 如果它是一个文件，则直接删除
                if (file.isFile()) {
                    LogUtil.i(TAG, "deleteFileOrDirectoryWithNotBreak() delete file : ", file.delete());
                } else if (file.isDirectory()) {
                    // 如果它是一个目录
                    // 声明目录下所有的文件 files[];
                    File files[] = file.listFiles();
                    if (files == null || files.length == 0) {
                        LogUtil.i(TAG, "deleteFileOrDirectoryWithNotBreak() delete empty dir : ", file.delete());
                        return;
                    }
                    for (File f : files) {
                        // 递归删除目录中的子目录下
                        deleteFileOrDirectoryWithNotBreak(f);
                    }
                    LogUtil.i(TAG, "deleteFileOrDirectoryWithNotBreak() delete dir : ", file.delete());
                } else {
                    LogUtil.i(TAG, "deleteFileOrDirectoryWithNotBreak(),", file.getAbsolutePath(),
                            " is not file nor directory");
                }
            } else {
                LogUtil.w(TAG, "deleteFileOrDirectoryWithNotBreak() file not exit");
            }
        }

    }

    /**
     * 获取指定文件大小
     * 
     * @param file
     * @return
     * @throws JuPlatException
     */
    public synchronized static long getFileOccupiedSpace(File file) throws JuPlatException {
        // Throws for null or missing input. For a directory, File.length() is unspecified, so use
        // getFolderOccupiedSpace instead.
        checkFile(file);
        return file.length();
    }

    /**
     * 获取指定文件夹 的大小
     * 
     * @param file
     * @return
     * @throws JuPlatException
     */
    public static long getFolderOccupiedSpace(File file) throws JuPlatException {
        // Adds up the lengths of regular files at any depth, while folders contribute only their
        // contents. For example, a folder with a (10 bytes) and sub/b (5 bytes) gives 15. A
        // regular file as input lists as null and gives 0.
        long size = 0;
        synchronized (FileProcess.class) {
            checkFile(file);
            File flist[] = file.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFolderOccupiedSpace(flist[i]);
                    } else {
                        size = size + flist[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * 获得指定路径下的某类或者文件夹中的所有文件
     * 
     * @param folderPath
     *            :指定的路径
     * @param files
     *            :将所有的文件路径添加到集合中
     * @param mode
     *            :0:文件名， 1：文件路径
     */
    public synchronized static void getFilesOfFolder(String folderPath, List<String> files, int mode)
            throws JuPlatException {
        // Null is rejected here because new File(null) would throw. Other checks happen in the
        // four-argument overload.
        if (folderPath == null) {
            throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
        }
        getFilesOfFolder(new File(folderPath), files, mode);
    }

    /**
     * 获得指定路径下的某类或者文件夹中的所有文件
     * 
     * @param file
     * @param files
     * @param mode
     * @throws JuPlatException
     */
    public synchronized static void getFilesOfFolder(File file, List<String> files, int mode) throws JuPlatException {
        // Always recursive. The results are appended to files, which is not cleared first.
        getFilesOfFolder(file, files, mode, true);
    }

    /**
     * 获得指定文件夹中的所有文件
     * 
     * @param file
     * @param files
     * @param mode
     * @param recursive
     * @throws JuPlatException
     */
    public static void getFilesOfFolder(File file, List<String> files, int mode, boolean recursive)
            throws JuPlatException {
        synchronized (FileProcess.class) {
            checkFile(file);

            // mode 0 stores names and mode 1 stores absolute paths. Any other value, or a null
            // list, is rejected.
            if (!(mode == 0 || mode == 1) || files == null) {
                throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
            }

            if (!file.isDirectory()) {
                throw new JuPlatException(ErrorCode.NOT_DIRECTORY, sExtraErrors.get(ErrorCode.NOT_DIRECTORY));
            }

            // 获得指定路径下所有的文件夹或者类
            File[] fileList = file.listFiles();
            // 将所有的文件存入list中
            if (fileList == null) {
                // listFiles returns null on an I/O error. This is reported as code 1.
                throw new JuPlatException(1, "fileList is null");
            }

            int count = fileList.length;

            for (int i = 0; i < count; i++) {
                // When recursive, subfolders are not added themselves, only the files inside them.
                // When not recursive, subfolders are added like files. For example, /d holding
                // a.txt and sub/b.txt in mode 0 gives ["a.txt","b.txt"] recursively and
                // ["a.txt","sub"] otherwise.
                if (fileList[i].isDirectory() && recursive) {
                    getFilesOfFolder(fileList[i], files, mode);
                } else {
                    // Names from different subfolders can repeat in mode 0, and duplicates are
                    // kept.
                    if (mode != 0) {
                        files.add(fileList[i].getAbsolutePath());
                    } else {
                        files.add(fileList[i].getName());
                    }
                }
            }
        }
    }

    /**
     * Null-safe existence test used by the non-throwing delete.
     */
    private synchronized static boolean isFileExit(File file) {
        return file != null && file.exists();
    }

    /**
     * Tells the two failure cases apart: a null file throws PARAM_IS_INVALID, and a missing file
     * throws FILE_NOT_EXIT.
     */
    private synchronized static void checkFile(File file) throws JuPlatException {
        if (file == null) {
            throw new JuPlatException(ErrorCode.PARAM_IS_INVALID, sExtraErrors.get(ErrorCode.PARAM_IS_INVALID));
        }
        if (!file.exists()) {
            throw new JuPlatException(ErrorCode.FILE_NOT_EXIT, sExtraErrors.get(ErrorCode.FILE_NOT_EXIT));
        }

    }

}
