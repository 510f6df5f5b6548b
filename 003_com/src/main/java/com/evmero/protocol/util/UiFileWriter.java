/*
 * Writes a byte array to a named file in a VP_SDK/UI folder under the app's external files
 * directory, creating the folders and replacing any existing file; IO errors are printed, not
 * thrown.
 */
package com.evmero.protocol.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class UiFileWriter {
    public static void writeBytesToUiFile(Context mContext, byte[] content, String fileName) {
        String separator = File.separator;
        String path = "" + mContext.getExternalFilesDir(null) + separator + "VP_SDK" + separator + "UI" + separator;
        File f = null;
        FileOutputStream fos = null;
        String fullPath = path + fileName;
        try {

            f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            // An existing file is deleted and created again, so the write always starts from an
            // empty file.
            File fullFile = new File(fullPath);
            if (!fullFile.exists()) {
                fullFile.createNewFile();
            } else {
                fullFile.delete();
                fullFile.createNewFile();
            }

            fos = new FileOutputStream(fullPath);

            fos.write(content);
            System.out.println("字节数组成功写入文件 " + fullPath);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // fos stays null when the stream could not be opened, so close is called only on a
            // stream that was actually opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
