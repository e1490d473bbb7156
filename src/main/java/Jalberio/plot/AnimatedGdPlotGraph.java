/*
 * Draws a group-delay plot for the calling screen's current best solution, set against its
 * tolerance limits. Dataset 1 holds the upper and lower constraint polylines, each shifted by the
 * screen's offset, and dataset 2 holds the sampled delay curve. Point persistence is sized from
 * the constraint database sizes and the sample count, so initPointsPersistence has to run before
 * points are added. While i_init_flag is 1, refreshImage and paint each perform this setup once.
 */
package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

public class AnimatedGdPlotGraph extends Plot {
    protected JalberioScreen callingScreen;
    /**
     * da_best, best_a and best_b are refilled from the calling screen on every plotGroupDelay
     * call.
     */
    double da_best[];
    double best_a[];
    double best_b[];
    double gd_offset;
    int i_dim;

    
    // Initialization 
    protected int i_init_flag;
    
    // plot size in x-axis, the number of points in the plot 
    int i_no_of_persistent_points;
    int i_plotting_samples;
    
    // Graphics settings
    protected double d_min_x;
    protected double d_max_x;
    protected double d_min_y;
    protected double d_max_y;
    
    // Constants
    double MINI = 1.0000000000000002e-10;
    double pi  = Math.PI;
    double pi2 = 2*Math.PI;


    public AnimatedGdPlotGraph (JalberioScreen calling, int size_x, int size_y) {
	// Constructor
	callingScreen = calling;
	// initialize
	i_init_flag = 1;
	//  Every time the plot is refreshed,
	//  remember the points that have been plotted
	i_plotting_samples = 1000;
	// plotGroupDelay loops from 0 to i_plotting_samples inclusive, so 1000 intervals give 1001
	// points per refresh.
	i_no_of_persistent_points = i_plotting_samples+1;
	
	// plotGroupDelay samples exactly this x range, from -1e-6 to 0.5.
	d_min_x = -1.0000000000000002e-06;
	d_max_x = .5;
	d_min_y = -10;
	d_max_y = 10;
	
	// Plot graphics settings
	setXRange(d_min_x, d_max_x);
	setYRange(d_min_y, d_max_y);
	setGrid(true);
	setNumSets(15);
	// Transforms XY points as data points cached
	initPointsPersistence();
	show();
    }
    


    public void initPointsPersistence () {
	// Dataset 2 is sized to one refresh of the curve and dataset 1 to the total number of
	// constraint points. The sizes are read at this moment, so a change in either database needs
	// this method to run again.
	setPointsPersistence(2, i_no_of_persistent_points);
	int i_upper=0;
	int i_lower=0;
	i_upper = callingScreen.getGdDbSize(callingScreen.gdUpperConstraintsDataBase);
	i_lower = callingScreen.getGdDbSize(callingScreen.gdLowerConstraintsDataBase);
	setPointsPersistence(1, i_upper + i_lower);
    }
  

    public void plotTolerance() {
	gd_offset = callingScreen.getOffset();
	int i_lower=0;
	int i_upper=0;
	i_upper = callingScreen.getGdDbSize(callingScreen.gdUpperConstraintsDataBase);
	double d_omega,d_limit;
	// A database with zero or one entry draws nothing. The first point is added unconnected so the
	// upper and lower lines stay separate.
	if (i_upper > 1) {
	    // Start line segment 
	    d_omega = callingScreen.getGdDbOmega(callingScreen.gdUpperConstraintsDataBase,0);
	    d_limit = callingScreen.getGdDbLimit(callingScreen.gdUpperConstraintsDataBase,0);
	    d_limit += gd_offset;
	    addPoint(1, d_omega, d_limit, false);
	    
	    for (int i=1; i < i_upper; i++) {
		
		d_omega = callingScreen.getGdDbOmega(callingScreen.gdUpperConstraintsDataBase,i);
		d_limit = callingScreen.getGdDbLimit(callingScreen.gdUpperConstraintsDataBase,i);
		d_limit += gd_offset;
		addPoint(1, d_omega, d_limit, true);
	    }
	}
	i_lower = callingScreen.getGdDbSize(callingScreen.gdLowerConstraintsDataBase);
	if (i_lower > 1) {
	    // Start line segment 
	    d_omega = callingScreen.getGdDbOmega(callingScreen.gdLowerConstraintsDataBase,0);
	    d_limit = callingScreen.getGdDbLimit(callingScreen.gdLowerConstraintsDataBase,0);
	    d_limit += gd_offset;
	    addPoint(1, d_omega, d_limit, false);
	    
	    for (int i=1; i < i_lower; i++) {
		d_omega = callingScreen.getGdDbOmega(callingScreen.gdLowerConstraintsDataBase,i);
		d_limit = callingScreen.getGdDbLimit(callingScreen.gdLowerConstraintsDataBase,i);
		d_limit += gd_offset;
		addPoint(1, d_omega, d_limit, true);
	    }
	}
    }


    public void plotGroupDelay() {
	da_best = callingScreen.getBest();
	best_a = callingScreen.coeffi_a(da_best, callingScreen.getQuant(), callingScreen.getStructId());
	best_b = callingScreen.coeffi_b(da_best, callingScreen.getQuant(), callingScreen.getStructId());

	boolean first_point= true;
	double d_next_sample=0;
	double d_x;
	double d_y=0;
	// Example: (0.5 - (-1e-6)) / 1000 gives a step of about 0.000500001, so the last sample, i =
	// 1000, lands on 0.5.
	d_next_sample = (d_max_x - d_min_x)/i_plotting_samples;
	
	for (int i = 0; i <= i_plotting_samples; i++) {
	    d_x = d_min_x + i * d_next_sample;
	    // The curve is the screen's gdel_ab delay for the coefficients derived from the best
	    // vector, plus the screen's gdel_ff value at the same x.
	    d_y = callingScreen.gdel_ab(best_a, best_b, callingScreen.get_a_degree(), callingScreen.get_b_degree(), d_x);
	    d_y += callingScreen.gdel_ff(d_x); 
	    // Only the first sample starts a new segment; every later one connects to the previous
	    // point.
	    addPoint(2, d_x, d_y, (first_point? false:true));
	    first_point=false;
	}
    }
    
    // Method refreshImage public method called by the calling screen
    public void refreshImage (){
	// The first refresh sets up persistence and the plot, and draws once before any points exist.
	// Clearing the flag stops later refreshes from repeating this.
	if (i_init_flag==1) {
	    initPointsPersistence();
	    init();
	    drawPlot(_graphics, true);    
	    i_init_flag=0;
	}
	// Every refresh appends a fresh set of tolerance and curve points and then repaints.
	plotTolerance();
	plotGroupDelay();
	paint(_graphics);
    }
    
    
    public void paint (Graphics g){ 
    	// If paint runs before the first refreshImage, it does the one-time setup and adds both
    	// datasets itself.
    	if (i_init_flag == 1) {
    	    initPointsPersistence();
    	    init();
    	    plotTolerance();
	    i_init_flag=0;
	    plotGroupDelay();
    	}
	if (_reshapeFlag == 1) {
	    _reshapeFlag = 0;
	}
	drawPlot(_graphics, true);
    }
    
    // Sets the initialize flag
    public void setInitFlag(int i){
    	// A value of 1 makes the next refreshImage or paint repeat the setup, which includes
    	// re-reading the constraint database sizes.
    	i_init_flag=i;
    }
}
