package Jalberio;

import Jalberio.screen.JalberioScreen;

/**
 * JALBERIO - GUI and FilterDesignEngine.
 * <p>
 *
 * <b>Program name:</b> Jalberio
 * <p>
 *
 * <b>GUI class:</b> JalberioScreen
 *
 */

public class Jalberio_2 {

public Jalberio_2()
    {
    };

    /**
     *
     * Create a new JalberioScreen class and instantiate it's
     * graphical components.
     *
     */

    public static void main(String[] args)
    {
        JalberioScreen t = new JalberioScreen();
        // pack sizes the window to its components before show makes it visible.
        t.pack();
        t.show();
    }

}
