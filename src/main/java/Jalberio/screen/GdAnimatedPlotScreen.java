/*
 * Opens a 400 by 400 window titled Group Delay Plot that holds one AnimatedGdPlotGraph, which
 * fills the window inside 10-pixel margins. The graph is built with the main screen as its parent,
 * and refresh and init-flag calls go straight to it. Closing the window hands control back to the
 * activity panel.
 */
package Jalberio.screen;

import Jalberio.panel.ActivityPanel;
import Jalberio.plot.AnimatedGdPlotGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class GdAnimatedPlotScreen extends Screen {

  Dimension  minSize;

  public static final Color BACKGROUNDCOLOR	= Color.lightGray;
  GridBagLayout gridbag= new GridBagLayout();

  public AnimatedGdPlotGraph animatedGdPlotGraph;

  public JalberioScreen callingScreen;

  public ActivityPanel callingPanel;

  int w, h, graph_type;

  public GdAnimatedPlotScreen( ActivityPanel activityPanel, JalberioScreen jalberioScreen )
  {
	super("Plot");

    setBackground(BACKGROUNDCOLOR);

    minSize= new Dimension(300,300);

	callingScreen = jalberioScreen;

	callingPanel = activityPanel;

	setTitle("Group Delay Plot");

	resize( 400,400 );

    // These are read after resize, so the graph starts at 400 by 400 rather than at the 300 by 300
    // minimum.
    w = size().width;
	h = size().height;
	
	setLayout(gridbag);

    // The animated delay plot graph area
    animatedGdPlotGraph = new AnimatedGdPlotGraph(
      /* parent: */		callingScreen,
      /* width: */		w,
      /* height: */		h		);

    constrain(
	  /* target: */	this,
	  /* source: */	animatedGdPlotGraph,
	  /* gridx: */		0,
	  /* gridy: */		0,
	  /* gridwidth: */	1,
	  /* gridheight: */	1,
      /* fill: */		GridBagConstraints.BOTH,
      /* anchor: */		GridBagConstraints.CENTER,
	  /* weightx: */	1.0,
	  /* weighty: */	1.0,
      /* insets: */		10,10,10,10		);
	}

  /**
   * Reports the 300 by 300 minimum as the preferred size, so layout treats both the same.
   */
  public Dimension preferredSize() {
    return minimumSize();
  }

  public synchronized Dimension minimumSize() {
    return minSize;
  }

  public void refreshImage() {
  	animatedGdPlotGraph.refreshImage();
  }

  /**
   * A window-destroy event goes to the activity panel's deleteGdScreen and is consumed by
   * returning true. Every other event takes the default path.
   */
  public boolean handleEvent(Event e) {

    switch (e.id) {
      case Event.WINDOW_DESTROY:
	  callingPanel.deleteGdScreen();
	  return true;
      }
    return super.handleEvent(e);
  }
 
  public void setInitFlag( int i_init_flag )
  {
  	animatedGdPlotGraph.setInitFlag( i_init_flag );
  }

  }
