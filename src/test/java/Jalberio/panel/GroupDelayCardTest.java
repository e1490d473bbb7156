/*
 * Checks the Group delay card, whose upper and lower limit lists share one list view chosen by
 * radio button. The add helper enters {omega, limit} points through the Add/Apply pair, and rows
 * and select read and pick rows of the list shown. The tests check that the lists stay sorted by
 * omega, that edits and deletes land on the chosen row, that the freeze box reaches the screen,
 * and that the plot window draws in red. The static drawn helper captures the screen and is shared
 * by the other card tests.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.GdTsPlotScreen;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

/** The Group delay card: its two constraint lists, the freeze box and the plot window. */
class GroupDelayCardTest {

  JalberioScreen s;
  GroupDelayPanel g;

  @BeforeEach
  void open() {
    s = Gui.screen();
    Gui.next(s);
    Gui.next(s);
    g = Gui.field(s, "groupDelayPanel");
  }

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  void add(boolean upper, double[][] points) {
    Gui.click(upper ? g.upperRadioButton : g.lowerRadioButton);
    for (double[] p : points) {
      Gui.click(g.bAdd);
      Gui.type(g.groupDelayEditPanel.tfOmega, Double.toString(p[0]));
      Gui.type(g.groupDelayEditPanel.tfLimit, Double.toString(p[1]));
      Gui.click(g.bAdd);
    }
  }

  /**
   * Runs of spaces collapse to one, so each row reads like "0.1 4.0".
   */
  String rows() { return String.join("|", g.groupDelayListPanel.parameterList.getItems()).replaceAll(" +", " "); }

  /**
   * The list is selected on the event thread, as Swing and AWT components expect.
   */
  void select(int row) { Gui.onEdt(() -> g.groupDelayListPanel.parameterList.select(row)); }

  @Test
  void addEditDeleteKeepEachListSortedAndFreezeReachesTheDesign() {
    // 0.1 goes below the first stored omega, 0.6 is out of range and not stored.
    add(true, new double[][] {{0.2, 5}, {0.4, 5}, {0.3, 6}, {0.1, 4}, {0.6, 1}});
    // The inserts land in omega order whatever order they came in, and 0.6, above the 0.5 limit of
    // the range, is dropped.
    assertEquals("0.1 4.0|0.2 5.0|0.3 6.0|0.4 5.0", rows());
    add(false, new double[][] {{0.4, 1}, {0.1, 1}});
    assertEquals("0.1 1.0|0.4 1.0", rows());
    Gui.click(g.upperRadioButton);
    // Row 1 (omega 0.2) gets the limit 5.5, then row 3 (omega 0.4) is deleted.
    select(1);
    Gui.click(g.bEdit);
    Gui.type(g.groupDelayEditPanel.tfLimit, "5.5");
    Gui.click(g.bAdd);
    select(3);
    Gui.click(g.bDelete);
    assertEquals("0.1 4.0|0.2 5.5|0.3 6.0", rows());

    Gui.click(g.freezeCheckBox);
    assertTrue(s.getFreezingStateOfGdConstraints());
    Gui.click(g.freezeCheckBox);
    assertFalse(s.getFreezingStateOfGdConstraints());
  }

  @Test
  void editAppliedWithNoRowSelectedStoresNothing() {
    add(true, new double[][] {{0.1, 4}, {0.2, 5}});
    Gui.click(g.bEdit);
    Gui.click(g.bAdd);
    select(1);
    Gui.click(g.bEdit);
    Gui.click(g.bAdd);
    add(false, new double[][] {{0.1, 1}, {0.4, 1}});
    Gui.click(g.bEdit);
    Gui.type(g.groupDelayEditPanel.tfLimit, "9");
    Gui.click(g.bAdd);
    assertEquals("0.1 1.0|0.4 1.0", rows());
  }

  @Test
  void plotWindowDrawsTheSchemeAndClosingUnticksTheBox() throws Exception {
    add(true, new double[][] {{0, 5}, {0.5, 5}});
    add(false, new double[][] {{0, 1}, {0.5, 1}});
    Gui.click(g.plotCheckBox);
    GdTsPlotScreen w = g.plotScreen0;
    assertTrue(drawn(w.gdLimitPlotGraph, Color.red));
    Gui.onEdt(() -> w.handleEvent(new Event(w, Event.WINDOW_DESTROY, null)));
    assertFalse(g.plotCheckBox.getState());
    assertFalse(w.isDisplayable());
  }

  /** Whether the component, brought to the front on screen, shows a pixel of the colour. */
  static boolean drawn(Component c, Color colour) throws Exception {
    // The component must be on screen before its location can be read for a capture.
    Gui.waitFor(c::isShowing, 5000);
    java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(c);
    // The window is moved to a fixed spot and raised so that no other window covers the captured
    // area.
    Gui.place(w, 760, 40);
    Gui.onEdt(w::toFront);
    Robot robot = new Robot();
    // Up to 20 captures, each 200 ms apart after the event queue is idle, give the drawing time to
    // appear; a single pixel with the exact RGB value is enough.
    for (int tries = 0; tries < 20; tries++) {
      robot.waitForIdle();
      Thread.sleep(200);
      BufferedImage image = robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
      for (int x = 0; x < image.getWidth(); x++)
        for (int y = 0; y < image.getHeight(); y++)
          if (image.getRGB(x, y) == colour.getRGB()) return true;
    }
    return false;
  }
}
