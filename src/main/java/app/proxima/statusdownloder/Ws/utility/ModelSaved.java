/*
 * Serializable record of one saved file: type code, path, name, and an isDownloaded flag that
 * starts false; toString prints every field except that flag.
 */
package app.proxima.statusdownloder.Ws.utility;

import java.io.Serializable;

public class ModelSaved implements Serializable {
    public int fileType;
    public String filePath;
    public String fileName;
    public boolean isDownloaded = false;

    public ModelSaved(int file_type, String file_path, String file_name) {
        this.fileType = file_type;
        this.filePath = file_path;
        this.fileName = file_name;
    }

    @Override
    public String toString() {
        return new StringBuilder("ModelSaved{fileType=").append(fileType)
                .append(", filePath='").append(filePath).append('\'')
                .append(", fileName='").append(fileName).append('\'')
                .append('}').toString();
    }
}
