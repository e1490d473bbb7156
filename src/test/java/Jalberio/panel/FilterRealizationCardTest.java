/*
 * Checks the Filter Realization card: which fields it shows for each design method, and how the
 * values typed there reach the screen's getters. Out-of-range entries are replaced, and the
 * replacement is written back into the field. A structure picked for a Z-plane design is set aside
 * while FIR designs run and comes back afterwards.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Filter Realization card: design method, degrees, radii, pairs, word length, structure. */
class FilterRealizationCardTest {

  JalberioScreen s;
  FilterRealizationPanel r;

  @BeforeEach
  void open() {
    s = Gui.screen();
    // Four Next presses lead from the Startup card to this card.
    for (int i = 0; i < 4; i++) Gui.next(s);
    r = Gui.field(s, "filterRealizationPanel");
  }

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  @Test
  void fieldsShowForZPlaneOnlyAndGiveTheDesignItsValuesResettingBadOnes() {
    // Index 0 is the Z-plane design; any other index shown here hides its degree and radius
    // fields.
    Gui.select(r.designChoice, 1);
    assertFalse(r.NZText.isVisible() || r.NPText.isVisible() || r.NZrhText.isVisible());
    Gui.select(r.designChoice, 0);
    assertTrue(r.NZText.isVisible() && r.NPText.isVisible() && r.NZrhText.isVisible());

    // Bad entries: 101 poles becomes 0, a zero radius of 100 becomes 99.0, a pole radius of 1.5
    // becomes 1.0 and -1 allpass pairs becomes 0.
    Gui.type(r.NZText, "4");
    Gui.type(r.NPText, "101");
    Gui.type(r.NZrlText, "0.5");
    Gui.type(r.NZrhText, "100");
    Gui.type(r.NPrhText, "1.5");
    Gui.type(r.NZLinText, "2");
    Gui.type(r.NZPAllpText, "-1");
    Gui.select(r.quantizationChoice, 17);
    Gui.select(r.structChoice, 1);
    assertEquals(4, s.getNumDeg());
    assertEquals(0, s.getDenomDeg());
    assertEquals(0.5, s.getZeroRadiusRestrLow());
    assertEquals(99.0, s.getZeroRadiusRestrHigh());
    assertEquals(1.0, s.getPoleRadiusRestr());
    assertEquals(2, s.getNZLinPair());
    assertEquals(0, s.getNZPAllpPair());
    assertEquals("0|99.0|1.0|0", r.NPText.getText() + "|" + r.NZrhText.getText() + "|"
        + r.NPrhText.getText() + "|" + r.NZPAllpText.getText());
    // Index 17 is a 16-bit word, giving a quantisation step count of 2^15 = 32768.
    assertEquals(16, s.getWordLength());
    assertEquals(32768, s.getQuant());
    assertEquals(1, s.getStructId());
    assertEquals(7, s.getDimension());
  }

  @Test
  void structurePickedSurvivesTwoFirDesignsInARow() {
    Gui.select(r.structChoice, 1);
    // An FIR design forces structure 0; returning to design 0 restores structure 1, even after two
    // FIR choices in a row.
    Gui.select(r.designChoice, 5);
    assertEquals(0, s.getStructId());
    Gui.select(r.designChoice, 6);
    Gui.select(r.designChoice, 0);
    assertEquals(1, r.structChoice.getSelectedIndex());
    assertEquals(1, s.getStructId());
  }
}
