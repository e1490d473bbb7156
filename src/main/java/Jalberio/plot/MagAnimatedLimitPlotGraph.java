/*
 * Plots the magnitude, in decibels, of the screen's current best solution combined with a fixed
 * filter, against upper and lower magnitude tolerances. plotMagnitude asks the screen for the best
 * parameter vector and converts it to a and b coefficients. At 1001 frequencies, it adds the dB
 * values of amag_ab for those coefficients and amag_ff for the fixed filter. plotTolerance adds
 * the constraint curves to data set 1. refreshImage appends fresh tolerance and magnitude points
 * on every call and then paints, while paint builds them only while i_init_flag is 1;
 * setInitFlag(1) forces that rebuild.
 */
package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

public class MagAnimatedLimitPlotGraph extends Plot {

    protected JalberioScreen callingScreen;
    
    double[] da_best;
    double[] best_a;
    double[] best_b;
    
    int i_dim;

    protected int i_init_flag;
    int i_no_of_persistent_points;
    int i_plotting_samples;
    
    protected double d_min_x;
    protected double d_max_x;
    protected double d_min_y;
    protected double d_max_y;
    
    double  MINI = 1.0000000000000002e-10,
            pi = 4.*Math.atan(1.),
            pi2 = 8.0*Math.atan(1.),      
            d_one_over_log10;
    
    public MagAnimatedLimitPlotGraph(JalberioScreen jalberioScreen,int i_width, int i_height) {
    
        callingScreen=jalberioScreen;
        
        i_init_flag = 1;
        
        i_plotting_samples = 1000;
        
        // One more than the 1001 magnitude samples; initPointsPersistence applies this to sets 1
        // and 2 before init in both paint and refreshImage.
        i_no_of_persistent_points = i_plotting_samples + 1;

        d_one_over_log10 = 1./Math.log(10.);

        d_min_x = -1.0000000000000002e-06;
        d_max_x = 0.5d;
        d_min_y = -100;
        d_max_y = 10;
        
        setXRange(d_min_x, d_max_x);
        setYRange(d_min_y, d_max_y);

        setGrid(true);
        setNumSets(15);
        
        initPointsPersistence();

        show();

    }
    
    public void initPointsPersistence(){

        setPointsPersistence(1,i_no_of_persistent_points);
        setPointsPersistence(2,i_no_of_persistent_points);
    }

    /**
     * Each list starts unconnected, so the two curves stay separate, and a list with fewer than
     * two records is skipped.
     */
    public void plotTolerance(){

        int i_no_of_recs;
        double d_omega, d_limit;
        
        i_no_of_recs=callingScreen.getMagDbSize(callingScreen.magUpperConstraintsDataBase);

        if(i_no_of_recs > 1) {
            d_omega=callingScreen.getMagDbOmega(callingScreen.magUpperConstraintsDataBase,0);
            d_limit=callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,0);
            addPoint(1, d_omega, d_limit, false);
            
            for(int i=1; i < i_no_of_recs; i++) {
                d_omega=callingScreen.getMagDbOmega(callingScreen.magUpperConstraintsDataBase,i);
                d_limit=callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,i);
                addPoint(1, d_omega, d_limit, true);
            }
        }
        
        i_no_of_recs=callingScreen.getMagDbSize(callingScreen.magLowerConstraintsDataBase);
        
        if(i_no_of_recs > 1) {
            d_omega=callingScreen.getMagDbOmega(callingScreen.magLowerConstraintsDataBase,0);
            d_limit=callingScreen.getMagDbLimit(callingScreen.magLowerConstraintsDataBase,0);
            addPoint(1, d_omega, d_limit, false);
            
            for(int i=1; i < i_no_of_recs; i++) {
                d_omega=callingScreen.getMagDbOmega(callingScreen.magLowerConstraintsDataBase,i);
                d_limit=callingScreen.getMagDbLimit(callingScreen.magLowerConstraintsDataBase,i);
                addPoint(1, d_omega, d_limit, true);
            }
        }
    }
    

    public void plotMagnitude(){

        // Fetched on every call, so each refresh plots whatever solution the screen currently
        // holds as best.
        da_best=callingScreen.getBest();
        best_a=callingScreen.coeffi_a(da_best,callingScreen.getQuant(),callingScreen.getStructId());
        best_b=callingScreen.coeffi_b(da_best,callingScreen.getQuant(),callingScreen.getStructId());

        boolean first_point = true;
        
        // The step is (0.5 + 1e-6)/1000 ≈ 0.0005, and i runs to 1000 inclusive, so 1001 points
        // cover -1e-6 to exactly 0.5.
        double  d_x,dd_cur_points_step = (d_max_x-d_min_x)/i_plotting_samples,
                d_curr_y;
                
        for (int i= 0; i<= i_plotting_samples; i++) {
                
            d_x = d_min_x + i*dd_cur_points_step;
            
            // Adding the two dB terms plots the product of the two magnitudes: 0.1 times 0.5 gives
            // -20 + (-6.02) ≈ -26 dB.
            d_curr_y = 20.d*Math.log(callingScreen.amag_ab(best_a, best_b,callingScreen.get_a_degree(),callingScreen.get_b_degree(),d_x))*d_one_over_log10 +
                       20.d*Math.log(callingScreen.amag_ff(d_x))*d_one_over_log10; 
                          
            addPoint(2, d_x, d_curr_y, !first_point);
                
            first_point = false;
        }

    }    

        public void refreshImage() {

        
        if(i_init_flag == 1) {          // initialize 
            initPointsPersistence();
            
            init();
            
            drawPlot(_graphics, true);
            
            // Clearing the flag before the paint call below keeps paint from adding the tolerance
            // and magnitude points a second time.
            i_init_flag = 0;
        }
       
        plotTolerance();
        
        plotMagnitude();

        paint(_graphics);

    }
    
    public void paint(Graphics g) {

        if(i_init_flag == 1) {          // initialize 
        
            initPointsPersistence();
            
            init();
            
            plotTolerance();
            
            i_init_flag = 0;
            
            plotMagnitude();
        }

        if (_reshapeFlag == 1){         // if reshape required 
            _reshapeFlag = 0;
        }

        drawPlot(_graphics, true);
    }

    
    /**
     * Passing 1 makes the next paint or refresh reset persistence, reinitialise the plot and
     * rebuild both data sets.
     */
    public void setInitFlag(int i) {
        i_init_flag = i;

    }
   
}
