package Jalberio.ptplot;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Stand-in for the Plot class of the old AWT plotting package that Jalberio.ptplot was taken
 * from: numbered sets of points, each drawn in its own colour, joined by lines where the caller
 * asks for it. Written for the calls that Jalberio's graphs make, nothing more.
 */
public class Plot extends PlotBox {

  static final Color[] COLORS = {Color.black, Color.red, Color.blue, new Color(0, 150, 0),
                                 Color.magenta, Color.orange, Color.cyan, Color.pink};

  protected Vector _points = new Vector();
  protected int[] _persistence = new int[0];
  protected boolean _variousMarks = false;

  public Plot() {
  }

  /** Clears the points of every set and takes a fresh Graphics. */
  public synchronized void init() {
    super.init();
    for (int i = 0; i < _points.size(); i++) ((Vector)_points.elementAt(i)).removeAllElements();
  }

  public synchronized void setNumSets(int numSets) {
    while (_points.size() < numSets) _points.addElement(new Vector());
  }

  /** Keeps only the last n points of the set; 0 means no limit. */
  public synchronized void setPointsPersistence(int set, int n) {
    setNumSets(set + 1);
    if (_persistence.length <= set) {
      int[] p = new int[set + 1];
      System.arraycopy(_persistence, 0, p, 0, _persistence.length);
      _persistence = p;
    }
    _persistence[set] = n;
  }

  /** "various" gives every set its own mark at each point; any other style draws none. */
  public void setMarksStyle(String style) {
    _variousMarks = "various".equals(style);
  }

  /**
   * Stores the point and, when the plot is on screen, draws it at once, joined to the previous
   * point of its set when connected.
   */
  public synchronized void addPoint(int set, double x, double y, boolean connected) {
    setNumSets(set + 1);
    Vector points = (Vector)_points.elementAt(set);
    PlotPoint pt = new PlotPoint();
    pt.x = x;
    pt.y = y;
    pt.connected = connected;
    points.addElement(pt);
    if (set < _persistence.length && _persistence[set] > 0) {
      while (points.size() > _persistence[set]) points.removeElementAt(0);
    }
    if (_graphics != null && isShowing() && _lrx > _ulx) {
      drawPoint(_graphics, set, points, points.size() - 1);
    }
  }

  public synchronized void drawPlot(Graphics g, boolean clearFirst) {
    if (g == null) return;
    super.drawPlot(g, clearFirst);
    for (int set = 0; set < _points.size(); set++) {
      Vector points = (Vector)_points.elementAt(set);
      for (int i = 0; i < points.size(); i++) drawPoint(g, set, points, i);
    }
  }

  void drawPoint(Graphics g, int set, Vector points, int i) {
    PlotPoint pt = (PlotPoint)points.elementAt(i);
    if (Double.isNaN(pt.x) || Double.isNaN(pt.y)) return;
    g.setClip(_ulx + 1, _uly + 1, _lrx - _ulx - 1, _lry - _uly - 1);
    g.setColor(COLORS[set % COLORS.length]);
    int px = xToPixel(pt.x), py = yToPixel(pt.y);
    if (pt.connected && i > 0) {
      PlotPoint prev = (PlotPoint)points.elementAt(i - 1);
      if (!Double.isNaN(prev.x) && !Double.isNaN(prev.y))
        g.drawLine(xToPixel(prev.x), yToPixel(prev.y), px, py);
    }
    if (_variousMarks) {
      switch (set % 4) {
        case 0: g.drawOval(px - 3, py - 3, 6, 6); break;
        case 1: g.drawRect(px - 3, py - 3, 6, 6); break;
        case 2: g.drawOval(px - 3, py - 3, 6, 6); break;
        default:
          g.drawLine(px - 3, py - 3, px + 3, py + 3);
          g.drawLine(px - 3, py + 3, px + 3, py - 3);
      }
    } else if (!pt.connected) {
      g.fillRect(px, py, 1, 1);
    }
    g.setClip(null);
  }
}
