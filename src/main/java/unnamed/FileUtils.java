/*
 * Writes a string to a file and reads a whole file back as a string, locating the file by joining
 * a directory path and a file name. Both methods catch any exception and print its stack trace.
 * Reading returns an empty string when that happens or when the file is absent.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * 写文件
     *
     * @param path     路径  ( /xx/xx/xx )
     * @param value    文件内容
     * @param fileName 文件名字
     */
    public static void writeFile(String path, String value, String fileName) {
        try {
            // The name is appended directly, so the path needs its own trailing separator: "/a/b/"
            // + "c.txt" gives "/a/b/c.txt", but "/a/b" gives "/a/bc.txt".
            File f = new File(path + fileName);
            File parentF = f.getParentFile();
            if (!parentF.exists()) {
                parentF.mkdirs();
            }

            // Opening the stream replaces any existing content, and the writer uses the platform
            // default charset.
            OutputStreamWriter outStream = new OutputStreamWriter(new FileOutputStream(f));
            try {
                outStream.write(value);
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件
     */
    public static String readFile(String path, String fileName) {
        String content = "";

        try {
            File f = new File(path + fileName);
            if (f.exists()) {
                FileInputStream inStream;
                inStream = new FileInputStream(f);
                // 先收集全部字节再解码，避免多字节字符被缓冲区截断
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                try {
                    byte[] buffer = new byte[1024];
                    int length = inStream.read(buffer);

                    while (length > 0) {
                        bytes.write(buffer, 0, length);
                        length = inStream.read(buffer);
                    }
                } finally {
                    inStream.close();
                }
                // The collected bytes are decoded in one step with the platform default charset.
                content = new String(bytes.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }

        return content;
    }
}
