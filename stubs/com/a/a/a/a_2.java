// Stand-in for the letter-tile library's colour generator (not served here): picks tile colours.
package com.a.a.a;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class a_2 {
    /** A generator over a fixed palette of dark colours that white text reads well on. */
    public static final a_2 b = new a_2(Arrays.asList(
            0xFF075E54, 0xFF1565C0, 0xFF6A1B9A, 0xFFC62828, 0xFFEF6C00, 0xFF2E7D32, 0xFF4E342E));

    private final List<Integer> colors;
    private final Random random = new Random();

    private a_2(List<Integer> colors) {
        this.colors = colors;
    }

    /** A colour from the palette. */
    public int a() {
        return colors.get(random.nextInt(colors.size()));
    }
}
