/*
 * Opens a 400 by 400 window titled Group Delay Tolerance Scheme that holds one GdLimitPlotGraph
 * stretched to fill it, and passes redraw requests straight through to that graph. When the user
 * closes the window, it tells the GroupDelayPanel that created it instead of passing the event on.
 */
package Jalberio.screen;

import Jalberio.panel.GroupDelayPanel;
import Jalberio.plot.GdLimitPlotGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
    This class defines the screen for plotting the group delay
    tolerance scheme screen.
 */

public class GdTsPlotScreen extends Screen {
  Dimension minSize;
  public final static Color BACKGROUNDCOLOR = Color.lightGray;

  GridBagLayout gridbag = new GridBagLayout();
  public GdLimitPlotGraph gdLimitPlotGraph;
  public JalberioScreen callingScreen;
  public GroupDelayPanel callingPanel;

  int w, h, graph_type;

  public GdTsPlotScreen (GroupDelayPanel p, JalberioScreen s) {
    super("Plot");
    setBackground(BACKGROUNDCOLOR);
    minSize = new Dimension (300, 300);

    callingScreen = s;
    callingPanel = p;
    setTitle("Group Delay Tolerance Scheme");
    resize(400, 400);
    // Read back right after resize, so the graph is built with the 400 by 400 size.
    w = size().width;
    h = size().height;

    setLayout(gridbag);

    gdLimitPlotGraph =
      new GdLimitPlotGraph(callingScreen, w, h);
    constrain(this, gdLimitPlotGraph, 0, 0, 1, 1,
		GridBagConstraints.BOTH, GridBagConstraints.CENTER,
		1.0, 1.0, 10, 10, 10, 10);
  }
  // END CONSTRUCTOR

  public Dimension preferredSize () {
    // Gives the 300 by 300 minimum, not the 400 by 400 set in the constructor, to any caller
    // asking for the preferred size.
    return minimumSize();
  }

  public synchronized Dimension minimumSize () {
    return minSize;	   
  }

  public void refreshImage () {
    gdLimitPlotGraph.refreshImage();
  }

  public boolean handleEvent (Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      callingPanel.deleteGdTsScreen();
      return true;
    } else {
      return super.handleEvent(evt);
    }
  }
  // END HANDLEEVENT
}
// END CLASS GDTSPLOTSCREEN
