/*
 * Checks how the English page reads input, both from dot-key cells and from touch shapes. One test
 * types the cells for a to z through the dot keys. The other turns on touch-shape input and calls
 * judgeBraille directly with lists of points. For each count and layout of touches, it checks the
 * character returned, or the 0 or -1 result.
 */
package com.example.sanghun.withkey;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The tables and touch shapes that judgeBraille reads cells by on the English page.
 */
@RunWith(RobolectricTestRunner.class)
public class JudgeBrailleTest {
    /** The cells of a to z. */
    private static final int[] LETTERS = {1, 5, 3, 11, 9, 7, 15, 13, 6, 14, 17, 21, 19, 27, 25, 23, 31,
            29, 22, 30, 49, 53, 46, 51, 59, 57};

    private static String type(int page, int... cells) {
        WithKeyHost host = new WithKeyHost();
        // InfiniteViewPager.setCurrentItem selects real page 1, the English page, within the
        // current round.
        host.pager.setCurrentItem(page);
        for (int cell : cells) {
            host.cell(cell);
        }
        return host.text();
    }

    @Test
    public void readsLetters() {
        assertEquals("abcdefghijklmnopqrstuvwxyz", type(1, LETTERS));
    }

    private static ArrayList<Coordinate> points(double... xy) {
        ArrayList<Coordinate> list = new ArrayList<>();
        // Reads the values as x, y pairs, so points(80, 60) gives a single Coordinate at (80, 60).
        for (int i = 0; i < xy.length; i += 2) {
            list.add(new Coordinate(xy[i], xy[i + 1]));
        }
        return list;
    }

    private static WithKeyBoard touchShapes(int page) {
        // The setting is written before the host is built, so page 1 offers the touch-shape
        // surface instead of dot keys.
        WithKeyHost.prefs().edit().putBoolean("notifications_change_screen", true).commit();
        WithKeyHost host = new WithKeyHost();
        host.pager.setCurrentItem(page);
        return host.service;
    }

    @Test
    public void judgesTouchesByTheirNumberAndShape() {
        WithKeyBoard keyboard = touchShapes(1);
        // one touch: by quadrant around the centre (160, 117)
        assertEquals('a', keyboard.judgeBraille(points(80, 60), 0));
        // Touches right of the centre give 0 below it and -1 above it, since y grows downward.
        assertEquals(0, keyboard.judgeBraille(points(240, 200), 0));
        assertEquals(-1, keyboard.judgeBraille(points(240, 60), 0));
        // two touches: by direction, and a vertical pair by its length
        assertEquals('b', keyboard.judgeBraille(points(100, 80, 100, 170), 0));
        // The direction is the same vertical one as b, but the length is 180 instead of 90, which
        // reads as k.
        assertEquals('k', keyboard.judgeBraille(points(100, 20, 100, 200), 0));
        assertEquals('c', keyboard.judgeBraille(points(60, 100, 200, 101), 0));
        assertEquals('e', keyboard.judgeBraille(points(60, 60, 160, 160), 0));
        assertEquals('i', keyboard.judgeBraille(points(160, 60, 60, 160), 0));
        // three, four and five touches: by their triangles
        assertEquals('d', keyboard.judgeBraille(points(60, 20, 160, 20, 163, 82), 0));
        assertEquals('l', keyboard.judgeBraille(points(100, 20, 100, 100, 100, 180), 0));
        // Three touches whose triangle matches no letter give -1.
        assertEquals(-1, keyboard.judgeBraille(points(60, 80, 60, 140, 163, 22), 0));
        assertEquals('g', keyboard.judgeBraille(points(60, 20, 60, 80, 160, 20, 163, 82), 0));
        assertEquals('y', keyboard.judgeBraille(points(117, 103, 120, 181, 117, 22, 39, 181, 41, 17), 0));
    }
}
