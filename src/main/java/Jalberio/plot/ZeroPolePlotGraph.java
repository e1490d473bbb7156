package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

/**
 *
 * Plots the unit circle together with the zeros and poles of the best
 * solution found so far.
 * 
 ***********************************************************************/

public class ZeroPolePlotGraph extends Plot  
{

      /**
       * Data set 1 holds the unit circle, set 2 the zeros, set 3 the poles; zeros of pole/zero
       * pairs also go to set 2.
       */
      protected JalberioScreen callingScreen;
      double []da_best;
      int    i_dim;

      protected int i_init_flag;             /* initialization flag */
      int i_plotting_samples = 100;          /* number of samples on the unit circle */


      protected double d_min_x; 
      protected double d_max_x;
      protected double d_min_y;
      protected double d_max_y; 

      double MINI = 1.0000000000000002e-10;
      double pi = Math.PI;
      double pi2 = 2.0*pi;
      int num_deg;
      int denom_deg;
      int nzlin_pair;
      int nzallp_pair;
      int no_zero_radii;
      int no_zero_angles;
      int no_pole_radii;
      int no_pole_angles;
      int no_linzero_radii;
      int no_linzero_angles;
      int no_allp_radii;
      int no_allp_angles;
      int zr_start;
      int zr_stop;
      int za_start;
      int za_stop;
      int pr_start;
      int pr_stop;
      int pa_start;
      int pa_stop;
      int zlr_start;
      int zlr_stop;
      int zla_start;
      int zla_stop;
      int zar_start;
      int zar_stop;
      int zaa_start;
      int zaa_stop;
      double d_one_over_log10;

/***********************************************************************
 *
 * Function: Constructor
 * Class: ZeroPolePlotGraph
 *
 ***********************************************************************/

    public ZeroPolePlotGraph( JalberioScreen jalberioScreen, int i_width, 
        int i_height )
    {

        callingScreen = jalberioScreen;


        // A value of 1 makes the first paint call build the display: it sets point persistence,
        // runs init, draws the circle and adds the zeros and poles.
        i_init_flag = 1;            /* 1:   initialize */
	d_one_over_log10 = 1. / Math.log(10.0);

        d_min_x = -1.5;
        d_max_x = 1.5;

        d_min_y = -1.5;
        d_max_y = 1.5;

        setXRange( d_min_x, d_max_x );
        setYRange( d_min_y, d_max_y );

        setMarksStyle( "various" );

        setGrid( true );	/* turn the grid on */

        // Only sets 1, 2 and 3 receive points in this class.
        setNumSets( 15 );
	// Runs before any call to setPZparameters, so the zero and pole counts are still 0 here.
	// refreshImage and paint call it again once the counts are known.
	initPointsPersistence();

	show();


    }



    public void initPointsPersistence()
    {

        // The circle loop adds i_plotting_samples + 1 points (101 with the default of 100),
        // because the last sample at 2π repeats the first and closes the curve.
        setPointsPersistence( 1, i_plotting_samples + 1 );
        // Sets 2 and 3 are sized from the fields stored by setPZparameters, so that call has to
        // come first.
        setPointsPersistence( 2, num_deg + nzlin_pair*2 + nzallp_pair );
        setPointsPersistence( 3, denom_deg + nzallp_pair );

    }


/***********************************************************************
 *
 * Function:    setPZparameters()
 *
 * Parameters:  p - degrees, counts and index ranges of the zero/pole
 *                  parameters in the best solution
 *
 * Effects:     stores the parameters in the fields
 ************************************************************************/
    public void setPZparameters(int p[])
    {
  	// p must hold at least 28 entries in this fixed order. The *_start and *_stop values are
  	// indices into the array returned by getBest().
  	num_deg = p[0];
	denom_deg = p[1];
	nzlin_pair = p[2];
	nzallp_pair = p[3];
	no_zero_radii = p[4];
	no_zero_angles = p[5];
	no_pole_radii = p[6];
	no_pole_angles = p[7];
	no_linzero_radii = p[8];
	no_linzero_angles = p[9];
	no_allp_radii = p[10];
	no_allp_angles = p[11];
	zr_start = p[12];
	zr_stop = p[13];
	za_start = p[14];
	za_stop = p[15];
	pr_start = p[16];
	pr_stop = p[17];
	pa_start = p[18];
	pa_stop = p[19];
	zlr_start = p[20];
	zlr_stop = p[21];
	zla_start = p[22];
	zla_stop = p[23];
	zar_start = p[24];
	zar_stop = p[25];
	zaa_start = p[26];
	zaa_stop = p[27];

    }

    

/***********************************************************************
 *
 * Function: plotUnitCircle()
 *
 * plot the unit circle   
 *
 ***********************************************************************/


    public void plotUnitCircle()
    {

	boolean first = true;
        double unit_circle_x;
        double unit_circle_y;
	double d_angle;
	double d_delta_angle;

        // With 100 samples the step is 2π/100, about 0.0628 rad.
        d_delta_angle = pi2 / i_plotting_samples;

	for( int i = 0; i <= i_plotting_samples; i++ ) {

	    d_angle = i * d_delta_angle;
	    unit_circle_x = Math.cos(d_angle);
	    unit_circle_y = Math.sin(d_angle);

            // The first point is added unconnected so it starts a new line instead of joining an
            // earlier point of the set. Every later point joins its predecessor.
            addPoint( 1, unit_circle_x, unit_circle_y, !first );
            first = false;
        }


    }


/***********************************************************************
 *
 * Function: plotZerosAndPoles()
 *
 * plot zeros and poles
 *
 ***********************************************************************/

    public void plotZerosAndPoles()
    {

	double x;
	double y;
	double rinv;

	// The solution is fetched again on every call, so each redraw shows the current best.
	da_best = callingScreen.getBest();


	// Angles are stored as fractions of a full turn and scaled by 2π. Every complex zero is drawn
	// with its conjugate; e.g. radius 0.9 at angle 0.25 plots at (0, 0.9) and (0, -0.9).
	for (int i = 0; i < no_zero_angles; i++) {

	    /* complex zeros */
	    x = da_best[i+zr_start] * Math.cos(pi2*da_best[i+za_start]);
	    y = da_best[i+zr_start] * Math.sin(pi2*da_best[i+za_start]);
            addPoint( 2, x, y, false);
            addPoint( 2, x, -y, false);
	}
	// Radii beyond the angle count are real zeros, read from zr_stop downward; e.g. 3 radii and 1
	// angle give real zeros at zr_stop and zr_stop - 1.
	if (no_zero_radii > no_zero_angles)
	    for (int i = 0; i < no_zero_radii - no_zero_angles; i++) {
		/* real zeros */
		x = da_best[zr_stop-i];
	        addPoint( 2, x, 0.0, false);
	    }
	
	// Each entry gives four points: the zero and its conjugate at radius r, and the same angle
	// pair at radius 1/r.
	for (int i = 0; i < no_linzero_angles; i++) { 
	    /* complex zeros */
	    x = da_best[i+zlr_start] * Math.cos(pi2*da_best[i+zla_start]);
	    y = da_best[i+zlr_start] * Math.sin(pi2*da_best[i+zla_start]);
	    addPoint( 2, x, y, false);
	    addPoint( 2, x, -y, false);

	    /* complex reciprocal zeros */
	    if (Math.abs(da_best[i+zlr_start]) > 1.0e-16)
		rinv = 1.0/da_best[i+zlr_start];
	    else if (da_best[i+zlr_start] > 0)
		rinv = 1.0/(da_best[i+zlr_start]+1.0e-16);
	    else
		rinv = 1.0/(da_best[i+zlr_start]-1.0e-16);
	    // rinv is 1/r. A radius within 1e-16 of zero is first pushed 1e-16 further from zero on its
	    // own side, 0 itself to the negative side, so rinv stays finite. E.g. r = 0.5 gives rinv = 2,
	    // mirroring the zero outside the unit circle.
	    x = rinv * Math.cos(pi2*da_best[i+zla_start]);
	    y = rinv * Math.sin(pi2*da_best[i+zla_start]);
   	    addPoint( 2, x, y, false);
	    addPoint( 2, x, -y, false);
	}
	// Only the radius at zlr_stop is drawn, with its reciprocal, however many radii exceed the
	// angles.
	if (no_linzero_radii > no_linzero_angles) {
	    /* real linear zeros */
   	    addPoint( 2, da_best[zlr_stop], 0.0, false );

	    // Same 1e-16 nudge as for the complex reciprocals.
	    if (Math.abs(da_best[zlr_stop]) > 1.0e-16)
		rinv = 1.0/da_best[zlr_stop];
	    else if (da_best[zlr_stop] > 0)
		rinv = 1.0/(da_best[zlr_stop]+1.0e-16);
	    else
		rinv = 1.0/(da_best[zlr_stop]-1.0e-16);

	    /* real linear zeros reciprocal */ 
	    addPoint( 2, rinv, 0.0, false );
	}

	/* complex poles */
	for (int i = 0; i < no_pole_angles; i++) {
	    // Poles go to set 3, with the same turn-to-radian scaling and conjugate pairs as the
	    // zeros.
	    x = da_best[i+pr_start] * Math.cos(pi2*da_best[i+pa_start]);
	    y = da_best[i+pr_start] * Math.sin(pi2*da_best[i+pa_start]);
	    addPoint( 3, x, y, false );	
	    addPoint( 3, x, -y, false );	
	}
	if (no_pole_radii > no_pole_angles)
	    /* real poles */
	    for (int i = 0; i < no_pole_radii - no_pole_angles; i++) {
		// Real poles are read from pr_stop downward, one per radius beyond the angle count.
		x = da_best[pr_stop-i];
	        addPoint( 3, x, 0.0, false);  
	    }
	
	/* pole/zero pairs */
	for (int i = 0; i < no_allp_angles; i++) { 
	    /* pole at radius r */
	    x = da_best[i+zar_start] * Math.cos(pi2*da_best[i+zaa_start]);
	    // Each entry puts the pole at r in set 3 and the zero at 1/r, same angle, in set 2. A pole
	    // at 0.8 has its zero near 1.25.
	    y = da_best[i+zar_start] * Math.sin(pi2*da_best[i+zaa_start]);
  	    addPoint( 3, x, y, false );	
  	    addPoint( 3, x, -y, false );	
	    /* zero at radius 1/r */
	    if (Math.abs(da_best[i+zar_start]) > 1.0e-16)
		rinv = 1.0/da_best[i+zar_start];
	    else if (da_best[i+zar_start] > 0)
		rinv = 1.0/(da_best[i+zar_start]+1.0e-16);
	    else
		rinv = 1.0/(da_best[i+zar_start]-1.0e-16);
	    x = rinv * Math.cos(pi2*da_best[i+zaa_start]);
	    y = rinv * Math.sin(pi2*da_best[i+zaa_start]);
	    addPoint( 2, x, y, false );
	    addPoint( 2, x, -y, false );
	}
	if (no_allp_radii > no_allp_angles) {
  	   /* real radii: pairs at r and 1/r  */
  	   addPoint( 3, da_best[zar_stop], 0.0, false );

	    if (Math.abs(da_best[zar_stop]) > 1.0e-16)
		rinv = 1.0/da_best[zar_stop];
	    else if (da_best[zar_stop] > 0)
		rinv = 1.0/(da_best[zar_stop]+1.0e-16);
	    else
		rinv = 1.0/(da_best[zar_stop]-1.0e-16);

   	   addPoint( 2, rinv, 0.0, false );
   	}

    }


/***********************************************************************
 *
 * Function: refreshImage()
 *
 * Effects:     redraws the unit circle and the current zeros and poles
 *
 ***********************************************************************/
    public void refreshImage()
    {

	// Parameters are reloaded first because initPointsPersistence sizes sets 2 and 3 from them.
	setPZparameters(callingScreen.getPZparameters());
        initPointsPersistence();    /* initialize number points to keep */ 
        init();			    /* initializes display */
	plotUnitCircle();              /* plot the unit circle */
	drawPlot(_graphics, true );    /* draw the plot */
	// Cleared before the paint call below so paint only draws, instead of re-running init and
	// adding the points a second time.
	i_init_flag = 0;
	plotZerosAndPoles();	       /* plot the current best zeros and poles */
	paint(_graphics);
    }

    
/***********************************************************************
 *    
 * Function: paint()
 * Class: ZeroPolePlotGraph
 *
 * Overrides default paint function. 
 *
 ***********************************************************************/
    public void paint( Graphics g )
    {

	// Reloaded on every paint so the indices used by plotZerosAndPoles match the current layout of
	// the best solution.
	setPZparameters(callingScreen.getPZparameters());


        // Setup runs only when the flag is 1: at the first paint or after setInitFlag(1).
        if ( i_init_flag == 1 ) {

            initPointsPersistence();    /* initialize points to keep */

            init();			/* initialize the display */

	    plotUnitCircle();           /* plot the unit circle */

	    // Cleared once setup is done, so later paint calls only redraw.
	    i_init_flag = 0;

	    plotZerosAndPoles();	/* plot the current best zeros and poles */

      }

        if ( _reshapeFlag == 1 ) {
            /* if resizing occured, turn off the flag */

	    _reshapeFlag = 0;  /* turn off reshape flag to allow drawing */

        }
	
	drawPlot( _graphics, true );


   }


/***********************************************************************
 *
 * Function:    setInitFlag (int i)
 * Class:       ZeroPolePlotGraph
 *
 * Parameters:  i - the number the flag should be set to
 *
 * Effects:     sets the i_init_flag, which tells the Plot
 *              to redraw itself.
 *
 ************************************************************************/
    public void setInitFlag( int i )
    {
        // Setting 1 makes the next paint rebuild the display from scratch.
        i_init_flag = i;
    }


}
