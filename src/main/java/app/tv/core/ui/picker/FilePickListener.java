/*
 * Receives the path of the file chosen in the picker.
 */
package app.tv.core.ui.picker;

public interface FilePickListener {

    void onFileSelected(String filePath);
}
