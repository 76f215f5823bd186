/*
 * Download progress states; the APK request flow sets NO_TEXT and NULL_URL.
 */
package unnamed;

public enum DownloadState {
    INITIAL,
    INSTALLING,
    INSTALLED,
    RUNNING,
    COMPLETED,
    IDLE,
    NO_TEXT,
    NULL_URL
}
