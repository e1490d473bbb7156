package BeldaVik.ptplot;

/**
 * Extends Throwable directly, so a catch of Exception does not catch it.
 */
class PlotDataException extends java.lang.Throwable {
    public PlotDataException() {
        super();
    }

    /** Constructs a PlotDataException with a detailed message
     */
    public PlotDataException(String s) {
        super(s);
    }

}
