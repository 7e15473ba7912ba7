/*
 * Same shape as the image entry but for the video list: a type code, path, name and a download
 * flag that starts false. getAppPath returns the path the player loads, and toString prints all
 * three fields under the label ModelSaved.
 */
package app.proxima.statusdownloder.WaDownload;

import java.io.Serializable;

public class InstaModelDatavideo implements Serializable {

    public boolean isDownloaded= false;

    public String fileName;
    public String filePath;
    public int fileType;


    public InstaModelDatavideo(int fileType, String filePath, String fileName) {
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
    }


    public String getAppPath() {
        return filePath;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ModelSaved{");
        sb.append("fileType=").append(fileType);
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
