/*
 * Tracks one disk cache key: a length for each of the cache's values, plus a committed file and a
 * temporary file per value, all in the cache directory.
 */
package app.diskcache;

import tags.TagClickRunnable;

import java.io.File;

public final class CacheEntry {
    public final DiskCache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean dirty;
    public TagClickRunnable editor;

    public CacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
        this.cleanFiles = new File[cache.valueCount];
        this.dirtyFiles = new File[cache.valueCount];

        // For key "k" and two values the files are k.0, k.0.tmp, k.1 and k.1.tmp; cutting the
        // builder back to truncateTo keeps the "k." prefix for the next index.
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.valueCount; ++i) {
            fileBuilder.append(i);
            cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    public final String sizeString() {
        // Each length gets a leading space, so lengths 10 and 20 give " 10 20", and no values give
        // an empty string.
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
