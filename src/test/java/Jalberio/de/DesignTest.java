package Jalberio.de;

import Jalberio.Gui;
import Jalberio.problem.Data;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.*;

/** The classical and FIR designs, started from the Activity card. */
class DesignTest {

  static final double[][][] LOWPASS = {{{0, 0}, {0.2, 0}, {0.25, -40}, {0.5, -40}}, {{0, -1}, {0.2, -1}}};
  static final double[][][] HIGHPASS = {{{0, -40}, {0.2, -40}, {0.25, 0}, {0.5, 0}}, {{0.25, -1}, {0.5, -1}}};
  static final double[][][] BANDPASS = {{{0, -40}, {0.1, -40}, {0.15, 0}, {0.3, 0}, {0.35, -40}, {0.5, -40}},
                                        {{0.15, -1}, {0.3, -1}}};
  /** The lower passband edges meet the upper ones; the lower limit under the stopband is far down. */
  static final double[][][] BANDSTOP = {{{0, 0}, {0.1, 0}, {0.15, -40}, {0.3, -40}, {0.35, 0}, {0.5, 0}},
                                        {{0, -1}, {0.1, -1}, {0.15, -1000}, {0.3, -1000}, {0.35, -1}, {0.5, -1}}};
  /** A wide transition, which a maximally flat FIR meets within the degree limit. */
  static final double[][][] WIDE_LOWPASS = {{{0, 0}, {0.1, 0}, {0.3, -40}, {0.5, -40}}, {{0, -1}, {0.1, -1}}};
  static final double[][][] WIDE_HIGHPASS = {{{0, -40}, {0.2, -40}, {0.4, 0}, {0.5, 0}}, {{0.4, -1}, {0.5, -1}}};

  static double[][][] scheme(String type) {
    switch (type) {
      case "lowpass": return LOWPASS;
      case "highpass": return HIGHPASS;
      case "bandpass": return BANDPASS;
      case "bandstop": return BANDSTOP;
      case "widelowpass": return WIDE_LOWPASS;
      default: return WIDE_HIGHPASS;
    }
  }

  JalberioScreen s;
  File out;

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /** Enters the scheme, picks the design method, goes to Ready and presses Start. */
  void design(double[][][] scheme, int method) throws Exception {
    s = Gui.screen();
    out = Gui.results(s);
    Gui.next(s);
    Gui.magnitude(s, true, scheme[0]);
    Gui.magnitude(s, false, scheme[1]);
    Gui.next(s); Gui.next(s); Gui.next(s);
    Gui.select(Gui.field(Gui.field(s, "filterRealizationPanel"), "designChoice"), method);
    Gui.next(s);
    Gui.click(Gui.field(Gui.field(s, "activityPanel"), "bStart"));
    Gui.waitFor(() -> out.exists() && s.get_state().equals("Ready"), 30000);
  }

  double db(double f) {
    double[] best = s.getBest();
    double[] a = s.coeffi_a(best, s.getQuant(), s.getStructId());
    double[] b = s.coeffi_b(best, s.getQuant(), s.getStructId());
    return 20*Math.log10(s.amag_ab(a, b, s.get_a_degree(), s.get_b_degree(), f)*s.amag_ff(f));
  }

  /** The response stays under every flat stretch of the upper scheme and over those of the lower. */
  void meets(double[][][] scheme) {
    for (int k = 0; k < 2; k++)
      for (int i = 0; i + 1 < scheme[k].length; i++) {
        double[] p = scheme[k][i], q = scheme[k][i + 1];
        if (p[1] != q[1]) continue;
        for (double f = p[0]; f <= q[0]; f += (q[0] - p[0])/50) {
          double d = db(f);
          if (k == 0) assertTrue(d <= p[1] + 0.01, d + " dB at " + f);
          else assertTrue(d >= p[1] - 0.01, d + " dB at " + f);
        }
      }
  }

  /**
   * The direct-form coefficients the design leaves in its data give the same response but for the
   * gain, down to -100 dB, below which the expanded polynomials lose their precision.
   */
  void exportsItsCoefficients() {
    Data d = s.t_DEOptimizer.problem.data;
    int n = s.getNumDeg();
    double gain = Double.NaN;
    for (double f = 0.005; f < 0.5; f += 0.01) {
      if (db(f) < -100) continue;
      double e = 20*Math.log10(s.amag_ab(d.real_ma_coef, d.real_ar_coef, n, n, f)) - db(f);
      if (Double.isNaN(gain)) gain = e;
      assertEquals(gain, e, 0.01, "at " + f);
    }
  }

  void endedWithOneEvaluation() throws Exception {
    assertEquals("Design successful", s.getStatus());
    assertEquals(1, s.getEvaluation());
    assertTrue(Files.readString(out.toPath()).contains("Number of function evaluations = 1"));
  }

  // The bandstop prototypes are of order 10, 6, 6 and 4; the wide lowpass gives an inverse Chebyshev
  // of odd order.
  @ParameterizedTest
  @CsvSource({"1,lowpass", "1,highpass", "1,bandpass", "1,bandstop", "2,lowpass", "2,highpass", "2,bandpass",
              "2,bandstop", "3,lowpass", "3,highpass", "3,bandpass", "3,bandstop", "4,lowpass", "4,highpass",
              "4,bandpass", "4,bandstop", "3,widelowpass"})
  void classicalDesignMeetsTheSchemeAndExportsItsCoefficients(int method, String type) throws Exception {
    double[][][] scheme = scheme(type);
    design(scheme, method);
    endedWithOneEvaluation();
    int order = s.getNumDeg();
    assertTrue(order > 0);
    assertEquals(order, s.get_a_degree());
    assertEquals(order, s.get_b_degree());
    meets(scheme);
    exportsItsCoefficients();
  }

  @ParameterizedTest
  @CsvSource({"5,lowpass", "5,highpass", "5,bandpass", "6,widelowpass", "6,widehighpass", "6,bandpass"})
  void firDesignIsLinearPhaseAndMeetsTheScheme(int method, String type) throws Exception {
    double[][][] scheme = scheme(type);
    design(scheme, method);
    endedWithOneEvaluation();
    int n = s.getNumDeg();
    assertTrue(n > 0 && n <= 257);
    assertEquals(0, s.getDenomDeg());
    double[] h = s.coeffi_a(s.getBest(), s.getQuant(), s.getStructId());
    for (int k = 0; k <= n; k++) assertEquals(h[k], h[n - k], 1e-9);
    meets(scheme);
  }

  @Test
  void startPressedAgainWhileTheDesignRunsIsIgnored() throws Exception {
    design(LOWPASS, 6);
    java.awt.Component start = Gui.field(Gui.field(s, "activityPanel"), "bStart");
    Gui.click(start);
    Gui.click(start);
    Gui.waitFor(() -> s.get_state().equals("Ready"), 30000);
    assertTrue(s.getStatus().startsWith("Design failed"), s.getStatus());
  }

  @Test
  void schemeWithoutFilterTypeEndsWithAStatusThatSaysSo() throws Exception {
    design(new double[][][] {{{0, 0}, {0.5, 0}}, {{0, -1}, {0.5, -1}}}, 4);
    assertEquals("Ready", s.get_state());
    assertTrue(s.getStatus().contains("no filter type"), s.getStatus());
  }
}
