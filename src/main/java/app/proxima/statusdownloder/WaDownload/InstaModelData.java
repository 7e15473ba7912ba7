/*
 * Describes one image entry by its type code, path and name, with a download flag that starts
 * false. getAppPath returns the path that the viewers load, share and delete, and toString prints
 * all three fields under the label ModelSaved.
 */
package app.proxima.statusdownloder.WaDownload;

import java.io.Serializable;

public class InstaModelData implements Serializable {
    public boolean isDownloaded = false;
    public String fileName;
    public String filePath;
    public int fileType;

    public InstaModelData(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getAppPath() {
        return this.filePath;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ModelSaved{fileType=");
        sb.append(this.fileType);
        sb.append(", filePath='");
        sb.append(this.filePath);
        sb.append('\'');
        sb.append(", fileName='");
        sb.append(this.fileName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
