/*
 * Callbacks for opening or deleting a chosen saved FileItem.
 */
package app.tv.core.listeners;

import app.tv.core.models.FileItem;

public interface FileItemListener {

    void onOpenFile(FileItem fileItem);

    void onDeleteFile(FileItem fileItem);
}
