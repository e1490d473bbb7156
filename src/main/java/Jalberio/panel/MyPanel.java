package Jalberio.panel;

import Jalberio.screen.Screen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/**
 * Base of the Jalberio panels. i_project_panel_state is 0 while the record list is shown, 1 while
 * a record is added and 2 while one is edited.
 */
public class MyPanel extends Panel {

  protected int i_project_panel_state;

  public static void constrain(Container target, Component source, int gridx, int gridy,
                               int gridwidth, int gridheight, int fill, int anchor,
                               double weightx, double weighty,
                               int top, int left, int bottom, int right)
  {
    Screen.constrain(target, source, gridx, gridy, gridwidth, gridheight, fill, anchor,
                     weightx, weighty, top, left, bottom, right);
  }
}
