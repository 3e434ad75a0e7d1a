/*
 * An immutable width and height pair. The constructor does no range check, so zero or negative
 * sizes are kept as given.
 */
package m.query.model;

/**
 * 宽高（px）
 */
public class MQSize {

    private final int width;
    private final int height;

    public MQSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
