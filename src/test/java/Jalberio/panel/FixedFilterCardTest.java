/*
 * Checks the Fixed filter card, which holds separate numerator and denominator coefficient lists
 * behind one list view. The add helper picks a list with its radio button and enters coefficients
 * through the Add/Apply pair, and rows reads back whichever list is shown. The tests edit, delete
 * and switch lists, compare the result with the screen's two coefficient databases, and open the
 * magnitude and group delay plot windows, checking for blue pixels through
 * GroupDelayCardTest.drawn.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.FfGdPlotScreen;
import Jalberio.screen.FfMagPlotScreen;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Event;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** The Fixed filter card: numerator and denominator coefficient lists and the two plot windows. */
class FixedFilterCardTest {

  JalberioScreen s;
  FixedFilterPanel f;

  @BeforeEach
  void open() {
    s = Gui.screen();
    // Three Next presses pass the Magnitude and Group delay cards to reach this card.
    Gui.next(s);
    Gui.next(s);
    Gui.next(s);
    f = Gui.field(s, "fixedFilterPanel");
  }

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /**
   * Upper means numerator and lower means denominator; each coefficient takes two bAdd clicks, the
   * first opening the edit field and the second applying it.
   */
  void add(boolean numerator, String... coefficients) {
    Gui.click(numerator ? f.upperRadioButton : f.lowerRadioButton);
    for (String c : coefficients) {
      Gui.click(f.bAdd);
      Gui.type(f.fixedFilterEditPanel.tfCoefficient, c);
      Gui.click(f.bAdd);
    }
  }

  /**
   * All spaces are dropped, so the rows read like "1.0|0.4".
   */
  String rows() { return String.join("|", f.fixedFilterListPanel.parameterList.getItems()).replaceAll(" +", ""); }

  @Test
  void addEditDeleteFillTheNumeratorAndDenominatorLists() {
    add(true, "1", "0.5", "0.25");
    // Row 1 (0.5) is edited to 0.4, then row 2 (0.25) is deleted, leaving 1.0 and 0.4.
    Gui.onEdt(() -> f.fixedFilterListPanel.parameterList.select(1));
    Gui.click(f.bEdit);
    Gui.type(f.fixedFilterEditPanel.tfCoefficient, "0.4");
    Gui.click(f.bAdd);
    Gui.onEdt(() -> f.fixedFilterListPanel.parameterList.select(2));
    Gui.click(f.bDelete);
    assertEquals("1.0|0.4", rows());
    add(false, "1", "-0.5");
    assertEquals("1.0|-0.5", rows());
    Gui.click(f.upperRadioButton);
    assertEquals("1.0|0.4", rows());
    // Index 1 of each database holds the second coefficient of its list.
    assertEquals(0.4, s.getFfDbCoeffi(s.fixedFilterADataBase, 1));
    assertEquals(-0.5, s.getFfDbCoeffi(s.fixedFilterBDataBase, 1));
  }

  @Test
  void editAppliedWithNoRowSelectedStoresNothing() {
    add(true, "1", "0.5");
    // Edit with no row selected, and then Edit on row 1 with nothing typed, must both leave the
    // lists as they were.
    Gui.click(f.bEdit);
    Gui.type(f.fixedFilterEditPanel.tfCoefficient, "7");
    Gui.click(f.bAdd);
    Gui.onEdt(() -> f.fixedFilterListPanel.parameterList.select(1));
    Gui.click(f.bEdit);
    Gui.click(f.bAdd);
    add(false, "1", "-0.5");
    Gui.click(f.bEdit);
    Gui.type(f.fixedFilterEditPanel.tfCoefficient, "7");
    Gui.click(f.bAdd);
    assertEquals("1.0|-0.5", rows());
    Gui.click(f.upperRadioButton);
    assertEquals("1.0|0.5", rows());
  }

  @Test
  void magnitudeAndGroupDelayWindowsDrawTheFilterAndClosingUnticksTheBoxes() throws Exception {
    add(true, "1", "1");
    add(false, "1", "-0.5");
    Gui.click(f.magPlotCheckBox);
    FfMagPlotScreen mag = f.ffMagPlotScreen;
    assertTrue(GroupDelayCardTest.drawn(mag.ffMagPlotGraph, Color.blue));
    // The close is delivered as a WINDOW_DESTROY through the old AWT handleEvent path.
    Gui.onEdt(() -> mag.handleEvent(new Event(mag, Event.WINDOW_DESTROY, null)));
    assertFalse(f.magPlotCheckBox.getState());
    assertFalse(mag.isDisplayable());

    Gui.click(f.gdPlotCheckBox);
    FfGdPlotScreen gd = f.ffGdPlotScreen;
    assertTrue(GroupDelayCardTest.drawn(gd.ffGdPlotGraph, Color.blue));
    Gui.onEdt(() -> gd.handleEvent(new Event(gd, Event.WINDOW_DESTROY, null)));
    assertFalse(f.gdPlotCheckBox.getState());
    assertFalse(gd.isDisplayable());
  }

  @Test
  void groupDelayWindowTakesAFilterOfMoreThanAHundredCoefficients() throws Exception {
    // The window is open before any coefficient is added, so every Apply redraws it with one more
    // coefficient, up to 101.
    Gui.click(f.gdPlotCheckBox);
    String[] a = new String[101];
    Arrays.fill(a, "0");
    a[0] = "1";
    add(true, a); // each Apply redraws the open window
    assertTrue(GroupDelayCardTest.drawn(f.ffGdPlotScreen.ffGdPlotGraph, Color.blue));
    Gui.click(f.gdPlotCheckBox);
  }
}
