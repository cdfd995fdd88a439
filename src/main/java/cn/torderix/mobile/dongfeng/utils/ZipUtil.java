/*
 * Streams every entry of the zip file at zipPath into targetPath, keeping each entry's relative
 * path. Directory entries become folders, and file entries are copied through one shared 8 KB
 * buffer. Any I/O failure propagates to the caller, and the zip stream is closed either way.
 */
package cn.torderix.mobile.dongfeng.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import java.io.FileInputStream;

/**
 * 解压 zip 到目标目录
 */
public class ZipUtil {

    public static void unZipFiles(String zipPath, String targetPath) throws IOException {
        File target = new File(targetPath);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry names are resolved against the target folder, so "a/b.txt" becomes
                // targetPath/a/b.txt.
                File file = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made for every file because the archive may list a file
                // before its folder entry, or have no folder entry at all.
                file.getParentFile().mkdirs();
                // FileOutputStream replaces any file already at that path.
                try (OutputStream out = new FileOutputStream(file)) {
                    // The zip stream's read returns -1 at the end of the current entry, not at the
                    // end of the archive, so this loop copies one file.
                    for (int n; (n = zip.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
