package Jalberio;

import Jalberio.screen.JalberioScreen;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.TextField;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Drives the real Jalberio windows the way AWT does: each click is posted as an AWT 1.0 event to
 * its component on the event dispatch thread, from where it travels up to the panel's action().
 */
public class Gui {

  public static JalberioScreen screen() {
    JalberioScreen[] s = new JalberioScreen[1];
    onEdt(() -> { s[0] = new JalberioScreen(); s[0].pack(); s[0].show(); });
    waitFor(() -> s[0].isShowing(), 5000);
    return s[0];
  }

  @SuppressWarnings("unchecked")
  public static <T> T field(Object o, String name) {
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    throw new IllegalArgumentException(name);
  }

  /** A button press, a checkbox toggle, or the selection of a choice's item. */
  public static void click(Component c) {
    onEdt(() -> {
      Object arg;
      if (c instanceof Button) arg = ((Button) c).getLabel();
      else if (c instanceof Checkbox) {
        Checkbox cb = (Checkbox) c;
        if (cb.getCheckboxGroup() == null) cb.setState(!cb.getState()); else cb.setState(true);
        arg = Boolean.valueOf(cb.getState());
      } else arg = ((Choice) c).getSelectedItem();
      c.postEvent(new Event(c, Event.ACTION_EVENT, arg));
    });
  }

  public static void select(Choice c, int index) {
    onEdt(() -> c.select(index));
    click(c);
  }

  public static void type(TextField tf, String text) {
    onEdt(() -> tf.setText(text));
  }

  public static Button button(Container root, String label) {
    return find(root, Button.class, label);
  }

  public static Checkbox checkbox(Container root, String label) {
    return find(root, Checkbox.class, label);
  }

  static <T extends Component> T find(Container root, Class<T> type, String label) {
    for (Component c : root.getComponents()) {
      if (type.isInstance(c) && c.isVisible()) {
        String l = (c instanceof Button) ? ((Button) c).getLabel() : ((Checkbox) c).getLabel();
        if (label.equals(l)) return type.cast(c);
      }
      if (c instanceof Container) {
        T t = find((Container) c, type, label);
        if (t != null) return t;
      }
    }
    return null;
  }

  public static void next(JalberioScreen s) { click(s.bNext); }

  public static void back(JalberioScreen s) { click(s.bBack); }

  /** The card the wizard shows. */
  public static String card(JalberioScreen s) {
    for (Component c : s.cardPanel.getComponents())
      if (c.isVisible()) return c.getClass().getSimpleName();
    return null;
  }

  /** Types constraints into the Magnitude card with Add and Apply, into the upper or lower set. */
  public static void magnitude(JalberioScreen s, boolean upper, double[][] points) {
    Object panel = field(s, "magnitudePanel");
    click(field(panel, upper ? "upperRadioButton" : "lowerRadioButton"));
    Object edit = field(panel, "magnitudeEditPanel");
    for (double[] p : points) {
      click(field(panel, "bAdd"));
      type(field(edit, "tfOmega"), Double.toString(p[0]));
      type(field(edit, "tfLimit"), Double.toString(p[1]));
      click(field(panel, "bAdd"));
    }
  }

  /** Passband 0 to 0.2 within 1 dB, stopband from 0.25 at -40 dB. */
  public static void lowpass(JalberioScreen s) {
    magnitude(s, true, new double[][] {{0, 0}, {0.2, 0}, {0.25, -40}, {0.5, -40}});
    magnitude(s, false, new double[][] {{0, -1}, {0.2, -1}});
  }

  /** Sends the results file to a temporary place. */
  public static java.io.File results(JalberioScreen s) throws java.io.IOException {
    java.io.File f = java.io.File.createTempFile("jalberio", ".out");
    f.delete();
    type(field(field(s, "startupPanel"), "tfResults"), f.getPath());
    return f;
  }

  public static void onEdt(Runnable r) {
    try {
      if (EventQueue.isDispatchThread()) r.run(); else EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Moves the shown window to (x, y). With no window manager, the X server's late notice of the
   * window's first place can set its recorded place back; the move is then made again, until the
   * place has held for half a second.
   */
  public static void place(java.awt.Window w, int x, int y) throws InterruptedException {
    waitFor(w::isShowing, 5000);
    java.awt.Point p = new java.awt.Point(x, y);
    for (int held = 0, tries = 0; held < 5 && tries < 50; tries++) {
      boolean[] moved = new boolean[1];
      onEdt(() -> { moved[0] = !w.getLocation().equals(p); if (moved[0]) w.setLocation(p); });
      held = moved[0] ? 0 : held + 1;
      Thread.sleep(100);
    }
  }

  /** Waits for the condition, then for the event thread to finish what it is doing. */
  public static void waitFor(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }
    onEdt(() -> { });
  }
}
