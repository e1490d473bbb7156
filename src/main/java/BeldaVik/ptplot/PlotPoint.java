package BeldaVik.ptplot;

/**
 * Plain holder with public fields. Until a caller sets them, numbers are zero and flags are false.
 */
public class PlotPoint {

    public PlotPoint() {
    }

    /** The coordinates of the point in user coordinates. */
    public double x,y;

    /** The y-value of the bottom of the error bar. */
    public double yLowEB;

    /** The y-value of the top of the error bar. */
    public double yHighEB;

    /** Whether the point is connected to the next point. */
    public boolean connected;

    /** Whether the point has an error bar. */
    public boolean errorBar;

}
