package Jalberio.ptplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Stand-in for the base class of the old AWT plotting package that Jalberio.ptplot was taken
 * from: a panel with fixed x and y ranges that draws its frame, the axes' tick labels and an
 * optional grid. Written for the calls that Jalberio's graphs make, nothing more.
 */
public class PlotBox extends Panel {

  /** The component's own Graphics, taken by init(); the graphs draw with it. */
  protected Graphics _graphics;
  /** Set to 1 when the component is resized; the graphs clear it. */
  protected int _reshapeFlag = 0;

  protected double _xMin = 0.0, _xMax = 1.0, _yMin = 0.0, _yMax = 1.0;
  protected boolean _grid = true;

  /** The plotting area in pixels, set by drawPlot. */
  protected int _ulx, _uly, _lrx, _lry;

  static final int TICKS = 5;

  public PlotBox() {
    setBackground(Color.white);
  }

  /** Takes a fresh Graphics of the component; it is null while the plot is not on screen. */
  public void init() {
    _graphics = getGraphics();
  }

  public void setXRange(double min, double max) {
    _xMin = min;
    _xMax = max;
  }

  public void setYRange(double min, double max) {
    _yMin = min;
    _yMax = max;
  }

  public void setGrid(boolean grid) {
    _grid = grid;
  }

  public void reshape(int x, int y, int width, int height) {
    super.reshape(x, y, width, height);
    _reshapeFlag = 1;
    Graphics g = getGraphics();
    if (g != null) _graphics = g;
  }

  /** Draws the frame, the tick labels of both axes and the grid when it is on. */
  public synchronized void drawPlot(Graphics g, boolean clearFirst) {
    if (g == null) return;
    Dimension d = size();
    FontMetrics fm = g.getFontMetrics();
    int textHeight = fm.getHeight();
    _ulx = fm.stringWidth("-000.00") + 8;
    _uly = 10;
    _lrx = d.width - 15;
    _lry = d.height - textHeight - 10;
    g.setClip(0, 0, d.width, d.height);
    if (clearFirst) {
      g.setColor(getBackground());
      g.fillRect(0, 0, d.width, d.height);
    }
    g.setColor(Color.black);
    g.drawRect(_ulx, _uly, _lrx - _ulx, _lry - _uly);
    for (int i = 0; i <= TICKS; i++) {
      double x = _xMin + i*(_xMax - _xMin)/TICKS;
      int px = xToPixel(x);
      String label = format(x);
      g.setColor(Color.black);
      g.drawLine(px, _lry, px, _lry - 5);
      g.drawString(label, px - fm.stringWidth(label)/2, _lry + textHeight);
      double y = _yMin + i*(_yMax - _yMin)/TICKS;
      int py = yToPixel(y);
      label = format(y);
      g.drawLine(_ulx, py, _ulx + 5, py);
      g.drawString(label, _ulx - fm.stringWidth(label) - 4, py + fm.getAscent()/2);
      if (_grid && i > 0 && i < TICKS) {
        g.setColor(Color.lightGray);
        g.drawLine(px, _uly + 1, px, _lry - 6);
        g.drawLine(_ulx + 6, py, _lrx - 1, py);
      }
    }
  }

  int xToPixel(double x) {
    return toPixel(_ulx + (x - _xMin)*(_lrx - _ulx)/(_xMax - _xMin));
  }

  int yToPixel(double y) {
    return toPixel(_lry - (y - _yMin)*(_lry - _uly)/(_yMax - _yMin));
  }

  /** Rounds to a pixel; values far outside the area (infinite ones too) are held at its edge. */
  static int toPixel(double p) {
    return (int)Math.round(Math.max(-10000.0, Math.min(10000.0, p)));
  }

  static String format(double v) {
    double r = Math.round(v*100.0)/100.0;
    return (r == Math.rint(r)) ? Long.toString((long)r) : Double.toString(r);
  }
}
