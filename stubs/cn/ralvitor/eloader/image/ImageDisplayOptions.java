// Stand-in for the maker's loader library (cn.ralvitor.eloader, not served by any registry).
package cn.ralvitor.eloader.image;

/** How a loaded image is drawn: as loaded, cut to a circle, or with rounded corners. */
public final class ImageDisplayOptions {
    public static final int SHAPE_NORMAL = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND = 2;

    /** As loaded. */
    public static final ImageDisplayOptions NORMAL = new ImageDisplayOptions(SHAPE_NORMAL, 0);
    /** A person's picture: cut to a circle. */
    public static final ImageDisplayOptions AVATAR = new ImageDisplayOptions(SHAPE_CIRCLE, 0);
    /** Cut to a circle. */
    public static final ImageDisplayOptions CIRCLE = new ImageDisplayOptions(SHAPE_CIRCLE, 0);
    /** Rounded corners, 4 dp unless the caller gives a radius. */
    public static final ImageDisplayOptions ROUND = new ImageDisplayOptions(SHAPE_ROUND, 4);
    /** Rounded corners, 6 dp unless the caller gives a radius. */
    public static final ImageDisplayOptions ROUNDED = new ImageDisplayOptions(SHAPE_ROUND, 6);

    public final int shape;
    public final int cornerRadiusDp;

    private ImageDisplayOptions(int shape, int cornerRadiusDp) {
        this.shape = shape;
        this.cornerRadiusDp = cornerRadiusDp;
    }
}
