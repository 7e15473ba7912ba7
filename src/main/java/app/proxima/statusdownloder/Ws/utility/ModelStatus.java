/*
 * Serializable record of one status file: the list screens build it with type 1 for images and 2
 * for videos and pass it in fragment arguments. isDownloaded starts false and the load task may
 * set it; toString omits that flag.
 */
package app.proxima.statusdownloder.Ws.utility;

import java.io.Serializable;

public class ModelStatus implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean isDownloaded = false;

    public ModelStatus(int file_type, String file_path, String file_name) {
        this.fileType = file_type;
        this.filePath = file_path;
        this.fileName = file_name;
    }

    public String getPath() {
        return filePath;
    }

    @Override
    public String toString() {
        return new StringBuilder("ModelStatus{fileType=").append(fileType)
                .append(", filePath='").append(filePath).append('\'')
                .append(", fileName='").append(fileName).append('\'')
                .append('}').toString();
    }
}
