/*
 * Checks Rect: intersects needs a real overlap of positive area, while contains counts points on
 * every edge.
 */
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RectTest {

    @Test
    public void overlappingRectanglesIntersectButEdgeSharingAndEmptyOnesDoNot() {
        Rect player = new Rect(0, 0, 10, 10);
        assertTrue(player.intersects(new Rect(5, 5, 10, 10)));
        // Spans x from -5 to 5, overlapping the player's 0 to 10 on a 2-pixel strip.
        assertTrue(player.intersects(new Rect(-5, 2, 10, 2)));
        // Starts at x 10, exactly where the player ends, so the two share only an edge.
        assertFalse(player.intersects(new Rect(10, 0, 5, 5)));
        assertFalse(player.intersects(new Rect(0, 10, 5, 5)));
        // A height of 0 or below is empty and intersects nothing.
        assertFalse(player.intersects(new Rect(5, 5, 2, 0)));
        assertFalse(player.intersects(new Rect(5, 5, 2, -60)));
    }

    @Test
    public void containsCountsBothEdges() {
        Rect box = new Rect(754, 44, 35, 14);
        assertTrue(box.contains(754, 44));
        // 754 + 35 = 789 and 44 + 14 = 58, so the far corner is inside; 790 is one past it.
        assertTrue(box.contains(789, 58));
        assertFalse(box.contains(790, 50));
        assertFalse(box.contains(760, 43));
    }
}
