/*
 * Drives full Z-plane differential evolution runs through the wizard and checks how the Activity
 * card's Start and Pause buttons steer them. The ready helper walks each card in order, entering a
 * magnitude scheme, any group delay limits and fixed filter coefficients held in the delay and
 * numerator fields, then the degrees and word length, and stores the Activity card for the start
 * and pause accessors. Each test first sets those fields, then calls ready, then presses buttons
 * and polls the screen's state, generation, evaluation count and minimum cost, checking them
 * against the results file.
 */
package Jalberio.de;

import Jalberio.Gui;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.awt.Button;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** Z-plane design runs started from the Activity card. */
class OptimizerTest {

  /**
   * The screen under test, its Activity card once ready has reached it, and the results file that
   * Gui.results ties to the screen.
   */
  JalberioScreen s;
  Object activity;
  File out;
  /** Upper and lower group delay limits and fixed filter numerator coefficients that ready enters; none unless a test sets them. */
  double[][][] delay = {{}, {}};
  /**
   * Coefficients typed as text, so a test can enter any string the edit field accepts.
   */
  String[] numerator = {};

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /** Through the wizard to the Activity card, with the scheme, degrees and word length given. */
  void ready(boolean easy, int degree, int quantIndex) throws Exception {
    s = Gui.screen();
    s.t_DEOptimizer.deRandom.setMySeed(1L); // the clock's seed leaves a run stuck now and then
    out = Gui.results(s);
    Gui.next(s);
    // The easy scheme allows 0 dB up to 0.1 and -20 dB from 0.3, with a -3 dB floor up to 0.1; the
    // other scheme comes from Gui.lowpass.
    if (easy) {
      Gui.magnitude(s, true, new double[][] {{0, 0}, {0.1, 0}, {0.3, -20}, {0.5, -20}});
      Gui.magnitude(s, false, new double[][] {{0, -3}, {0.1, -3}});
    } else Gui.lowpass(s);
    Gui.next(s);
    Object groupDelay = Gui.field(s, "groupDelayPanel");
    // Index 0 of delay fills the upper list and index 1 the lower; each point is {omega, limit},
    // and the first bAdd opens the edit panel while the second applies it.
    for (int k = 0; k < 2; k++)
      for (double[] p : delay[k]) {
        Gui.click(Gui.field(groupDelay, k == 0 ? "upperRadioButton" : "lowerRadioButton"));
        Gui.click(Gui.field(groupDelay, "bAdd"));
        Object edit = Gui.field(groupDelay, "groupDelayEditPanel");
        Gui.type(Gui.field(edit, "tfOmega"), Double.toString(p[0]));
        Gui.type(Gui.field(edit, "tfLimit"), Double.toString(p[1]));
        Gui.click(Gui.field(groupDelay, "bAdd"));
      }
    Gui.next(s);
    Object fixedFilter = Gui.field(s, "fixedFilterPanel");
    for (String c : numerator) {
      Gui.click(Gui.field(fixedFilter, "bAdd"));
      Gui.type(Gui.field(Gui.field(fixedFilter, "fixedFilterEditPanel"), "tfCoefficient"), c);
      Gui.click(Gui.field(fixedFilter, "bAdd"));
    }
    Gui.next(s);
    Object realization = Gui.field(s, "filterRealizationPanel");
    // Zeros and poles get the same degree; the quantisation index picks the coefficient word
    // length.
    Gui.type(Gui.field(realization, "NZText"), Integer.toString(degree));
    Gui.type(Gui.field(realization, "NPText"), Integer.toString(degree));
    Gui.select(Gui.field(realization, "quantizationChoice"), quantIndex);
    // Two Next presses pass the Design control card; the check below fails if any card refused to
    // let the wizard reach Ready.
    Gui.next(s); Gui.next(s);
    assertEquals("Ready", s.get_state());
    activity = Gui.field(s, "activityPanel");
  }

  Button start() { return Gui.field(activity, "bStart"); }

  Button pause() { return Gui.field(activity, "bPause"); }

  @Test
  void runOnAnEasySchemeEndsByItselfAndWritesTheResults() throws Exception {
    ready(true, 4, 0);
    Gui.click(start());
    // While a run is going, the Start button is relabelled Stop.
    assertEquals("Stop", start().getLabel());
    Gui.waitFor(() -> s.get_state().equals("Ready"), 60000);

    assertEquals("Start", start().getLabel());
    assertFalse(pause().isEnabled());
    assertTrue(s.getGeneration() > 0);
    // The easy scheme can be met exactly, so the run ends with a cost of 0.0, which the results
    // file repeats.
    assertEquals(0.0, s.getMinimum());
    String text = Files.readString(out.toPath());
    assertTrue(text.contains("Number of function evaluations = " + s.getEvaluation()), text);
    assertTrue(text.contains("Best cost function value       = 0.0"), text);
  }

  @Test
  void pauseHoldsTheRunResumeGoesOnAndStopEndsIt() throws Exception {
    ready(false, 6, 0);
    Gui.click(start());
    Gui.waitFor(() -> s.getGeneration() > 20, 20000);

    Gui.click(pause());
    assertEquals("Paused", s.get_state());
    assertEquals("Resume", pause().getLabel());
    int generation = s.getGeneration();
    int evaluation = s.getEvaluation();
    double cost = s.getMinimum();
    // The pause is held for 300 ms, and neither the generation nor the evaluation count may move
    // in that time.
    Thread.sleep(300);
    assertEquals(generation, s.getGeneration());
    assertEquals(evaluation, s.getEvaluation());

    Gui.click(pause());
    assertEquals("Running", s.get_state());
    Gui.waitFor(() -> s.getGeneration() > generation + 20, 20000);
    // A resumed run goes on from the same population, so its best cost can only stay or fall.
    assertTrue(s.getMinimum() <= cost);

    // Pressing Stop ends the run at once: the state is Ready straight after the click, and the
    // evaluation count written to the file no longer changes.
    Gui.click(start());
    assertEquals("Ready", s.get_state());
    assertEquals("Start", start().getLabel());
    int stopped = s.getEvaluation();
    Thread.sleep(300);
    assertEquals(stopped, s.getEvaluation());
    assertTrue(Files.readString(out.toPath()).contains("Number of function evaluations = " + stopped));
  }

  @Test
  void quantisedRunIsRefinedAndEnds() throws Exception {
    ready(true, 4, 17); // 16 bit
    Gui.click(start());
    Gui.waitFor(() -> s.get_state().equals("Ready"), 60000);
    assertEquals(0.0, s.getMinimum());
    // Once refined, a quantised run leaves a population of NP2 members.
    assertEquals(s.getNP2(), s.t_DEOptimizer.da_population.length);
  }

  /** Group delay limits the design keeps within, or a fixed filter of 1 padded with zeros to 101 coefficients. */
  @ParameterizedTest
  @ValueSource(booleans = {true, false})
  void runWithWideGroupDelayLimitsOrALongFixedFilterEndsByItself(boolean limits) throws Exception {
    // Limits of 1000 and -1000 on 0 to 0.1 are wide enough never to bind; the other case is the
    // filter 1 followed by 100 zeros, a pass-through with 101 coefficients.
    if (limits) delay = new double[][][] {{{0, 1000}, {0.1, 1000}}, {{0, -1000}, {0.1, -1000}}};
    else {
      numerator = new String[101];
      Arrays.fill(numerator, "0");
      numerator[0] = "1";
    }
    ready(true, 4, 0);
    Gui.click(start());
    Gui.waitFor(() -> s.get_state().equals("Ready"), 60000);
    assertEquals(0.0, s.getMinimum());
  }
}
