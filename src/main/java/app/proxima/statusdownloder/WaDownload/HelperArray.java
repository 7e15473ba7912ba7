/*
 * Static image and video lists shared by the viewer screens, which index them by position.
 */
package app.proxima.statusdownloder.WaDownload;

import java.util.ArrayList;

public class HelperArray {

    public static ArrayList<InstaModelData> arrayList = new ArrayList();
    public static ArrayList<InstaModelDatavideo> VideoarrayList= new ArrayList();
}
