package Jalberio.plot;

import Jalberio.screen.JalberioScreen;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/***********************************************************************
 *
 * Zeros (blue squares) and poles (green x's) of the filter design.
 *
 ***********************************************************************/


public class ZeroPolePlotGraphSimple extends Canvas
{

    /**
     * staticImage holds the background, axes and unit circle. offscreenImage gets a copy of it
     * plus the zero and pole markers, and is what paint and update draw.
     */
    protected Image staticImage, offscreenImage;
    protected Graphics staticGraphics, offscreenGraphics;
    protected boolean ready = false;

    int choice = 1;
    protected JalberioScreen callingScreen;
    double []da_best;
    int    dim;
    int    plotting_samples = 60;

    protected Dimension Area;
    protected int x,y,w,h;      /* position for plotting window */

    protected double min_x, max_x,
                     min_y, max_y;

    protected int abs_min_x, abs_max_x,
                  abs_min_y, abs_max_y;

    protected int x_tics, y_tics;
    Dimension minSize;
    /**
     * The margin is subtracted from both requested dimensions; e.g. 400 by 300 gives a minimum
     * size of 360 by 260.
     */
    int margin = 40;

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
     * Class: ZeroPolePlotGraphSimple
     *
     * Stores the calling screen and sets the minimum size.
     *
     ***********************************************************************/

    public ZeroPolePlotGraphSimple( JalberioScreen jalberioScreen, int i_width,
                                    int i_height )
    {
        callingScreen = jalberioScreen;

        minSize = new Dimension( i_width - margin, i_height - margin );

    }



    public Dimension preferredSize()
    {
        // Preferred and minimum size are the same, so the layout is asked for exactly the size set
        // in the constructor.
        return minimumSize();
    }


    public synchronized Dimension minimumSize()
    {
        return minSize;
    }



    /***********************************************************************
     *
     * Function: absX double (d_x)
     *
     * Parameters: d_x - the X value on the axes to be converted to the
     *                   appropriate pixel value
     *
     * Effects:    Returns the absolute X pixel value corresponding to
     *             the X value in the graph.
     *
     ***********************************************************************/
    int absX( double d_x )   {
        // Linear map from [min_x, max_x] to [abs_min_x, abs_max_x]. With w = 400 those are 50 and
        // 350, and x = 0 lands on pixel 200. The int cast truncates toward zero.
        return ( abs_max_x + ( int ) ( ( abs_min_x - abs_max_x ) *
             ( ( max_x - d_x )/(max_x - min_x ) ) ) );
    }

    /***********************************************************************
     *
     * Function: absY double (d_y)
     *
     * Parameters: d_y - the Y value on the axes to be converted to the
     *                   appropriate pixel value
     *
     * Effects:    Returns the absolute Y pixel value corresponding to
     *             the Y value in the graph.
     *
     ***********************************************************************/
    int absY( double d_y )   {
        // The y axis is flipped because screen y grows downward: max_y maps to abs_min_y (top) and
        // min_y to abs_max_y. With h = 300, y = 0 gives 37 + 112 = 149.
        return ( abs_min_y + ( int ) ( ( abs_max_y - abs_min_y ) *
             ( ( max_y - d_y )/(max_y - min_y ) ) ) );

    }


    void initParameters()
    {
        x = 0;
        y = 0;
        w = size().width;
        h = size().height;

        // The plot box is the middle three quarters of the canvas. w*7/8 multiplies before
        // dividing, so with w = 400 the box spans pixels 50 to 350.
        abs_min_x = w / 8;
        abs_max_x = w * 7/8;
        abs_min_y = h / 8;
        abs_max_y = h * 7/8;

        // A fixed range of ±1.5 keeps the unit circle inside with half a unit to spare. Reciprocal
        // points beyond 1.5 are drawn outside the box.
        min_x = -1.5;
        max_x = 1.5;
        min_y = -1.5;
        max_y = 1.5;

        x_tics = 6;
        y_tics = 6;

        // The layout is re-read from the screen each time the buffers are rebuilt.
        setPZparameters(callingScreen.getPZparameters());
	d_one_over_log10 = 1. / Math.log(10.0);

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
     * Function: initGraphics()
     *
     * Effects:  initializes any graphics needed
     *
     ***********************************************************************/
    public synchronized void initGraphics()
    {
        // Every paint builds new buffers, so the Graphics of the previous ones are released first.
        if (staticGraphics != null) staticGraphics.dispose();
        if (offscreenGraphics != null) offscreenGraphics.dispose();

        // static background image (axes and unit circle)
        staticImage = createImage(w,h);

        // Uses w and h from initParameters, so init must call that first. Component.createImage
        // returns null while the canvas is not displayable, so this must only run once it is.
        staticGraphics = staticImage.getGraphics();
        staticGraphics.setColor(Color.white);
        staticGraphics.fillRect(x,y,w,h);

        offscreenImage = createImage(w, h);

        offscreenGraphics = offscreenImage.getGraphics();


        // At this point staticImage is only white. The copy with axes is made again by
        // refreshImage inside preparePlot.
        offscreenGraphics.drawImage(staticImage,0,0,null);

        // preparePlot ends in refreshImage, which draws into offscreenGraphics, so both buffers
        // must exist before this call.
        preparePlot( staticGraphics );
    }


    void init()
    {
        ready=false;
        // initParameters must precede initGraphics, which sizes the images from w and h.
        initParameters();
        initGraphics();
        ready=true;
     }


    /***********************************************************************
     *
     * Function:  preparePlot( g )
     *
     * Effects:   draws the axes and the unit circle into the static buffer
     *            and refreshes the offscreen image
     *
     ***********************************************************************/
    void preparePlot( Graphics staticGraphics )
    {
        plotAxes(staticGraphics );
	
	// Drawn into the static buffer, 200 samples per half, so it is not redrawn with each marker
	// update.
	plotCircle( 0.0, 0.0, 1.0, 200, staticGraphics, Color.red);

        refreshImage();
    }



    /***********************************************************************
     *
     * Function: plotCircle()
     *
     * Parameters: center (x0,y0), radius, number of samples, color
     *
     * Effects:    draws the upper and lower half of the circle
     *
     ***********************************************************************/

    public void plotCircle( double x0, double y0, double radius, int samples,
			    Graphics g, Color c )
    {
        int    i;
	double x1, y1;
	double x2, y2;
	double xstart;

        g.setColor( c );

	xstart = x0 - radius;
	x1 = xstart;
	// x runs evenly from x0 - radius to x0 + radius, giving samples - 1 segments per half. For
	// radius 1 and 200 samples the step is 2/199, about 0.01. Math.abs keeps rounding at the two
	// ends from giving the square root a small negative argument. With fewer than 2 samples
	// nothing is drawn.
	y1 = Math.sqrt(Math.abs(radius*radius - (x1-x0)*(x1-x0))) + y0;

        for ( i = 1; i < samples; i++ ) {
            /* draw a line from the last point to the new point */

	    x2 = xstart + 2.0*radius*i/(samples - 1);
	    y2 = Math.sqrt(Math.abs(radius*radius - (x2-x0)*(x2-x0))) + y0;

    	    g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
	    x1 = x2;
	    y1 = y2;	
        }


        xstart = x0 - radius;
        x1 = xstart;
        // The lower half repeats the sweep with the negative root.
        y1 = -Math.sqrt(Math.abs(radius*radius - (x1-x0)*(x1-x0))) + y0;

        for ( i = 1; i < samples; i++ ) {

            x2 = xstart + 2.0*radius*i/(samples - 1);
            y2 = -Math.sqrt(Math.abs(radius*radius - (x2-x0)*(x2-x0))) + y0;

            g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
            x1 = x2;
            y1 = y2;	
        }
   }



    /***********************************************************************
     *
     * Function: plotRect()
     *
     * Parameters: center (x0,y0) and half side length (radius)
     *
     * Effects:    draws a square around the center
     *
     ***********************************************************************/

    public void plotRect( double x0, double y0, double radius, 
			  Graphics g, Color c )
    {
	double x1, y1;
	double x2, y2;

        g.setColor( c );

        // The four edges are drawn top, right, bottom, left, each starting where the previous one
        // ended. At 100 pixels per unit, the 0.04 used by plot gives a square about 8 pixels wide.
        x1 = x0 - radius;
        y1 = y0 + radius;
        x2 = x0 + radius;
        y2 = y0 + radius;

	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
        x1 = x2;
        y1 = y2;
        y2 = y2 - 2.0*radius;

      	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
        x1 = x2;
        y1 = y2;
        x2 = x2 -2.0*radius;

      	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
       x1 = x2;
       y1 = y2;
       y2 = y2 + 2.0*radius;

      	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
     }



    /***********************************************************************
     *
     * Function: plotCross()
     *
     * Parameters: center (x0,y0) and length (radius)
     *
     * Effects:    draws an x around the center
     *
     ***********************************************************************/

    public void plotCross( double x0, double y0, double radius,
			  Graphics g, Color c )
    {
	double x1, y1;
	double x2, y2;

        g.setColor( c );

        // Two diagonals of a square of half side radius, forming an x.
        x1 = x0 - radius;
        y1 = y0 + radius;
        x2 = x0 + radius;
        y2 = y0 - radius;

	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));
        x1 = x0 + radius;
        y1 = y0 + radius;
        x2 = x0 - radius;
        y2 = y0 - radius;

      	g.drawLine(absX(x1), absY(y1), absX(x2), absY(y2));

     }



    /***********************************************************************
     *
     * Function: plotAxes
     * Class:    ZeroPolePlotGraphSimple
     *
     * Parameters:  Graphics g - graphics object to plot onto.
     * Effects:     Plot the axes and axes number labelings.
     *
     ***********************************************************************/
    public void plotAxes( Graphics g )
    {
	int     axisPos, base_pos, tickFrom, tickTo, x, y;
	int     i;
	double  increment;
	double  xval;
	Double  DblObj;

        int     tick_height = 3;


        g.setColor( Color.black );

	/* plot the horizontal axis */
	    
	axisPos = absY( 0.0 );
	g.drawLine(absX(min_x), axisPos, absX(max_x), axisPos);

	/* plot the vertical axis */

	axisPos = absX( 0.0 );
	g.drawLine(axisPos, absY(min_y), axisPos, absY(max_y));


	/* plot the x axis tick marks */
        axisPos = absY( 0.0 );
	base_pos = absX( min_x);
        tickFrom = axisPos;
        // x ticks rise 3 pixels above the axis; y ticks span 2 pixels on each side of theirs.
        tickTo = axisPos - tick_height;

	// The 0.25 is added to the pixel step before each product is truncated. A 300-pixel span gives
	// 50.25, so ticks fall 0, 50, 100, 150, 201, 251 and 301 pixels right of absX(min_x).
	increment = (double) (abs_max_x - abs_min_x)/x_tics + 0.25;

	for (i = 0; i <= x_tics; i++) {
	    x = base_pos + (int) (i * increment);
            g.drawLine( x, tickFrom, x, tickTo );
	}

	/* plot the y axis tick marks */
                                  
	base_pos = absY( min_y );
	axisPos = absX( 0.0 );
	tickFrom = axisPos - 2;
	tickTo = axisPos + 2;

	// y ticks start at absY(min_y), the bottom of the box, and step upward by subtracting.
	increment = (double) (abs_max_y - abs_min_y)/y_tics;

	for (i = 0; i <= y_tics; i++) {
	    y = base_pos - (int) (i * increment);
            g.drawLine( tickFrom, y, tickTo, y );
	}


	/* label the x axis */
                                                                                
	g.setFont(new Font("Helvetica", Font.PLAIN, 10));
	axisPos = absY( 0.0 ) - 10;
	xval = min_x;
	// With the fixed range the step is 0.5. Repeated adding of 0.5 is exact in binary, so the
	// labels read -1.5, -1.0, ..., 1.5 without rounding noise.
	increment = (max_x - min_x)/x_tics;

	for (i = 0; i <= x_tics; i++) {
            DblObj = new Double( xval );
            g.drawString( DblObj.toString(), absX( xval ) - 10 , axisPos );
	    xval = xval + increment;
	}
	

	/* label the y axis*/
	
	DblObj = new Double( max_y );
	// Only max_y is labeled on the y axis, 8 pixels above its position.
	g.drawString(DblObj.toString(), absX(0.0), absY( max_y ) - 8);
	

    }


    /***********************************************************************
     *
     * Function: plot()
     *
     * Effects:  draws the zeros and poles of the current best solution
     *
     ***********************************************************************/
    public void plot( Graphics g )
    {

        int    i;

        double x;
        double y;
        double rinv;

        g.setColor(Color.blue);

	// Both the solution and its layout are re-read so the indices match the array just fetched.
	da_best = callingScreen.getBest();
	setPZparameters(callingScreen.getPZparameters());



        // Angles are fractions of a turn scaled by 2π. Every complex zero is drawn with its
        // conjugate; e.g. radius 0.9 at angle 0.25 gives squares at (0, 0.9) and (0, -0.9).
        for ( i = 0; i < no_zero_angles; i++){
            /* complex zeros */
            x = da_best[i+zr_start] * Math.cos(pi2*da_best[i+za_start]);
            y = da_best[i+zr_start] * Math.sin(pi2*da_best[i+za_start]);
	    plotRect(x, y, 0.04, g, Color.blue);
	    plotRect(x, -y, 0.04, g, Color.blue);

        }

        if (no_zero_radii > no_zero_angles){ 

            // Radii beyond the angle count are real zeros, read from zr_stop downward.
            for ( i = 0; i < no_zero_radii - no_zero_angles ; i++){
                /* real zeros */
                x = da_best[zr_stop-i];
                plotRect(x, 0.0, 0.04, g, Color.blue);
            }
	}

        for ( i = 0; i < no_linzero_angles; i++){
            /* complex zeros */
            x = da_best[i+zlr_start] * Math.cos(pi2*da_best[i+zla_start]);
            y = da_best[i+zlr_start] * Math.sin(pi2*da_best[i+zla_start]);
	    plotRect(x, y, 0.04, g, Color.blue);
	    plotRect(x, -y, 0.04, g, Color.blue);


	    /* complex reciprocal zeros */
            if (Math.abs(da_best[i+zlr_start]) > 1.0e-16)
                rinv = 1.0/da_best[i+zlr_start];
            else if (da_best[i+zlr_start] > 0)
                rinv = 1.0/(da_best[i+zlr_start]+1.0e-16);
            else 
	        rinv = 1.0/(da_best[i+zlr_start]-1.0e-16);

	    // rinv is the inverted radius. A radius within 1e-16 of zero is first pushed 1e-16 further
	    // from zero on its own side, so rinv stays finite. r = 0.5 places the reciprocal pair at
	    // radius 2, outside the ±1.5 range.
	    x = rinv * Math.cos(pi2*da_best[i+zla_start]);
            y = rinv * Math.sin(pi2*da_best[i+zla_start]);

	    plotRect(x, y, 0.04, g, Color.blue);
	    plotRect(x, -y, 0.04, g, Color.blue);

        }
        // Only the radius at zlr_stop is drawn, with its reciprocal, however many radii exceed the
        // angles.
        if (no_linzero_radii > no_linzero_angles){
                /* real linear zeros */

                plotRect(da_best[zlr_stop],0.0, 0.04, g, Color.blue);

		if (Math.abs(da_best[zlr_stop]) > 1.0e-16)
            	    rinv = 1.0/da_best[zlr_stop];
        	else if (da_best[zlr_stop] > 0)
            	    rinv = 1.0/(da_best[zlr_stop]+1.0e-16);
        	else
	            rinv = 1.0/(da_best[zlr_stop]-1.0e-16);

		/* real linear zeros reciprocal */
	        plotRect(rinv, 0.0, 0.04, g, Color.blue);

        }


        // Poles are green crosses, zeros blue squares.
        for ( i = 0; i < no_pole_angles; i++){
            /* complex poles */
            x = da_best[i+pr_start] * Math.cos(pi2*da_best[i+pa_start]);
            y = da_best[i+pr_start] * Math.sin(pi2*da_best[i+pa_start]);
	    plotCross(x, y, 0.04, g, Color.green);
	    plotCross(x, -y, 0.04, g, Color.green);

        }

        if (no_pole_radii > no_pole_angles){

            for ( i = 0; i < no_pole_radii - no_pole_angles; i++){
                /* real poles */
                x = da_best[pr_stop-i];
                plotCross(x,0.0, 0.04, g, Color.green);
            }
        }


        // Each entry is a pole at r (cross) and a zero at 1/r (square) on the same angle. r = 0.8
        // puts the zero near 1.25.
        for ( i = 0; i < no_allp_angles; i++){
            /* pole/zero pairs */

            /* pole at radius r */
            x = da_best[i+zar_start] * Math.cos(pi2*da_best[i+zaa_start]);
            y = da_best[i+zar_start] * Math.sin(pi2*da_best[i+zaa_start]);
	    plotCross(x,y, 0.04, g, Color.green);
	    plotCross(x,-y, 0.04, g, Color.green);

            /* zero at radius 1/r */
        
            if (Math.abs(da_best[i+zar_start]) > 1.0e-16)
                rinv = 1.0/da_best[i+zar_start];
            else if (da_best[i+zar_start] > 0)
                rinv = 1.0/(da_best[i+zar_start]+1.0e-16);
            else
                rinv = 1.0/(da_best[i+zar_start]-1.0e-16);

            x = rinv * Math.cos(pi2*da_best[i+zaa_start]);
            y = rinv * Math.sin(pi2*da_best[i+zaa_start]);


	    plotRect(x,y, 0.04, g, Color.blue);
	    plotRect(x,-y, 0.04, g, Color.blue);

        }




        if (no_allp_radii > no_allp_angles){

            /* real radii: pairs at r and 1/r  */
            plotCross(da_best[zar_stop],0.0, 0.04, g, Color.green);

           if (Math.abs(da_best[zar_stop]) > 1.0e-16)
                rinv = 1.0/da_best[zar_stop];
            else if (da_best[zar_stop] > 0)
                rinv = 1.0/(da_best[zar_stop]+1.0e-16);
            else
                rinv = 1.0/(da_best[zar_stop]-1.0e-16);

            plotRect(rinv, 0.0, 0.04, g, Color.blue);

        }


   }




    /***********************************************************************
     *
     * Function: paint()
     *
     * Parameters:  Graphics g
     *
     * Reinitializes the buffers and draws the offscreen image.
     *
     ***********************************************************************/
    public void paint( Graphics g )
    {
            
        // Every paint rebuilds both buffers and re-reads the best solution, so an exposed or
        // resized canvas shows current data at its current size.
        init();

        g.drawImage( offscreenImage, 0, 0, null );
    }


    /***********************************************************************
     *
     * Function: refreshImage()
     *
     * Effects:  redraws the zeros and poles over the static image
     *
     ***********************************************************************/
    public void refreshImage()
    {
        if ( offscreenGraphics == null )
	    {
            // init already plots once through preparePlot. The copy and plot below then redraw the
            // same state.
            init();
	    }

        // Copying the static image first erases the markers of the previous solution.
        offscreenGraphics.drawImage( staticImage, 0, 0, null );

        plot( offscreenGraphics );

	// repaint leads to update, not paint, so this does not re-enter init.
	repaint();
    }


    public void update( Graphics g )
    {
        // Draws the buffer without the default clearing and without calling paint. That keeps the
        // repaint from refreshImage from rebuilding the buffers, which would call refreshImage
        // again.
        g.drawImage( offscreenImage, 0, 0, null );
    }

    /**
     * Does nothing here, since paint rebuilds everything on each call.
     */
    public void setInitFlag(int i)
    {
  
    }

}
