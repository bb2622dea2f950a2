package alvolio.pack.rummysh2;

import android.graphics.Rect;

/**
 * One card: its shape, its number (1 to 13) and where it was last drawn on the board, so that a
 * touch can find it.
 */
public class Graphic {
    public String shape;
    public int number;
    public Rect place = new Rect();

    public Graphic(String shape, int number) {
        this.shape = shape;
        this.number = number;
    }
}
