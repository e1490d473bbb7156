/*
 * Opens a 400 by 400 pole zero plot window whose graph class depends on CompileDemoVersion: the
 * demo build gets a ZeroPolePlotGraphSimple, otherwise a ZeroPolePlotGraph, and the title changes
 * to match. Only the chosen field is assigned, and the other stays null. refreshImage and
 * setInitFlag ask CompileDemoVersion again on every call to pick the same graph, so they rely on
 * it giving the same answer as during construction. Closing the window notifies the ActivityPanel
 * that created it.
 */
package Jalberio.screen;

import Jalberio.panel.ActivityPanel;
import Jalberio.plot.ZeroPolePlotGraph;
import Jalberio.plot.ZeroPolePlotGraphSimple;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
    This class defines the screen for plotting the
	zeros and poles screen.
 */

public class ZpAnimatedPlotScreen extends Screen {
  Dimension minSize;
  public final static Color BACKGROUNDCOLOR = Color.lightGray;

  GridBagLayout gridbag = new GridBagLayout();
  public ZeroPolePlotGraphSimple zeroPolePlotGraphSimple;
  public ZeroPolePlotGraph zeroPolePlotGraph;
  public JalberioScreen callingScreen;
  public ActivityPanel callingPanel;

  int w, h;
  int graph_type;

  public ZpAnimatedPlotScreen (ActivityPanel p, JalberioScreen s) {
    super("Plot");
    setBackground(Color.lightGray);
    minSize = new Dimension (300, 300);

    callingScreen = s;
	callingPanel = p;
    if(callingScreen.CompileDemoVersion()){
		setTitle("Pole Zero Plot (no quant., Demo version)");
	}else{
		setTitle("Pole Zero Plot (no quant.)");
	}
    resize(400, 400);
    w = size().width;
    h = size().height;

    setLayout(gridbag);

	// The same test as for the title decides which single graph field is filled in.
	if(callingScreen.CompileDemoVersion()){
	    zeroPolePlotGraphSimple =
      		new ZeroPolePlotGraphSimple(callingScreen, w, h);
	    constrain(this, zeroPolePlotGraphSimple, 0, 0, 1, 1,
			GridBagConstraints.BOTH, GridBagConstraints.CENTER,
			1.0, 1.0, 10, 10, 10, 10);
	}else{
	    zeroPolePlotGraph =
      		new ZeroPolePlotGraph(callingScreen, w, h);
	    constrain(this, zeroPolePlotGraph, 0, 0, 1, 1,
			GridBagConstraints.BOTH, GridBagConstraints.CENTER,
			1.0, 1.0, 10, 10, 10, 10);
	}

  }
  // END CONSTRUCTOR

  public Dimension preferredSize () {
    return minimumSize();
  }

  public synchronized Dimension minimumSize () {
    return minSize;	   
  }

  public void refreshImage () {
	// Must match the branch taken in the constructor, or the call lands on a null field.
	if(callingScreen.CompileDemoVersion()){
	    zeroPolePlotGraphSimple.refreshImage();
	}else{
	    zeroPolePlotGraph.refreshImage();
	}
  }

  public boolean handleEvent (Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      // Close events are consumed here; others go to the superclass.
      callingPanel.deleteZpScreen();
      return true;
    } else {
      return super.handleEvent(evt);
    }
  }

  public void setInitFlag(int i) {
	if(callingScreen.CompileDemoVersion()){
		zeroPolePlotGraphSimple.setInitFlag(i);
	}else{
		zeroPolePlotGraph.setInitFlag(i);
	}
  }
}
// END CLASS ZpAnimatedPlotScreen
