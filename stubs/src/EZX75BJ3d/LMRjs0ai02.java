// Stand-in for an obfuscated helper the code calls (no source exists): its caller shows it gives a
// file's length in bytes, as File.length does.
package EZX75BJ3d;

import java.io.File;

public class LMRjs0ai02 {
    public static long DucJLgOyOTb1yIcc(File file) {
        return file.length();
    }
}
