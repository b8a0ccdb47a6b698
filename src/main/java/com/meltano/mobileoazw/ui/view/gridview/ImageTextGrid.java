package com.meltano.mobileoazw.ui.view.gridview;

/**
 * One grid cell: a title with an image, either a local resource (imageId) or a server path (url,
 * used when imageId is 0), and the id the tap hands on.
 */
public class ImageTextGrid {
    public String id;
    public String title;
    public String url;
    public int imageId;

    /**
     * imageId stays 0 here, and 0 is what marks the cell as showing url.
     */
    public ImageTextGrid(String title, String url, String id) {
        this.title = title;
        this.url = url;
        this.id = id;
    }

    /**
     * A nonzero imageId must be given, because 0 would mark the cell as a url cell.
     */
    public ImageTextGrid(String title, int imageId, String id) {
        this.title = title;
        this.imageId = imageId;
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
