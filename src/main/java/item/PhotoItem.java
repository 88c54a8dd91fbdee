package item;

/**
 * One photo tile of a folder cover in the photo picker (PhotoDirAdapter keeps one slot per
 * thumbnail).
 */
public class PhotoItem {
}
