package Jalberio.ptplot;

/**
 * Extends Throwable directly, so it is checked and catch (Exception) misses it.
 */
class PlotDataException extends Throwable {

    public PlotDataException () {
	// Default constructor
    }

    public PlotDataException (String s) {
	// String message
	super(s);
    }

}
