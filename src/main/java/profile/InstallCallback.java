/*
 * Two notifications from a profile install: a result code with data, and compression finished.
 */
package profile;

import java.io.Serializable;

/** Told the result of a profile install (ProfileInstaller's DiagnosticsCallback). */
public interface InstallCallback {
    void onInstallResult(int resultCode, Serializable data);

    void onProfileCompressed();
}
