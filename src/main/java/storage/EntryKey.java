package storage;

/** The key of one entry that an EntryVisitor visits. */
public final class EntryKey {
}
