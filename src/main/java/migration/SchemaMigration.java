/*
 * Immutable pair of schema versions that describes a single migration step, from startVersion to
 * endVersion.
 */
package migration;

/** A database migration from one schema version to another (Room's Migration). */
public class SchemaMigration {
    public final int startVersion;
    public final int endVersion;

    public SchemaMigration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }
}
