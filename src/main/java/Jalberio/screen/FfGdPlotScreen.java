/*
 * Opens a window titled as a prefilter group delay plot, holding one FfGdPlotGraph that is
 * stretched to fill the grid-bag layout. refreshImage and setInitFlag only forward to that graph,
 * so the graph holds all plot state. A WINDOW_DESTROY event is consumed and handed to the owning
 * FixedFilterPanel through deleteGdScreen rather than closing the window here.
 */
package Jalberio.screen;

import Jalberio.panel.FixedFilterPanel;
import Jalberio.plot.FfGdPlotGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/*****************************************************************
 *
 * Window showing the group delay plot of the prefilter
 *		
 * 
 ****************************************************************/

public class FfGdPlotScreen extends Screen {

	Dimension minSize;
	
	public static final Color BACKGROUNDCOLOR=Color.lightGray;
	GridBagLayout gridbag = new GridBagLayout();

	public FfGdPlotGraph ffGdPlotGraph;
	public JalberioScreen callingScreen;
	public FixedFilterPanel callingPanel;

	int w, h;
	int graph_type;

	public FfGdPlotScreen(FixedFilterPanel panel,
			JalberioScreen screen) {
		super("Plot");

		setBackground(BACKGROUNDCOLOR);

		minSize = new Dimension(300, 300);

		callingScreen = screen;
		callingPanel  = panel;

		setTitle("Group Delay Plot (prefilter)");
		// resize must come before the size() reads, because w and h (400 by 400 here) are passed
		// to the graph's constructor below.
		resize(400, 400);
		w = size().width;
		h = size().height;
		setLayout(gridbag);

		ffGdPlotGraph = new FfGdPlotGraph(callingScreen, w, h);

		constrain(this, ffGdPlotGraph, 0, 0, 1, 1,
				GridBagConstraints.BOTH,
				GridBagConstraints.CENTER,    
				1, 1, 10, 10, 10, 10);

	}

	/**
	 * The preferred size is the 300x300 minimum, so the window never asks for more room than that.
	 */
	public Dimension preferredSize() {
		return minimumSize();
	}

	public synchronized Dimension minimumSize() {
		return minSize;
	}

	public void refreshImage() {

		ffGdPlotGraph.refreshImage(); 
	}

	public boolean handleEvent(Event ev) {
		if (ev.id == Event.WINDOW_DESTROY) {
			callingPanel.deleteGdScreen();
			return true;
		}
		return super.handleEvent(ev);
	}

	public void setInitFlag(int initflag) {
		ffGdPlotGraph.setInitFlag(initflag);
	} 

}
