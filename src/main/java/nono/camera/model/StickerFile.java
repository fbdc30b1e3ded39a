package nono.camera.model;

/**
 * One sticker file to copy: its name and the folder (data or preview) it lies in.
 */
public class StickerFile {
    public String fileName;
    /**
     * Holds data or preview, the asset folder the file is read from.
     */
    public String folder;
}
