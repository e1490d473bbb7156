/*
 * Mutable holder for one plot point's coordinates, error-bar bounds and two flags, both false by
 * default.
 */
package Jalberio.ptplot;

public class PlotPoint {

	public double x;
	public double y;
	public double yLowEB;
	public double yHighEB;
	public boolean connected = false;
	public boolean errorBar = false;
}
