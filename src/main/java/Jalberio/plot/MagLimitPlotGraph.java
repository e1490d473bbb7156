/*
 * Draws magnitude tolerances: the upper and lower constraint lists from the screen become data set
 * 1, on axes with x from 0 to 0.5 and y from -100 to 10 dB. No response curve is added here. paint
 * builds the curves while i_init_flag is 1, and refreshImage rebuilds them from the current lists.
 */
package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

public class MagLimitPlotGraph extends Plot {

    protected JalberioScreen jalberioScreen;
    
    double[] da_best;
    
    int i_dim;

    protected int i_init_flag;
    int i_no_of_persistent_points;
    int i_plotting_samples;
    
    protected double d_min_x;
    protected double d_max_x;
    protected double d_min_y;
    protected double d_max_y;
    
    public MagLimitPlotGraph(JalberioScreen father,int i_width, int i_height) {
    
        jalberioScreen=father;
        
        i_init_flag = 1;
        
        i_plotting_samples = 100;

        d_min_x = 0;
        d_max_x = 0.5d;
        d_min_y = -100;
        d_max_y = 10;
        
        setXRange(d_min_x, d_max_x);
        setYRange(d_min_y, d_max_y);

        setGrid(true);
        setNumSets(15);
        
        show();

    }
    
    /**
     * Each list starts with an unconnected point, so the lower curve does not join the end of the
     * upper one. A list with fewer than two records is skipped, since a single point makes no
     * line.
     */
    public void plotTolerance(){

        int i_no_of_recs;
        double d_omega, d_limit;
        
        i_no_of_recs=jalberioScreen.getMagDbSize(jalberioScreen.magUpperConstraintsDataBase);

        if(i_no_of_recs > 1) {
            d_omega=jalberioScreen.getMagDbOmega(jalberioScreen.magUpperConstraintsDataBase,0);
            d_limit=jalberioScreen.getMagDbLimit(jalberioScreen.magUpperConstraintsDataBase,0);
            addPoint(1, d_omega, d_limit, false);
            
            for(int i=1; i < i_no_of_recs; i++) {
                d_omega=jalberioScreen.getMagDbOmega(jalberioScreen.magUpperConstraintsDataBase,i);
                d_limit=jalberioScreen.getMagDbLimit(jalberioScreen.magUpperConstraintsDataBase,i);
                addPoint(1, d_omega, d_limit, true);
            }
        }
        
        i_no_of_recs=jalberioScreen.getMagDbSize(jalberioScreen.magLowerConstraintsDataBase);
        
        if(i_no_of_recs > 1) {
            d_omega=jalberioScreen.getMagDbOmega(jalberioScreen.magLowerConstraintsDataBase,0);
            d_limit=jalberioScreen.getMagDbLimit(jalberioScreen.magLowerConstraintsDataBase,0);
            addPoint(1, d_omega, d_limit, false);
            
            for(int i=1; i < i_no_of_recs; i++) {
                d_omega=jalberioScreen.getMagDbOmega(jalberioScreen.magLowerConstraintsDataBase,i);
                d_limit=jalberioScreen.getMagDbLimit(jalberioScreen.magLowerConstraintsDataBase,i);
                addPoint(1, d_omega, d_limit, true);
            }
        }
    }
    

    /**
     * init runs before the points are added again and the plot is drawn, so the tolerances follow
     * the current database contents.
     */
    public void refreshImage() {

        init();
        
        plotTolerance();

        drawPlot(_graphics, true);

    }
    
    /**
     * Builds the tolerances once. After that, each paint redraws them.
     */
    public void paint(Graphics g) {

        // Nothing in this class sets i_init_flag back to 1, so this build happens only on the
        // first paint; that first paint also draws twice, here and below.
        if(i_init_flag == 1) {          // initialize 
        
            init();
            
            plotTolerance();
            
            drawPlot(_graphics, true);
            
            i_init_flag = 0;
        }

        if (_reshapeFlag == 1){         // if reshape required 
            _reshapeFlag = 0;
        }

        drawPlot(_graphics, true);

    }
   
}
