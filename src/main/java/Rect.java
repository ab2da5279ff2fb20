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
     * Both edges are inclusive, so a point at x + width still counts as inside.
     */
    final boolean contains(final int n, final int n2) {
        if (n >= this.x && n <= this.x + this.width && n2 >= this.y && n2 <= this.y + this.height) {
            return true;
        }
        return false;
    }
    
    /**
     * Empty or negative sizes never overlap, and rectangles that only share an edge do not
     * overlap. The "< own start" tests accept a far edge that wrapped past Integer.MAX_VALUE.
     */
    public static final boolean overlaps(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        final int n9 = n3;
        final int n10 = n4;
        final int n11 = n7;
        final int n12 = n8;
        if (n11 <= 0 || n12 <= 0 || n9 <= 0 || n10 <= 0) {
            return false;
        }
        final int n13 = n;
        final int n14 = n2;
        final int n15 = n5;
        final int n16 = n6;
        final int n17 = n11 + n15;
        final int n18 = n12 + n16;
        final int n19 = n9 + n13;
        final int n20 = n10 + n14;
        return (n17 < n15 || n17 > n13) && (n18 < n16 || n18 > n14) && (n19 < n13 || n19 > n15) && (n20 < n14 || n20 > n16);
    }
}
