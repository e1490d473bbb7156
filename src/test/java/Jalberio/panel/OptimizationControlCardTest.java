/*
 * Checks how the Design control card's two population size fields reach the optimizer when a run
 * starts. The start helper walks the wizard with the lowpass scheme, types both sizes, and presses
 * Start twice, so that a run begins and is stopped. The tests then read NP and NP2 on the
 * optimizer and look at the fields afterwards.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Design control card's population sizes, as a started run reads them. */
class OptimizationControlCardTest {

  JalberioScreen s;

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /** Types the two population sizes into the card and starts a run with them. */
  OptimizationControlPanel start(String np, String np2) throws Exception {
    s = Gui.screen();
    // A results file is set up so that the run has somewhere to write.
    Gui.results(s);
    Gui.next(s);
    Gui.lowpass(s);
    // Four Next presses pass the group delay, fixed filter and realization cards to Design
    // control.
    for (int i = 0; i < 4; i++) Gui.next(s);
    OptimizationControlPanel c = Gui.field(s, "optimizationControlPanel");
    Gui.type(c.NPText, np);
    Gui.type(c.NP2Text, np2);
    Gui.next(s);
    assertEquals("Ready", s.get_state());
    ActivityPanel a = Gui.field(s, "activityPanel");
    // The second press is Stop; the sizes the run read when it started stay on the optimizer.
    Gui.click(a.bStart);
    Gui.click(a.bStart);
    return c;
  }

  @Test
  void startedRunTakesThePopulationSizesWithOutOfRangeOnesResetTo10() throws Exception {
    // 40 is taken as typed, while 2000 is out of range and becomes 10, both on the optimizer and
    // in the field.
    OptimizationControlPanel c = start("40", "2000");
    assertEquals(40, s.t_DEOptimizer.NP);
    assertEquals(10, s.t_DEOptimizer.NP2);
    assertEquals("10", c.NP2Text.getText());
  }

  @Test
  void startedRunTakes10ForPopulationSizesThatAreNoNumbers() throws Exception {
    OptimizationControlPanel c = start("", "many");
    assertEquals(10, s.t_DEOptimizer.NP);
    assertEquals(10, s.t_DEOptimizer.NP2);
    assertEquals("10|10", c.NPText.getText() + "|" + c.NP2Text.getText());
  }
}
