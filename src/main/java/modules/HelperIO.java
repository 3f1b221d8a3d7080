/*
 * File and stream copy helpers: copyFile opens both files, passes the byte loop to copy, and
 * closes whatever it managed to open.
 */
package modules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelperIO {

    /**
     * Copies src to dst, creating dst's folder. A failure is only logged.
     */
    public static void copyFile(String src, String dst) {
        File parent = new File(dst).getParentFile();
        if (parent != null) parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            copy(in, out);
        } catch (IOException e) {
            // An IOException, including a missing src, ends the copy early, and dst may be left
            // partly written.
            e.printStackTrace();
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignore) { }
            try { if (out != null) out.close(); } catch (IOException ignore) { }
        }
    }

    /**
     * Writes everything in reaches to out; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // Ends when read returns -1 at the end of the stream; each pass writes only the bytes
        // actually read.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
    }
}
