/*
 * Caches string values as one file per key in a directory, with a size-limited store deciding what
 * stays. Callers get a DiskCache through a synchronized factory that keeps one instance per
 * directory and process. put drops any old value, writes the file and hands it to
 * LruFileStore.admit, which evicts the least recently touched files to stay under the file-count
 * and byte limits. getAsString touches the file, reads it and checks an optional expiry header at
 * its start, removing expired values. Files already in the directory are counted by a background
 * scan that starts when the store is created.
 */
package com.fentara.tip.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 文件到Disk缓存的入口，对外提供对类似文件系统的访问功能。主要功能由LruFileStore实现。
 */
public class DiskCache {
    /**
     * The key is the absolute path plus "_" and the pid, so each process gets its own instance per
     * directory. Access is synchronized on the class.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    /**
     * The single store behind this instance; every read, write and removal goes through it.
     */
    private LruFileStore store;
    /**
     * 通过一个字符串目录获取一个文件缓存实例。因为使用了单例模式，所以不同Module保证使用不同的cacheDir，否则数据会有冲突。
     */
    public static DiskCache getInstance(Context context, String cacheDir) {
        // Resolves cacheDir inside the app's internal cache directory, with a 50,000,000-byte
        // limit and no practical file-count limit (Integer.MAX_VALUE).
        return DiskCache.getInstanceForDirectory(new File(context.getCacheDir(), cacheDir),
                50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * Limits apply only when the instance is first made for a directory in this process; later
     * calls with other limits get the existing instance unchanged.
     */
    public static synchronized DiskCache getInstanceForDirectory(File dir, long maxBytes, int maxFiles) {
        // getAbsoluteFile() turned into a string gives the same text as getAbsolutePath(), so the
        // lookup and the put below use one key.
        DiskCache instance = instances.get(dir.getAbsoluteFile() + processSuffix());
        if (instance == null) {
            instance = new DiskCache(dir, maxBytes, maxFiles);
            instances.put(dir.getAbsolutePath() + processSuffix(), instance);
        }
        return instance;
    }

    private static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private DiskCache(File dir, long maxBytes, int maxFiles) {
        // An existing directory is reused with its files; if mkdirs fails, a RuntimeException
        // propagates out of getInstance.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
            }
        }

        // Creating the store starts the background scan of files already in dir.
        store = new LruFileStore(dir, maxBytes, maxFiles);
    }

    /**
     * 以字符串方式获取Disk中的一个缓存值
     */
    public String getAsString(String key) {
        // Stays null for a missing file, an expired value or a read error.
        String cacheValue = null;
        // Touching refreshes the LRU time of a stored file before the read.
        File cacheFile = store.touchFile(key);
        if (cacheFile.exists()) {
            BufferedReader buffer = null;
            boolean expired = false;
            try {
                String readString = "";
                char[] chars = new char[1024];
                int read;
                buffer = new BufferedReader(new FileReader(cacheFile));
                // Read as characters, so line breaks come back as they were stored.
                while ((read = buffer.read(chars)) != -1) {
                    readString = readString + new String(chars, 0, read);
                }
                // Text with no header never expires and is returned as stored.
                if (CacheCodec.isExpiredText(readString)) {
                    // 文件过期了
                    expired = true;
                } else {
                    cacheValue = CacheCodec.stripHeader(readString);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Removal waits until the reader is closed, and it also drops the file from the
            // store's totals.
            if (expired) {
                remove(key);
            }
        }
        return cacheValue;
    }

    /**
     * 以字符串方式写入一个缓存值
     */
    public void put(String key, String value) {
        // Old and new values share this path, so the remove below deletes the old file before this
        // one is rewritten.
        File file = store.fileFor(key);
        BufferedWriter printer = null;
        // The old value leaves the totals before the new one is counted.
        remove(key);

        try {
            // FileWriter creates or truncates the file and uses the platform default charset; the
            // 1024-char buffer is flushed in finally.
            printer = new BufferedWriter(new FileWriter(file), 1024);
            printer.write(value);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            file.delete();
        } finally {
            if (printer != null) {
                try {
                    printer.flush();
                    printer.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    file.delete();
                }
            }
            // A file that could not be written whole is deleted above and not counted.
            if (file.exists()) {
                // admit counts the file as new and may evict older files first, using the size now
                // on disk.
                store.admit(file);
            }
        }
    }

    public boolean remove(String key) {
        // True only when a file was actually deleted, so removing an absent key gives false.
        return store.remove(key);
    }

    private static class CacheCodec {
        /**
         * With a header present, returns the text after the first space, e.g. "0000000005000-60 a
         * b" gives "a b"; other text comes back unchanged.
         */
        private static String stripHeader(String value) {
            return hasHeader(value == null ? null : value.getBytes()) ?
                    value.substring(value.indexOf(' ') + 1, value.length()) : value;
        }

        private static boolean isExpiredText(String text) {
            // The header is ASCII digits, '-' and a space, so its positions agree between the
            // bytes checked here and the characters cut in stripHeader.
            return isExpired(text.getBytes());
        }

        private static String[] splitHeader(byte[] data) {
            // Splits a header into the 13-digit time (bytes 0 to 12) and the timeout digits
            // between the '-' at index 13 and the first space. For example, "0000000005000-60 x"
            // gives "0000000005000" and "60" (bytes 14 and 15). The result is null when there is
            // no header.
            return hasHeader(data) ? new String[]{ new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOf(data, ' '))) } : null;
        }

        private static byte[] copyRange(byte[] data, int start, int end) {
            // An end before start is rejected; an end beyond the data leaves the missing tail of
            // the result as zero bytes.
            if ((end - start) < 0) {
                throw new IllegalArgumentException(start + " > " + end);
            }
            byte[] result = new byte[end - start];
            System.arraycopy(data, start, result, 0, Math.min(data.length - start, result.length));
            return result;
        }

        /**
         * (?s) lets . match line breaks, so a multi-line value after the header still counts.
         */
        private static boolean hasHeader(byte[] data) {
            // 13 digits, '-', the digits of the timeout, then a space: a plain value is no header.
            return (data != null) && new String(data).matches("(?s)\\d{13}-\\d+ .*");
        }

        private static int indexOf(byte[] data, char ch) {
            // Compares each byte with the char and returns the first index, or -1; splitHeader
            // calls it only after hasHeader has found a space.
            for (int i = 0; i < data.length; i++) {
                if (data[i] == ch) {
                    return i;
                }
            }
            return -1;
        }

        private static boolean isExpired(byte[] data) {
            String[] splits = splitHeader(data);
            if (splits != null && splits.length == 2) {
                // 有头部
                String validDateStr = splits[0];
                while ((validDateStr.startsWith("0"))) {
                    validDateStr = validDateStr.substring(1, validDateStr.length());
                }
                long validDate = Long.valueOf(validDateStr);
                long timeout = Long.valueOf(splits[1]);
                // The first part is a time in ms and the timeout is in seconds: "0000000005000-2 "
                // expires once the clock passes 5000 + 2 × 1000 = 7000 ms.
                if (System.currentTimeMillis() > validDate + timeout * 1000) {
                    // 文件过期了
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tracks the files of one directory and evicts by oldest touch time to stay under maxFiles and
     * maxBytes; as an inner class, each store belongs to its DiskCache.
     */
    public class LruFileStore {
        /**
         * Maps each tracked file to its last touch time in ms, the value evictOldest compares; the
         * sizes themselves are read from disk.
         */
        private final Map<File, Long> sizes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxBytes;
        private final int maxFiles;
        /**
         * Running totals shared between the scan thread and callers, hence atomic.
         */
        private final AtomicLong totalBytes;
        private final AtomicInteger fileCount;

        private LruFileStore(File directory, long maxBytes, int maxFiles) {
            this.directory = directory;
            this.maxBytes = maxBytes;
            this.maxFiles = maxFiles;
            totalBytes = new AtomicLong();
            fileCount = new AtomicInteger();
            // Scanning runs on a background thread, so totals count only admitted files until it
            // finishes.
            scanExisting();
        }

        // 触碰一个key对应的缓存
        private File touchFile(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            // The time is also written to disk, so a later scan ranks files by their last read or
            // write.
            file.setLastModified(now);
            // Only a file the store counts is tracked, so reading a missing key adds no entry.
            if (sizes.containsKey(file)) {
                sizes.put(file, now);
            }
            return file;
        }

        /**
         * 在初始化时，扫描已有缓存文件，统计总大小和文件数
         */
        private void scanExisting() {
            // 开一个线程，异步扫描已有的缓存文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int fileCountTemp = 0;
                    int tempTotalBytes = 0;
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // A file admitted while the scan ran is counted already.
                            if (sizes.containsKey(file)) {
                                continue;
                            }
                            // 用文件大小作为缓存内容大小
                            tempTotalBytes += sizeOf(file);
                            fileCountTemp++;
                            Long lastModified = file.lastModified();
                            sizes.put(file, lastModified);
                        }
                        // The totals grow only when listFiles returned an array.
                        totalBytes.addAndGet(tempTotalBytes);
                        fileCount.addAndGet(fileCountTemp);
                    }
                }
            }).start();
        }

        // 登记新写入的文件，必要时淘汰最老的文件
        private void admit(File newFile) {
            // 检查文件数是否超标
            int newFileCount = fileCount.get();
            // Evicts one file per loop until one more file fits. With maxFiles 3 and 3 counted, 4
            // > 3 evicts one and the count drops to 2; then 3 is not above 3, and the new file
            // brings it back to 3.
            while ((++newFileCount) > maxFiles) {
                long bytesFreed = evictOldest();
                totalBytes.addAndGet(-bytesFreed);
                newFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            // 检查文件总大小是否超标
            long newFileSize = sizeOf(newFile);
            // Example: maxBytes 100, 90 counted and a 30-byte file. 120 > 100 evicts the oldest,
            // say 25 bytes, leaving 65 + 30 = 95, which fits.
            long tempTotalBytes = totalBytes.get();
            // This evicts oldest files until the new size fits under maxBytes, or nothing else is
            // tracked: a value larger than maxBytes is then kept alone.
            while (tempTotalBytes + newFileSize > maxBytes && !sizes.isEmpty()) {
                long bytesFreed = evictOldest();
                tempTotalBytes = totalBytes.addAndGet(-bytesFreed);
            }

            totalBytes.addAndGet(newFileSize);
            Long now = System.currentTimeMillis();
            newFile.setLastModified(now);
            // The new file enters the map only after eviction, so it can never evict itself, and
            // it ends as the most recent entry.
            sizes.put(newFile, now);
        }

        /**
         * 按照修改时间找出最老的文件并删除，返回其大小
         */
        private long evictOldest() {
            File oldestFile = null;
            long oldestTime = 0;
            long bytesFreed = 0;
            if (sizes.isEmpty()) {
                // 没有可淘汰的文件
            } else {
                Set<Map.Entry<File, Long>> saveSizes = sizes.entrySet();
                // Iterating a synchronizedMap's entry set needs a manual lock on the map;
                // otherwise a concurrent put from the scan thread could break the loop.
                synchronized (sizes) {
                    for (Map.Entry<File, Long> entry : saveSizes) {
                        if (oldestFile == null) {
                            oldestFile = entry.getKey();
                            oldestTime = entry.getValue();
                        } else {
                            Long lastModified = entry.getValue();
                            // Strict < keeps the first of several equal times.
                            if (lastModified < oldestTime) {
                                // 找到一个更老的文件
                                oldestFile = entry.getKey();
                                oldestTime = lastModified;
                            }
                        }
                    }
                }

                // Size is read before the delete, since length() of a deleted file is 0; an empty
                // map returns 0 bytes freed.
                bytesFreed = sizeOf(oldestFile);
                // The entry is dropped once the file is gone, deleted here or before.
                if (oldestFile.delete() || !oldestFile.exists()) {
                    sizes.remove(oldestFile);
                }
            }

            return bytesFreed;
        }

        private long sizeOf(File file) {
            return file.length();
        }

        private File fileFor(String key) {
            // Names the file by the key's hashCode, e.g. key "a" gives file "97"; keys with equal
            // hash codes share one file.
            return new File(directory, "" + key.hashCode());
        }

        private boolean remove(String key) {
            // A counted file leaves the sizes map, totalBytes and fileCount.
            File file = fileFor(key);
            if (sizes.remove(file) != null) {
                // The size is taken here, before the delete on the next step, while the file still
                // exists.
                totalBytes.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
            return file.delete();
        }
    }
}
