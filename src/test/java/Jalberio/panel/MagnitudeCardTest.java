/*
 * Checks the Magnitude card: its upper and lower limit lists, kept sorted by omega, and the
 * calculator that converts between linear gain and decibels. Records are entered through
 * Gui.magnitude, and rows and select read and pick rows of the list shown. The tests cover add,
 * edit and delete, an Add that is cancelled part way, Edit pressed with no row selected, and the
 * calculator's messages for inputs it cannot convert.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Magnitude card: its two constraint lists and the dB calculator. */
class MagnitudeCardTest {

  JalberioScreen s;
  MagnitudePanel m;

  @BeforeEach
  void open() {
    s = Gui.screen();
    Gui.next(s);
    m = Gui.field(s, "magnitudePanel");
  }

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /**
   * Runs of spaces collapse to one, so each row reads like "0.1 0.0".
   */
  String rows() { return String.join("|", m.magnitudeListPanel.parameterList.getItems()).replaceAll(" +", " "); }

  void select(int row) { Gui.onEdt(() -> m.magnitudeListPanel.parameterList.select(row)); }

  @Test
  void addEditDeleteAndCloseKeepEachListSortedByOmega() {
    // 0.1 goes below the first stored omega, 0.7 is out of range and not stored.
    Gui.magnitude(s, true, new double[][] {{0.2, 0}, {0.4, -20}, {0.3, -6}, {0.1, 0}, {0.7, 0}});
    // The rows come out sorted by omega, and 0.7, above the 0.5 limit of the range, is not stored.
    assertEquals("0.1 0.0|0.2 0.0|0.3 -6.0|0.4 -20.0", rows());
    Gui.magnitude(s, false, new double[][] {{0.2, -1}, {0, -1}});
    assertEquals("0.0 -1.0|0.2 -1.0", rows());
    Gui.click(m.upperRadioButton);
    assertEquals("0.1 0.0|0.2 0.0|0.3 -6.0|0.4 -20.0", rows());

    // Row 2 (limit -6.0) is edited to -5, then row 0 (omega 0.1) is deleted.
    select(2);
    Gui.click(m.bEdit);
    assertEquals("-6.0", m.magnitudeEditPanel.tfLimit.getText());
    Gui.type(m.magnitudeEditPanel.tfLimit, "-5");
    Gui.click(m.bAdd);
    select(0);
    Gui.click(m.bDelete);
    assertEquals("0.2 0.0|0.3 -5.0|0.4 -20.0", rows());

    // Delete pressed while an Add is open cancels it: the button reads Add again, Edit comes back,
    // and neither list gains a row.
    Gui.click(m.bAdd);
    Gui.type(m.magnitudeEditPanel.tfOmega, "0.45");
    Gui.click(m.bDelete);
    assertEquals("Add", m.bAdd.getLabel());
    assertTrue(m.bEdit.isVisible());
    assertEquals("0.2 0.0|0.3 -5.0|0.4 -20.0", rows());
    assertEquals(2, s.magLowerConstraintsDataBase.getSize());
  }

  @Test
  void editAppliedWithNoRowSelectedStoresNothing() {
    Gui.magnitude(s, true, new double[][] {{0.1, 0}, {0.2, 0}});
    Gui.click(m.bEdit);
    Gui.click(m.bAdd);
    select(1);
    Gui.click(m.bEdit);
    Gui.click(m.bAdd);
    Gui.magnitude(s, false, new double[][] {{0.1, -1}, {0.4, -1}});
    Gui.click(m.bEdit);
    Gui.type(m.magnitudeEditPanel.tfLimit, "-9");
    Gui.click(m.bAdd);
    assertEquals("0.1 -1.0|0.4 -1.0", rows());
  }

  @Test
  void dbCalculatorConvertsBothWaysAndFlagsBadEntries() {
    // 0.5 gives 20*log10(0.5) = -6.0206 dB, and 20 dB gives 10^(20/20) = 10.
    Gui.type(m.tfDB, "0.5");
    Gui.click(m.cbDB);
    assertEquals(-6.0206, Double.parseDouble(m.tfDB.getText()), 1e-4);
    Gui.type(m.tfDB, "20");
    Gui.click(m.cbLin);
    assertEquals(10.0, Double.parseDouble(m.tfDB.getText()), 1e-12);
    Gui.type(m.tfDB, "0");
    Gui.click(m.cbDB);
    // Zero has no decibel value, and the word left in the field then fails as a number for the
    // other way.
    assertEquals("Error!", m.tfDB.getText());
    Gui.click(m.cbLin);
    assertEquals("Invalid Entry!", m.tfDB.getText());
  }
}
