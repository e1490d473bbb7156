/*
 * Opens a window titled as a prefilter magnitude plot, holding one FfMagPlotGraph that fills the
 * grid-bag layout in both directions. The window keeps no plot data itself: refreshImage and
 * setInitFlag pass straight through to the graph. Closing is left to the owning FixedFilterPanel,
 * which receives the WINDOW_DESTROY event through deleteMagTsScreen while this handler reports the
 * event as consumed.
 */
package Jalberio.screen;

import Jalberio.panel.FixedFilterPanel;
import Jalberio.plot.FfMagPlotGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/*****************************************************************
 *
 * Window showing the magnitude plot of the prefilter
 *		
 * 
 ****************************************************************/

public class FfMagPlotScreen extends Screen {

	Dimension minSize;

	public static final Color BACKGROUNDCOLOR=Color.lightGray;
	GridBagLayout gridbag = new GridBagLayout();

	public FfMagPlotGraph ffMagPlotGraph;
	public JalberioScreen callingScreen;
	public FixedFilterPanel callingPanel;

	int w, h;
	int graph_type;

	public FfMagPlotScreen(FixedFilterPanel panel,
			JalberioScreen screen) {
		super("Plot");

		setBackground(BACKGROUNDCOLOR);

		minSize = new Dimension(300, 300);

		callingScreen = screen;
		callingPanel  = panel;

		setTitle("Magnitude Plot (prefilter)");
		// The sizing has to happen first: w and h are read back from size() and passed to the
		// graph's constructor, so the graph starts at 400 by 400.
		resize(400, 400);
		w = size().width;
		h = size().height;
		setLayout(gridbag);

		ffMagPlotGraph = new FfMagPlotGraph(callingScreen, w, h);       

		constrain(this, ffMagPlotGraph, 0, 0, 1, 1,
				GridBagConstraints.BOTH,
				GridBagConstraints.CENTER,    
				1, 1, 10, 10, 10, 10);

	}

	/**
	 * Preferred and minimum sizes are both the fixed 300x300 value.
	 */
	public Dimension preferredSize() {
		return minimumSize();
	}

	public synchronized Dimension minimumSize() {
		return minSize;
	}

	public void refreshImage() {

		ffMagPlotGraph.refreshImage(); 
	}

	public boolean handleEvent(Event ev) {
		if (ev.id == Event.WINDOW_DESTROY) {
			callingPanel.deleteMagTsScreen();
			return true;
		}
		return super.handleEvent(ev);
	}

	public void setInitFlag(int initflag) {
		ffMagPlotGraph.setInitFlag(initflag);
	} 

}
