/*
 * Static helpers that check whether a file exists, write a string to a file as UTF-8, read a UTF-8
 * file back as one string, and decrypt text with AesCipher. Failures are caught and printed or
 * logged instead of thrown. On error the read and decrypt methods return null and saveToFile
 * simply returns. Read and write durations are logged through Http2Logger.
 */
package crypto;

import app.http2.Http2Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {

    private static final String TAG = "DynamicAddressTools";

    public static boolean fileExists(String filePath){
        File file=new File(filePath);
        return file.exists();
    }


    /**
     * Creates missing parent directories and the file, then replaces any existing content. If the
     * path has no parent, getParent returns null and new File(null) throws NullPointerException.
     * That exception is logged and nothing is written.
     */
    public static void saveToFile(String content,String path){
        long startTime = System.currentTimeMillis();
        FileOutputStream fos=null;
        try{
            File file=new File(path);
            if (!file.exists()) {
                File dicFile = new File(file.getParent());
                dicFile.mkdirs();
                file.createNewFile();
            }
            fos=new FileOutputStream(file);
            fos.write(content.getBytes("UTF-8"));
            // Closing twice is allowed. The call in finally covers the case where write throws
            // first.
            fos.close();
        }catch (Exception e){
            e.printStackTrace();
            Http2Logger.warn(TAG, "saveObjectToFile()" + "  exception : ", e);
        }finally {
            if(null!=fos){
                try{
                    fos.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        // The duration is logged even when the write failed.
        Http2Logger.debug(TAG, "saveObjectToFile()" + "  duration : ", (System.currentTimeMillis() - startTime));
    }

    /**
     * Line breaks are lost because readLine strips terminators and the lines are appended
     * directly, so a file holding a\nb reads back as ab. A missing or unreadable file gives null,
     * and an empty file gives an empty string.
     */
    public static String readFromFile2(String path){
        Http2Logger.debug(TAG,"readFromFile()"+"  enter");
        long startTime = System.currentTimeMillis();
        FileInputStream fis=null;
        StringBuilder object = new StringBuilder();
        String content=null;
        BufferedReader reader=null;
        try {
            fis = new FileInputStream(path);
            reader=new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line;
            while (null!=(line =reader.readLine())){
                object.append(line);
            }
            content=object.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closing the reader also closes fis. The separate close keeps the stream closed even
            // when the reader was never created.
            if(null!=fis){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null!=reader){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Http2Logger.debug(TAG, "readFromFile()" + "  duration : ", (System.currentTimeMillis() - startTime));
        return content;
    }


    /**
     * Returns null on any failure, whether from decoding, the key or IV, padding or charset, so
     * callers cannot tell the causes apart.
     */
    public static String decryptString(String data) {
        try {
            // A new AesCipher on each call means its lazily built Cipher always uses the key and
            // IV set below.
            AesCipher aesCipher = new AesCipher();
            byte[] keyBytes = "".getBytes("UTF-8");
            byte[] ivBytes = "".getBytes("UTF-8");
            byte[] dataBytes = LogTags.decode(data);
            aesCipher.setKeyAndIv(keyBytes, ivBytes);
            byte[] bytes = aesCipher.decrypt(dataBytes);
            String result = new String(bytes, "UTF-8");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

}
