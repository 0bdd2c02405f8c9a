/*
 * Holds one audio track's details as plain mutable fields filled through setters, with getters for
 * the title, singer, album id and file path.
 */
package lanrotra.djsongmixer.AppData.mixer_model;

/**
 * One MediaStore track, as MusicUtils reads it.
 */
public class MusicModel {
    private long id;
    private String fileName;
    private String title;
    /**
     * Duration is an int, so a value read as a long must be narrowed before it is stored here.
     */
    private int duration;
    private String singer;
    private String album;
    private long albumId;
    /**
     * Year, type and size are kept as text, so setting them does no numeric check or conversion.
     */
    private String year;
    private String type;
    private String size;
    private String fileUrl;

    public void setId(long id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
