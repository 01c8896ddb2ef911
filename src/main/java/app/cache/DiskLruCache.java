/*
 * Stores each key's valueCount values as files named key.index in one directory, and a journal
 * records every commit and removal. open replays the journal into lruEntries, then rewrites it
 * compacted. edit returns an Editor whose streams write .tmp files. commit moves those files into
 * place, adds their lengths to size and evicts the least recently used entries while size exceeds
 * maxSize. read and remove act only on committed entries, and these methods lock the cache.
 */
package app.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory, least recently used first out. Each entry keeps
 * a tag (the server's ETag) and an expiry time beside its values; a journal holds the entries
 * across restarts. Keys must be usable as file names.
 */
public final class DiskLruCache {
    /**
     * The first journal line is this text, the app version and the value count, separated by
     * spaces; any mismatch on open empties the cache.
     */
    static final String MAGIC = "app.cache.DiskLruCache 1";

    public final File directory;
    public final File journalFile;
    public final int appVersion;
    public final int valueCount;
    public final long maxSize;
    /**
     * Sum in bytes of the lengths of all committed values, checked against maxSize after each
     * commit.
     */
    public long size;
    /** Open while the cache is usable. */
    public Writer journalWriter;
    /** Access-ordered: the eldest entry is the least recently used. */
    public final Map<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, reading its journal. A journal of another app version or value
     * count, or a damaged one, empties the cache.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        directory.mkdirs();
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
            } catch (IOException | RuntimeException e) {
                // A bad journal clears the map and size and deletes every file in the directory,
                // journal included, so the cache starts empty.
                cache.lruEntries.clear();
                cache.size = 0;
                for (File f : directory.listFiles()) {
                    f.delete();
                }
            }
        }
        // Runs on every open: it drops REMOVE lines and stale entries from the journal and reopens
        // the append writer.
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(journalFile))) {
            if (!(MAGIC + " " + appVersion + " " + valueCount).equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                // Lines replay in order, so a REMOVE after a CLEAN of the same key deletes it, and
                // a later CLEAN replaces an earlier one.
                if (parts[0].equals("REMOVE")) {
                    lruEntries.remove(parts[1]);
                } else if (parts[0].equals("CLEAN") && parts.length == 4 + valueCount) {
                    Entry entry = new Entry(parts[1]);
                    entry.tag = parts[2];
                    entry.expiry = Long.parseLong(parts[3]);
                    for (int i = 0; i < valueCount; i++) {
                        entry.lengths[i] = Long.parseLong(parts[4 + i]);
                    }
                    // Journal order sets recency after a reopen, since reads are never written to
                    // the journal.
                    lruEntries.put(entry.name, entry);
                } else {
                    throw new IOException("unexpected journal line: " + line);
                }
            }
        }
        // Entries whose files are gone are dropped
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            boolean complete = true;
            for (int v = 0; v < valueCount; v++) {
                complete &= entry.file(v).exists();
            }
            if (complete) {
                size += entry.totalLength();
            } else {
                i.remove();
            }
        }
    }

    /** Writes a journal that holds only the live entries. */
    private void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        // The new journal goes to journal.tmp first and replaces the old one in a single rename,
        // so a failure mid-write leaves the old journal whole.
        File tmp = new File(directory, "journal.tmp");
        try (Writer writer = new BufferedWriter(new FileWriter(tmp))) {
            writer.write(MAGIC + " " + appVersion + " " + valueCount + "\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(entry.cleanLine());
            }
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot write " + journalFile);
        }
        journalWriter = new BufferedWriter(new FileWriter(journalFile, true));
    }

    /** An editor that replaces key's values; the entry takes tag and expiry (epoch ms) on commit. */
    public synchronized Editor edit(String key, String tag, String expiry) throws IOException {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
        // The entry enters lruEntries only on commit, so read keeps returning the old values until
        // then.
        Entry entry = new Entry(key);
        entry.tag = tag;
        // expiry must be a decimal count of milliseconds; anything else throws
        // NumberFormatException.
        entry.expiry = Long.parseLong(expiry);
        return new Editor(entry);
    }

    /** The bytes of value index of key, or null when the cache has no such entry. */
    public synchronized byte[] read(String key, int index) throws IOException {
        // The map is access-ordered, so this get marks the entry most recently used.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(entry.file(index))) {
            return in.readAllBytes();
        }
    }

    /** Drops key's entry and its files; false when there was none. */
    public synchronized boolean remove(String key) throws IOException {
        Entry entry = lruEntries.remove(key);
        if (entry == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            entry.file(i).delete();
        }
        size -= entry.totalLength();
        // Flushed at once so the removal survives a crash.
        journalWriter.write("REMOVE " + key + "\n");
        journalWriter.flush();
        return true;
    }

    synchronized void completeEdit(Editor editor) throws IOException {
        Entry entry = editor.entry;
        Entry old = lruEntries.get(entry.name);
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.dirtyFile(i);
            // Every value must have been written; a missing one throws before the map or size
            // changes.
            if (!dirty.exists()) {
                throw new IOException("no value " + i + " written for " + entry.name);
            }
            Files.move(dirty.toPath(), entry.file(i).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            entry.lengths[i] = entry.file(i).length();
        }
        // Rewriting a key swaps its old length for the new one: at size 90, an old 30-byte entry
        // rewritten at 50 bytes gives 110.
        if (old != null) {
            size -= old.totalLength();
        }
        size += entry.totalLength();
        lruEntries.put(entry.name, entry);
        journalWriter.write(entry.cleanLine());
        journalWriter.flush();
        // Evicts from the eldest end until size fits: 110 against a maxSize of 100 removes least
        // recently used entries. The new entry was just put, so it goes last, and if it alone
        // exceeds maxSize it is removed too.
        while (size > maxSize && !lruEntries.isEmpty()) {
            remove(lruEntries.keySet().iterator().next());
        }
    }

    public final class Entry {
        public final String name;
        public String tag;
        public long expiry;
        /**
         * One length per value, filled in by completeEdit from the moved files.
         */
        final long[] lengths = new long[valueCount];

        Entry(String name) {
            this.name = name;
        }

        File file(int index) {
            return new File(directory, name + "." + index);
        }

        File dirtyFile(int index) {
            return new File(directory, name + "." + index + ".tmp");
        }

        long totalLength() {
            long total = 0;
            for (long length : lengths) {
                total += length;
            }
            return total;
        }

        String cleanLine() {
            StringBuilder line = new StringBuilder("CLEAN ").append(name).append(' ').append(tag).append(' ').append(expiry);
            for (long length : lengths) {
                line.append(' ').append(length);
            }
            return line.append('\n').toString();
        }
    }

    public final class Editor {
        final Entry entry;

        Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Close the stream before commit, since commit takes each value's length from its file.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(entry.dirtyFile(index));
        }

        /** Makes the written values the entry's; the values must all have been written. */
        public void commit() throws IOException {
            completeEdit(this);
        }
    }
}
