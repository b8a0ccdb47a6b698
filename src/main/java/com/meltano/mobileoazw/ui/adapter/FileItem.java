package com.meltano.mobileoazw.ui.adapter;

import java.io.File;

/**
 * A file of an upload: either one already on the server (a name and its attachment id) or a
 * local one (a path). Two items are equal when they name the same server attachment or the same
 * local path.
 */
public class FileItem {
    private String name;
    private String attachId;
    private String path;

    public FileItem(String name, String attachId) {
        this.name = name;
        this.attachId = attachId;
    }

    public FileItem(String path) {
        this.path = path;
        // Only the last path segment is kept, so two local files of the same name in different
        // folders look alike but stay unequal.
        this.name = new File(path).getName();
    }

    public String getName() {
        return name;
    }

    /** The local file, or null for a server file. */
    public File getFile() {
        return path == null ? null : new File(path);
    }

    /**
     * The prefixes keep a server id and a local path with the same text apart: id:a.jpg is not
     * path:a.jpg.
     */
    private String key() {
        return path == null ? "id:" + attachId : "path:" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileItem && key().equals(((FileItem) o).key());
    }

    @Override
    public int hashCode() {
        // Built from the same key as equals, so hash sets and list removal agree with equality.
        return key().hashCode();
    }
}
