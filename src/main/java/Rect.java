/**
 * Axis-aligned integer rectangle that tests overlap with another rectangle and whether a point
 * lies inside it.
 */
final class Rect
{
    int x;
    int y;
    int width;
    int height;
    
    public Rect() {
    }
    
    public Rect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    final boolean intersects(final Rect rect) {
        return overlaps(this.x, this.y, this.width, this.height, rect.x, rect.y, rect.width, rect.height);
    }
    
    /**
     * Edges are inclusive, so the point (x + width, y + height) counts as inside.
     */
    final boolean contains(final int pointX, final int pointY) {
        if (pointX >= this.x && pointX <= this.x + this.width && pointY >= this.y && pointY <= this.y + this.height) {
            return true;
        }
        return false;
    }
    
    public static final boolean overlaps(final int x1, final int y1, final int width1, final int height1, final int x2, final int y2, final int width2, final int height2) {
        // A rectangle with zero or negative size never overlaps. The strict > means boxes that
        // only share an edge do not overlap: for (0,0,10,10) and (10,0,5,5), right1 is 10, which
        // is not > 10.
        if (width2 <= 0 || height2 <= 0 || width1 <= 0 || height1 <= 0) {
            return false;
        }
        final int right2 = width2 + x2;
        final int bottom2 = height2 + y2;
        final int right1 = width1 + x1;
        final int bottom1 = height1 + y1;
        return (right2 < x2 || right2 > x1) && (bottom2 < y2 || bottom2 > y1) && (right1 < x1 || right1 > x2) && (bottom1 < y1 || bottom1 > y2);
    }
}
