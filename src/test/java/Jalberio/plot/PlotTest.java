package Jalberio.plot;

import Jalberio.Gui;
import Jalberio.panel.ActivityPanel;
import Jalberio.panel.MagnitudePanel;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

/** The plot windows of the Magnitude and Activity cards, as they are drawn on screen. */
class PlotTest {

  JalberioScreen s;

  @AfterEach
  void close() { Gui.onEdt(() -> { for (Frame f : Frame.getFrames()) f.dispose(); }); }

  /** Moves the window apart from the others and waits until it is painted. */
  static void place(Frame f, int x, int y) throws Exception {
    Gui.place(f, x, y);
    Thread.sleep(200);
  }

  static BufferedImage capture(Component c) throws Exception {
    Rectangle[] r = new Rectangle[1];
    Gui.onEdt(() -> r[0] = new Rectangle(c.getLocationOnScreen(), c.getSize()));
    return new Robot().createScreenCapture(r[0]);
  }

  /** Pixels of the colour in the image, or in the 7x7 square around (x, y) when x >= 0. */
  static int count(BufferedImage img, Color color, int x, int y) {
    int n = 0;
    for (int i = 0; i < img.getWidth(); i++)
      for (int j = 0; j < img.getHeight(); j++)
        if ((x < 0 || Math.abs(i - x) <= 3 && Math.abs(j - y) <= 3) && img.getRGB(i, j) == color.getRGB()) n++;
    return n;
  }

  /** Whether the colour shows on screen around the point (x, y) of the plot, or anywhere when the plot is not given; waits up to five seconds for it. */
  static boolean shows(Component c, Color color, Object plot, double x, double y) throws Exception {
    for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(200)) {
      if (count(capture(c), color, plot == null ? -1 : column(plot, x), plot == null ? -1 : row(plot, y)) > 0) return true;
      if (System.currentTimeMillis() > end) return false;
    }
  }

  /** Pixel row of a y value on a plot of the stand-in, from its plotting area. */
  static int row(Object plot, double y) {
    int uly = Gui.field(plot, "_uly"), lry = Gui.field(plot, "_lry");
    double min = Gui.field(plot, "_yMin"), max = Gui.field(plot, "_yMax");
    return (int)Math.round(lry - (y - min)*(lry - uly)/(max - min));
  }

  static int column(Object plot, double x) {
    int ulx = Gui.field(plot, "_ulx"), lrx = Gui.field(plot, "_lrx");
    double min = Gui.field(plot, "_xMin"), max = Gui.field(plot, "_xMax");
    return (int)Math.round(ulx + (x - min)*(lrx - ulx)/(max - min));
  }

  @Test
  void toleranceSchemePlotShowsTheSchemeRedrawsOnApplyAndExposeAndClosesByItsCloseBox() throws Exception {
    s = Gui.screen();
    Gui.next(s);
    Gui.magnitude(s, true, new double[][] {{0, 0}, {0.2, 0}, {0.25, -40}, {0.5, -40}});
    MagnitudePanel panel = Gui.field(s, "magnitudePanel");
    Checkbox box = Gui.field(panel, "plotCheckBox");
    Gui.click(box);
    place(panel.plotScreen0, 500, 0);
    MagLimitPlotGraph graph = panel.plotScreen0.magLimitPlotGraph;
    assertTrue(shows(graph, Color.red, graph, 0.4, -40));
    assertEquals(0, count(capture(graph), Color.red, column(graph, 0.1), row(graph, -60)));

    Gui.magnitude(s, false, new double[][] {{0, -60}, {0.2, -60}});
    assertTrue(shows(graph, Color.red, graph, 0.1, -60));

    graph.repaint(); // as when the window is uncovered
    Thread.sleep(500);
    assertTrue(shows(graph, Color.red, graph, 0.1, -60));

    Gui.onEdt(() -> panel.plotScreen0.postEvent(new Event(panel.plotScreen0, Event.WINDOW_DESTROY, null)));
    assertFalse(box.getState());
    assertFalse(panel.plot_screen0_exists);
    assertFalse(panel.plotScreen0.isShowing());
  }

  @Test
  void activityPlotsShowTheDesignAtTheEndOfTheRun() throws Exception {
    s = Gui.screen();
    Gui.next(s);
    Gui.lowpass(s);
    Gui.next(s); Gui.next(s); Gui.next(s);
    Gui.select(Gui.field(Gui.field(s, "filterRealizationPanel"), "designChoice"), 4);
    Gui.next(s);
    ActivityPanel activity = Gui.field(s, "activityPanel");
    Gui.click(Gui.field(activity, "magPlotCheckBox"));
    Gui.click(Gui.field(activity, "zpPlotCheckBox"));
    Gui.click(Gui.field(activity, "gdPlotCheckBox"));
    place(activity.magTsAnimatedPlotScreen, 500, 0);
    place(activity.zpAnimatedPlotScreen, 500, 450);
    place(activity.gdAnimatedPlotScreen, 920, 0);
    MagAnimatedLimitPlotGraph mag = activity.magTsAnimatedPlotScreen.magAnimatedLimitPlotGraph;
    AnimatedGdPlotGraph gd = activity.gdAnimatedPlotScreen.animatedGdPlotGraph;
    ZeroPolePlotGraphSimple zp = activity.zpAnimatedPlotScreen.zeroPolePlotGraphSimple;
    assertEquals(0, count(capture(mag), Color.blue, column(mag, 0.1), row(mag, 0)));
    assertEquals(0, count(capture(zp), Color.green, -1, -1));

    java.io.File out = Gui.results(s);
    Gui.click(Gui.field(activity, "bStart"));
    Gui.waitFor(out::exists, 30000);

    assertTrue(shows(mag, Color.blue, mag, 0.1, 0));
    assertTrue(shows(mag, Color.red, null, 0, 0));
    assertTrue(shows(gd, Color.blue, null, 0, 0));
    assertTrue(shows(zp, Color.blue, null, 0, 0));
    assertTrue(shows(zp, Color.green, null, 0, 0));
  }
}
