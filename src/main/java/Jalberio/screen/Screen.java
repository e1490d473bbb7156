package Jalberio.screen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Base of every Jalberio window. Subclasses handle their events the AWT 1.0 way (handleEvent,
 * action), so no listener is registered here.
 */
public class Screen extends Frame {

  public Screen(String title)
  {
    super(title);
  }

  /**
   * Adds source to target, a container with a GridBagLayout, at the given cell with the given
   * insets.
   */
  public static void constrain(Container target, Component source, int gridx, int gridy,
                               int gridwidth, int gridheight, int fill, int anchor,
                               double weightx, double weighty,
                               int top, int left, int bottom, int right)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = gridx;
    c.gridy = gridy;
    c.gridwidth = gridwidth;
    c.gridheight = gridheight;
    c.fill = fill;
    c.anchor = anchor;
    c.weightx = weightx;
    c.weighty = weighty;
    c.insets = new Insets(top, left, bottom, right);
    ((GridBagLayout)target.getLayout()).setConstraints(source, c);
    target.add(source);
  }
}
