/*
 * Walks the wizard with Next and Back and checks, at each step, the state name, the card shown and
 * which of the two buttons is enabled. One test goes through every card forward and back again;
 * the other picks another design at DefineFilter and checks that Next then jumps to Ready.
 */
package Jalberio.screen;

import Jalberio.Gui;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The wizard's Next and Back buttons walk its states and cards. */
class WizardTest {

  JalberioScreen s;

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  void at(String state, String card, boolean back, boolean next) {
    assertEquals(state, s.get_state());
    assertEquals(card, Gui.card(s));
    assertEquals(back, s.bBack.isEnabled(), "Back in " + state);
    assertEquals(next, s.bNext.isEnabled(), "Next in " + state);
  }

  @Test
  void nextAndBackWalkEveryCardOfTheZPlaneDesign() {
    s = Gui.screen();
    String[][] path = {
      {"Idle", "StartupPanel"},
      {"ConfigureMagnitude", "MagnitudePanel"},
      {"ConfigureGroupDelay", "GroupDelayPanel"},
      {"ConfigureFixedFilter", "FixedFilterPanel"},
      {"DefineFilter", "FilterRealizationPanel"},
      {"InitOptimization", "OptimizationControlPanel"},
      {"Ready", "ActivityPanel"}};
    for (int i = 0; i < path.length; i++) {
      // Back is off only on the first card, and Next only on the last.
      at(path[i][0], path[i][1], i > 0, i < path.length - 1);
      if (i < path.length - 1) Gui.next(s);
    }
    for (int i = path.length - 1; i > 0; i--) {
      Gui.back(s);
      // Landing on index 0 (when i is 1) turns Back off, while Next stays on all the way back.
      at(path[i - 1][0], path[i - 1][1], i > 1, true);
    }
  }

  @Test
  void otherDesignsGoFromDefineFilterStraightToReady() {
    s = Gui.screen();
    // Four Next presses reach DefineFilter, entry 4 of the first test's path.
    for (int i = 0; i < 4; i++) Gui.next(s);
    Gui.select(Gui.field(Gui.field(s, "filterRealizationPanel"), "designChoice"), 1);
    Gui.next(s);
    at("Ready", "ActivityPanel", true, false);
    Gui.back(s);
    at("DefineFilter", "FilterRealizationPanel", true, true);
  }
}
