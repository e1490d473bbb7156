/*
 * Checks the Startup card's Save As and Load, the sampling granularity they carry, its picture,
 * and the About window. Chosen stands in for the file dialog so that saveDatabase and openDatabase
 * run without blocking, and the helpers fill the list cards, the realization fields and the
 * population fields by reflection through Gui.field. One test saves, changes every value, loads
 * and checks each value, then saves again and compares the bytes. Other tests load a file cut
 * short and check how the loaded granularity sets the optimizer's number of samples.
 */
package Jalberio.panel;

import Jalberio.Gui;
import Jalberio.screen.JalberioScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Save As and Load on the Startup card, the sampling granularity they carry, and About. */
class StartupCardTest {

  JalberioScreen s;
  StartupPanel startup;
  FilterRealizationPanel realization;
  OptimizationControlPanel control;
  GroupDelayPanel groupDelay;

  @TempDir
  Path dir;

  @AfterEach
  void close() { Gui.onEdt(() -> s.dispose()); }

  /** A file dialog that does not block and answers with the given folder and name. */
  static class Chosen extends FileDialog {
    /**
     * The folder and name the file dialog returns, taken from the file handed to the constructor.
     */
    String folder, name;
    Chosen(Frame owner, File file) {
      super(owner);
      folder = file.getParent();
      name = file.getName();
    }
    /**
     * The dialog is never shown, so it never waits for user input.
     */
    public void show() { }
    public String getDirectory() { return folder; }
    public String getFile() { return name; }
  }

  /**
   * Each test calls this itself, as it needs no card beyond the ones looked up here.
   */
  void open() {
    s = Gui.screen();
    startup = Gui.field(s, "startupPanel");
    realization = Gui.field(s, "filterRealizationPanel");
    control = Gui.field(s, "optimizationControlPanel");
    groupDelay = Gui.field(s, "groupDelayPanel");
  }

  /**
   * Saving runs on the event thread with a dialog that answers with f.
   */
  void save(File f) { Gui.onEdt(() -> startup.saveDatabase(new Chosen(s, f))); }

  /**
   * The one-element array carries openDatabase's return value out of the lambda.
   */
  int load(File f) {
    int[] n = new int[1];
    Gui.onEdt(() -> n[0] = startup.openDatabase(new Chosen(s, f), startup.tfScript));
    return n[0];
  }

  /** Adds records through Add/Apply on a list card with two radio buttons. */
  static void records(Object panel, boolean upper, Object edit, String[] fields, double[][] rows) {
    // Each row's values go into the named edit fields in order, between the bAdd that opens the
    // edit panel and the bAdd that applies it.
    Gui.click(Gui.field(panel, upper ? "upperRadioButton" : "lowerRadioButton"));
    for (double[] r : rows) {
      Gui.click(Gui.field(panel, "bAdd"));
      for (int i = 0; i < fields.length; i++)
        Gui.type(Gui.field(edit, fields[i]), Double.toString(r[i]));
      Gui.click(Gui.field(panel, "bAdd"));
    }
  }

  /**
   * Sets every realization field and choice in one call, with the design choice set last.
   */
  void realization(int zeros, int poles, String zLow, String zHigh, String pHigh, int lin,
                   int allp, int quantIndex, int struct, int design) {
    Gui.type(Gui.field(realization, "NZText"), Integer.toString(zeros));
    Gui.type(Gui.field(realization, "NPText"), Integer.toString(poles));
    Gui.type(Gui.field(realization, "NZrlText"), zLow);
    Gui.type(Gui.field(realization, "NZrhText"), zHigh);
    Gui.type(Gui.field(realization, "NPrhText"), pHigh);
    Gui.type(Gui.field(realization, "NZLinText"), Integer.toString(lin));
    Gui.type(Gui.field(realization, "NZPAllpText"), Integer.toString(allp));
    Gui.select(Gui.field(realization, "quantizationChoice"), quantIndex);
    Gui.select(Gui.field(realization, "structChoice"), struct);
    Gui.select(Gui.field(realization, "designChoice"), design);
  }

  void population(int np, int np2, int granularity) {
    Gui.type(Gui.field(control, "NPText"), Integer.toString(np));
    Gui.type(Gui.field(control, "NP2Text"), Integer.toString(np2));
    // The granularity is an index into the checkbox array; index 2 reads back as "fine".
    Gui.click(((Checkbox[]) Gui.field(control, "samplingGranularityCheckBox"))[granularity]);
  }

  String text(Object panel, String name) { return ((TextField) Gui.field(panel, name)).getText(); }

  int index(Object panel, String name) { return ((Choice) Gui.field(panel, name)).getSelectedIndex(); }

  @Test
  void saveAsIntoAFolderAndLoadBringsBackEveryValue() throws Exception {
    open();
    Gui.next(s);
    Gui.magnitude(s, true, new double[][] {{0, 0}, {0.2, 0}, {0.3, -30}});
    Gui.magnitude(s, false, new double[][] {{0.1, -2}});
    Gui.next(s);
    Object gdEdit = Gui.field(groupDelay, "groupDelayEditPanel");
    String[] gdFields = {"tfOmega", "tfLimit"};
    records(groupDelay, true, gdEdit, gdFields, new double[][] {{0.1, 12}});
    records(groupDelay, false, gdEdit, gdFields, new double[][] {{0.1, 8}, {0.15, 9}});
    Gui.click(Gui.field(groupDelay, "freezeCheckBox"));
    Gui.next(s);
    Object fixed = Gui.field(s, "fixedFilterPanel");
    Object ffEdit = Gui.field(fixed, "fixedFilterEditPanel");
    String[] ffFields = {"tfCoefficient"};
    records(fixed, true, ffEdit, ffFields, new double[][] {{1}, {0.5}});
    records(fixed, false, ffEdit, ffFields, new double[][] {{1}, {-0.25}, {0.125}});
    Gui.next(s);
    realization(4, 6, "0.5", "2.0", "0.9", 2, 1, 17, 1, 1);
    population(40, 80, 2);

    // The file is written into the test's temporary folder and nowhere else, which the check on
    // the working folder confirms.
    File f = dir.resolve("project.cfg").toFile();
    save(f);
    assertTrue(f.isFile());
    assertFalse(new File("project.cfg").exists());
    String saved = Files.readString(f.toPath());

    // Every saved value is changed before loading, so each check below shows the load restoring
    // it.
    records(fixed, true, ffEdit, ffFields, new double[][] {{7}});
    Gui.click(Gui.field(groupDelay, "freezeCheckBox"));
    realization(2, 2, "0.0", "99.0", "1.0", 0, 0, 0, 0, 0);
    population(20, 30, 0);
    Gui.magnitude(s, true, new double[][] {{0.4, -50}});

    // openDatabase returns 12 for this file, and the script field shows its name.
    assertEquals(12, load(f));
    assertEquals("project.cfg", startup.tfScript.getText());

    assertEquals(3, s.magUpperConstraintsDataBase.getSize());
    assertEquals("-30.0", s.magUpperConstraintsDataBase.getRecord(2).getLimit());
    assertEquals("0.1", s.magLowerConstraintsDataBase.getRecord(0).getOmega());
    assertEquals(1, s.gdUpperConstraintsDataBase.getSize());
    assertEquals("9.0", s.gdLowerConstraintsDataBase.getRecord(1).getLimit());
    assertEquals(2, s.fixedFilterADataBase.getSize());
    assertEquals("-0.25", s.fixedFilterBDataBase.getRecord(1).getCoeff());
    assertTrue(((Checkbox) Gui.field(groupDelay, "freezeCheckBox")).getState());
    assertEquals("4", text(realization, "NZText"));
    assertEquals("6", text(realization, "NPText"));
    assertEquals("0.5", text(realization, "NZrlText"));
    assertEquals("2.0", text(realization, "NZrhText"));
    assertEquals("0.9", text(realization, "NPrhText"));
    assertEquals("2", text(realization, "NZLinText"));
    assertEquals("1", text(realization, "NZPAllpText"));
    assertEquals(17, index(realization, "quantizationChoice"));
    assertEquals(32768, s.getQuant());
    assertEquals(1, index(realization, "structChoice"));
    assertEquals(1, s.getStructId());
    assertEquals(1, index(realization, "designChoice"));
    // Design 1 is restored, and with it the Z-plane fields are hidden again.
    assertFalse(((TextField) Gui.field(realization, "NZText")).isVisible());
    assertEquals("40", text(control, "NPText"));
    assertEquals("80", text(control, "NP2Text"));
    assertTrue(((Checkbox[]) Gui.field(control, "samplingGranularityCheckBox"))[2].getState());
    assertEquals("fine", s.getSamplingGranularity());

    // Saving again gives the same text, so everything save writes is brought back by load.
    save(f);
    assertEquals(saved, Files.readString(f.toPath()));
  }

  @Test
  void aFileCutShortAppliesWhatItHoldsAndTheRestKeepsItsValues() throws Exception {
    open();
    Gui.magnitude(s, true, new double[][] {{0.3, -20}});
    realization(4, 6, "0.0", "99.0", "1.0", 0, 0, 0, 0, 0);
    population(40, 60, 1);
    File f = dir.resolve("cut.cfg").toFile();
    save(f);
    // One magnitude record (count and five lines), three empty sections, then the degrees, the
    // pairs and NP: the cut drops the granularity line and everything after it.
    List<String> lines = Files.readAllLines(f.toPath());
    assertEquals("40", lines.get(12));
    Files.write(f.toPath(), lines.subList(0, 13));

    // The values changed here cover both what the cut file holds and what it lacks.
    Gui.magnitude(s, true, new double[][] {{0.4, -50}});
    realization(2, 2, "0.0", "99.0", "1.0", 0, 0, 17, 0, 0);
    population(20, 60, 2);
    assertEquals(1, load(f));

    assertEquals(1, s.magUpperConstraintsDataBase.getSize());
    assertEquals("0.3", s.magUpperConstraintsDataBase.getRecord(0).getOmega());
    assertEquals("4", text(realization, "NZText"));
    assertEquals("6", text(realization, "NPText"));
    assertEquals("40", text(control, "NPText"));
    // The granularity line was cut, so "fine", chosen before loading, stays, as does quantisation
    // index 17.
    assertEquals("fine", s.getSamplingGranularity());
    assertEquals(17, index(realization, "quantizationChoice"));
    // Five Next presses reach InitOptimization, so the mix of loaded and kept values is accepted.
    Gui.next(s); Gui.next(s); Gui.next(s); Gui.next(s); Gui.next(s);
    assertEquals("InitOptimization", s.get_state());
  }

  /**
   * Reads the problem's sample count from the optimizer through reflection.
   */
  int samples() { return Gui.field(Gui.field(s.t_DEOptimizer, "problem"), "i_no_samples"); }

  @Test
  void theGranularityShownAndTheOneLoadedChooseTheNumberOfSamples() throws Exception {
    open();
    Gui.next(s);
    Gui.lowpass(s);
    Gui.next(s); Gui.next(s); Gui.next(s); Gui.next(s);
    assertEquals("InitOptimization", s.get_state());
    // With the granularity left as the card starts, the problem uses 10 samples.
    assertEquals(10, samples());

    File f = dir.resolve("medium.cfg").toFile();
    population(30, 60, 1);
    save(f);
    // Index 0 is picked after saving index 1, so only the load can bring index 1 back.
    population(30, 60, 0);
    load(f);
    // Back and then Next re-enter InitOptimization, which sets the samples from the loaded
    // granularity: 28.
    Gui.back(s); Gui.next(s);
    assertEquals(28, samples());
  }

  @Test
  void theCardShowsItsPictureAndAboutOpensAndCloses() throws Exception {
    open();
    // The picture is checked only once its canvas knows its true size, and must show its
    // foreground colour on screen.
    Gui.waitFor(() -> startup.pictureCanvas.trueSizeKnown, 5000);
    assertTrue(startup.picturePanel.isShowing());
    assertTrue(GroupDelayCardTest.drawn(startup.pictureCanvas, startup.pictureCanvas.getForeground()));

    Checkbox about = startup.aboutCheckBox;
    // Unticking the box disposes the About window.
    Gui.click(about);
    Gui.waitFor(() -> startup.aboutScreen.isShowing(), 5000);
    Gui.click(about);
    assertFalse(startup.aboutScreen.isDisplayable());

    Gui.click(about);
    Gui.waitFor(() -> startup.aboutScreen.isShowing(), 5000);
    Frame window = startup.aboutScreen;
    // Closing the window from its frame disposes it and unticks the box as well.
    Gui.onEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    assertFalse(window.isDisplayable());
    assertFalse(about.getState());
  }
}
