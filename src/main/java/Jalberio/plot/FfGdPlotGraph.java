/*
 * Plots the group delay of a fixed filter, given as two coefficient sets a and b read from the
 * calling screen's databases, against the same offset tolerance limits. getFilterData_gd copies
 * and normalizes the coefficients into fixed-size arrays and degrees. plotGroupDelay then samples
 * those fields through the local gdel_ab. Tolerance lines go into dataset 1 and the curve into
 * dataset 2. getFilterData_gd must run before plotGroupDelay, and both refreshImage and the first
 * paint call it first.
 */
package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

public class FfGdPlotGraph extends Plot {
    protected JalberioScreen callingScreen;
  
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

    /**
     * Capacity of both coefficient arrays; longer database lists are cut to this many entries.
     */
    int MAXLEN=100;
        
    double[] da_ff_a = new double[MAXLEN];
    double[] da_ff_b = new double[MAXLEN];
    double  d_k;
    int i_ff_a_len;
    int i_ff_b_len;
    int i_a_deg; 
    int i_b_deg;
    /**
     * Loop counter held as a field and used by getFilterData_gd, while plotGroupDelay and gdel_ab
     * declare their own local i.
     */
    int i;



    public FfGdPlotGraph (JalberioScreen calling, int size_x, int size_y) {
	// Constructor
	callingScreen = calling;
	// initialize
	i_init_flag = 1;
	//  Every time the plot is refreshed,
	//  remember the points that have been plotted
	i_plotting_samples = 150;
	// 150 intervals give 151 curve points per refresh, matching dataset 2's persistence.
	i_no_of_persistent_points = i_plotting_samples+1;
	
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
	setPointsPersistence(2, i_no_of_persistent_points);
	int i_upper=0;
	int i_lower=0;
	i_upper = callingScreen.getGdDbSize(callingScreen.gdUpperConstraintsDataBase);
	i_lower = callingScreen.getGdDbSize(callingScreen.gdLowerConstraintsDataBase);
	setPointsPersistence(1, i_upper + i_lower);
    }
  
    public void getFilterData_gd () {
	// Zeroing first ensures entries beyond the new lengths never keep coefficients from an earlier
	// load.
	for(i=0; i < MAXLEN; i++) {
	    da_ff_a[i] = 0;
	    da_ff_b[i] = 0;
	}
	i_ff_a_len = callingScreen.getFfDbSize(callingScreen.fixedFilterADataBase);
	// Clamping keeps the reads inside the arrays; the message is printed and the extra entries are
	// dropped.
	if(i_ff_a_len > MAXLEN) {
	    System.out.println("Number of entries for a > " + MAXLEN);
	    i_ff_a_len = MAXLEN;
	}
	if(i_ff_a_len > 0) {
	    for(i=0; i < i_ff_a_len; i++) {
		da_ff_a[i] = callingScreen.getFfDbCoeffi(callingScreen.fixedFilterADataBase, i);
	    }
	}
	i_ff_b_len = callingScreen.getFfDbSize(callingScreen.fixedFilterBDataBase);
	if(i_ff_b_len > MAXLEN) {
	    System.out.println("Number of entries for b > " + MAXLEN);
	    i_ff_b_len = MAXLEN;
	}
	if(i_ff_b_len > 0) {
	    for(i=0; i < i_ff_b_len; i++) {
		da_ff_b[i] = callingScreen.getFfDbCoeffi(callingScreen.fixedFilterBDataBase, i);
	    }
	}
	// normalize the fixed filter coeffi set based on b[0]
	if(i_ff_b_len > 0) {
	    // Both sets are multiplied by 1/b[0], which makes b[0] equal 1. If |b[0]| is at or below
	    // 1e-12, the scale is 1e12, and an empty b leaves it at 1. Example: b = [2, 1] and a = [4]
	    // give d_k = 0.5, so b becomes [1, 0.5] and a becomes [2, 0] after padding.
	    if(Math.abs(da_ff_b[0]) > 1e-12) {
	    d_k = 1.0/da_ff_b[0];
	    } else {
	   	d_k = 1e12;
	    }
	}else {
	    d_k = 1.0;
	}
	// A single coefficient is padded with a zero to degree 1 so that gdel_ab takes its summing
	// branch; the zero term adds nothing to the derivative sums.
	if(i_ff_a_len == 1) {
	    i_ff_a_len = 2;
	    da_ff_a[1] = 0;
    	}
	if(i_ff_b_len == 1) {
	    i_ff_b_len = 2;
	    da_ff_b[1] = 0;
	}
	for(i=0; i < i_ff_a_len; i++) {
	    da_ff_a[i] = da_ff_a[i] * d_k;
	}
	for(i=0; i < i_ff_b_len; i++) {
	    da_ff_b[i] = da_ff_b[i] * d_k;
	}
	// Each degree is the length minus one, floored at 0 for an empty set, and gdel_ab gives a zero
	// delay contribution at degree 0.
	i_a_deg = i_ff_a_len - 1;
	if(i_a_deg < 0){
	    i_a_deg = 0;
	}
	i_b_deg = i_ff_b_len - 1;
	if(i_b_deg < 0){
	    i_b_deg = 0;
	}
    }
    
    public void plotTolerance() {
	gd_offset = callingScreen.getOffset();
	int i_lower=0;
	int i_upper=0;
	i_upper = callingScreen.getGdDbSize(callingScreen.gdUpperConstraintsDataBase);
	double d_omega,d_limit;
	// Fewer than two entries draws no line; the first point starts a new segment.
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
	boolean first_point= true;
	double d_next_sample=0;
	double d_x;
	double d_y=0;
	// Example: (0.5 + 1e-6) / 150 is about 0.00333334, so samples run from -1e-6 up to 0.5.
	d_next_sample = (d_max_x - d_min_x)/i_plotting_samples;
	
	for (int i = 0; i <= i_plotting_samples; i++) {
	    d_x = d_min_x + i * d_next_sample;
	    d_y = gdel_ab(da_ff_a, da_ff_b, i_a_deg, i_b_deg, d_x);
	    addPoint(2, d_x, d_y, (first_point? false:true));
	    first_point=false;
	}
    }
    
    // Method refreshImage public method called by the calling screen
    public void refreshImage (){
	// Each refresh resizes persistence and reloads the coefficients before adding points, so
	// database edits show without setInitFlag.
	initPointsPersistence();
	init();
	getFilterData_gd();
	plotTolerance();
	drawPlot(_graphics, true);	
	// After the draw, a second set of tolerance points and the curve are appended to the datasets.
	plotTolerance();
	plotGroupDelay();
    }
    
    
    public void paint (Graphics g){ 
    	// A first paint without a prior refreshImage loads the coefficients and fills both
    	// datasets once.
    	if (i_init_flag == 1) {
    	    initPointsPersistence();
    	    init();
	    getFilterData_gd();
    	    plotTolerance();
	    i_init_flag=0;
	    plotGroupDelay();
    	}
	if (_reshapeFlag == 1) {
	    _reshapeFlag = 0;
	}
	drawPlot(_graphics,true);
    }
    
    // Sets the initialize flag
    public void setInitFlag(int i){
    	// Only paint checks this flag; refreshImage always reloads.
    	i_init_flag = i;
    }

    /**
     * Returns d/dθ arg A minus d/dθ arg B, where θ = 2π·d_x and A = Σ a[i]·e^{jiθ}, with B formed
     * the same way. Ra and Ia are the real and imaginary parts, Rap and Iap their θ-derivatives,
     * and each phase derivative is (Iap·Ra − Rap·Ia)/|A|². Example: a = [1, 0.5] at degree 1, b at
     * degree 0 and d_x = 0 give Ra = 1.5 and Iap = 0.5, so the result is 0.75/2.25 ≈ 0.333.
     */
    public double gdel_ab(double a[], double b[], int a_degree, int b_degree, double d_x) {
	double g = 0.0;
	double mag_a, mag_b;
	double Ra, Ia, Rb, Ib, Rap, Iap, Rbp, Ibp;
	Ra = Ia = Rap = Iap = 0.0;
	if(a_degree > 0) {
	    for(int i=a_degree; i > 0; i--) {
		Ra += a[i] * Math.cos(pi2 * d_x * i);
		Ia += a[i] * Math.sin(pi2 * d_x * i);
		Rap -= a[i] * i * Math.sin(pi2 * d_x * i);
		Iap += a[i] * i * Math.cos(pi2 * d_x * i);
	    }
	    Ra += a[0];
	    mag_a = Ra*Ra + Ia*Ia;
	    // Flooring the squared magnitude prevents division by zero near a zero of A; B uses a
	    // smaller floor of 1e-24.
	    if(mag_a < 1e-12) {
		mag_a = 1e-12;
	    }
	}else
	{
	    // At degree 0 all derivative sums stay zero, so the magnitude only needs to be nonzero,
	    // and a[0] is not read.
	    mag_a = 1.0;
	}

	Rb = Ib = Rbp = Ibp = 0.0;
	if(b_degree > 0) {
	    for(int i=b_degree; i > 0; i--) {
		Rb += b[i] * Math.cos(pi2 * d_x * i);
		Ib += b[i] * Math.sin(pi2 * d_x * i);
		Rbp -= b[i] * i * Math.sin(pi2 * d_x * i);
		Ibp += b[i] * i * Math.cos(pi2 * d_x * i);
	    }
	    Rb += b[0];
	    mag_b = Rb*Rb + Ib*Ib;
	    if(mag_b < 1e-24) {
		mag_b = 1e-24;
	    }
	}else {
	    mag_b = 1.0;
	}
	
	g = -(Iap *Ra - Rap*Ia)/mag_a + (Ibp*Rb - Rbp*Ib)/mag_b;
	// g holds arg B′ − arg A′, so its sign is flipped on return.
	return -g;	    
    }
}
