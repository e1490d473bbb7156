/*
 * Plots the magnitude response, in decibels, of a fixed filter with numerator coefficients a and
 * denominator coefficients b, together with upper and lower magnitude tolerance curves.
 * getFilterData reads both coefficient lists from the calling screen and normalises them so that
 * b[0] becomes 1. It then passes them to amag_ff, which runs the real FFT rctfft on each
 * zero-padded list and stores |A|/|B| for bins 0 to FFTLEN/2 in mgn. plotTolerance puts the
 * constraints into data set 1, and plotMagnitude turns mgn into data set 2. twiddle must fill wr
 * and wi before any transform, and the constructor does this; paint runs the whole sequence once
 * while i_init_flag is 1, and refreshImage runs it again on demand.
 */
package Jalberio.plot;

import Jalberio.ptplot.Plot;
import Jalberio.screen.JalberioScreen;

import java.awt.Graphics;

public class FfMagPlotGraph extends Plot {

    protected JalberioScreen callingScreen;
    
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
 
    /**
     * FFTLEN must equal 2 raised to LOG2FFTLEN, because rctfft bit-reverses indices and doubles
     * block sizes stage by stage up to N; changing one without the other breaks the transform.
     */
    int FFTLEN = 1024;
    int LOG2FFTLEN = 10;
    
    double da_ff_a[] = new double[FFTLEN];
    double da_ff_b[] = new double[FFTLEN];

    /**
     * twiddle fills only the first FFTLEN/2 entries, and that is all rctfft reads, since its
     * largest twiddle index (N4-1)*ee stays below N/4.
     */
    double wr[] = new double[FFTLEN];
    double wi[] = new double[FFTLEN];
    
    double af[] = new double[FFTLEN];
    double bf[] = new double[FFTLEN];
    
    /**
     * Holds |A|/|B| per FFT bin; only indices 0 to FFTLEN/2 are written, and plotMagnitude reads
     * exactly those 513.
     */
    double mgn[] = new double[FFTLEN];
    
    double d_k;
    
    int i_ff_a_len;
    int i_ff_b_len;
    int i_a_deg;
    int i_b_deg;
    int i;
    
    public FfMagPlotGraph(JalberioScreen jalberioScreen,int i_width, int i_height) {
    
        callingScreen=jalberioScreen;
        
        i_init_flag = 1;
        
        // One sample per FFT bin from 0 to FFTLEN/2 inclusive (513 for 1024), since the spectrum
        // of a real sequence above bin 512 is the conjugate mirror of the lower half.
        i_plotting_samples = (FFTLEN/2)+1;
        
        i_no_of_persistent_points = i_plotting_samples + 1;

        d_one_over_log10 = 1./Math.log(10.);

        // The x axis is normalised frequency up to 0.5, and the y axis runs from -100 to 10 dB;
        // because the start is 1e-6 below zero, sample 0 is plotted at x = -1e-6.
        d_min_x = -1.0000000000000002e-06;
        d_max_x =  0.5d;
        d_min_y = -100;
        d_max_y =  10;
        
        setXRange(d_min_x, d_max_x);
        setYRange(d_min_y, d_max_y);

        setGrid(true);
        setNumSets(15);

        setPointsPersistence(1,i_no_of_persistent_points);
        setPointsPersistence(2,i_no_of_persistent_points);
        
        show();
        
        // Must run before any rctfft call, since every transform reads wr and wi.
        twiddle(FFTLEN);

    }
    
    public void getFilterData(){

        // Clears values left from an earlier call, so entries beyond the new lengths act as zero
        // padding in the FFT.
        for(i=0;i< FFTLEN; i++)
        {
            da_ff_a[i]=0.0d;
            da_ff_b[i]=0.0d;
        }

        i_ff_a_len=callingScreen.getFfDbSize(callingScreen.fixedFilterADataBase); //number of elements in db of a(w)
                  
        // Longer lists are cut to FFTLEN with a console warning, since the arrays hold only FFTLEN
        // entries.
        if(i_ff_a_len>FFTLEN)
        {
          System.out.println("Number of entries for a > "+FFTLEN);
          i_ff_a_len=FFTLEN;
        }
        if(i_ff_a_len>0)
        {
          for(i=0;i< i_ff_a_len; i++)
          {
              da_ff_a[i]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterADataBase,i);
          }
        }
 
        i_ff_b_len=callingScreen.getFfDbSize(callingScreen.fixedFilterBDataBase); //number of elements in db of b(w)
                  
        if(i_ff_b_len>FFTLEN)
        {
          System.out.println("Number of entries for b > "+FFTLEN);
          i_ff_b_len=FFTLEN;
        }
        if(i_ff_b_len>0)
        {
          for(i=0;i< i_ff_b_len; i++)
          {
              da_ff_b[i]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterBDataBase,i);
          }
        }              
        
        // d_k rescales both lists so that b[0] becomes 1: for b = [2, 1], d_k is 0.5 and b becomes
        // [1, 0.5]. A b[0] within 1e-12 of zero gives d_k = 1e12 instead of a division, and an
        // empty b leaves both lists unscaled.
        if(i_ff_b_len>0)
          if (Math.abs(da_ff_b[0])>1.e-12)
            d_k=1/da_ff_b[0];
          else
            d_k=1.e12;
        else
          d_k = 1.;

        // A single coefficient is extended by a zero; because the arrays were cleared, the
        // spectrum is unchanged, and only the length and degree (1 instead of 0) differ.
        if(i_ff_a_len == 1)
        {
          i_ff_a_len = 2;
          da_ff_a[1] = 0.;
        }
        
        if(i_ff_b_len == 1)
        {
          i_ff_b_len = 2;
          da_ff_b[1] = 0.;
        }
        
        for (i=0; i<i_ff_a_len; i++)
            da_ff_a[i]*=d_k;

        for (i=0; i<i_ff_b_len; i++)
            da_ff_b[i]*=d_k;

        // An empty list gives degree 0 rather than -1.
        i_a_deg=i_ff_a_len-1;
        if(i_a_deg<0)
            i_a_deg=0;
            
        i_b_deg=i_ff_b_len-1;
        if(i_b_deg<0)
            i_b_deg=0;
            
        // amag_ff returns mgn itself, so this assignment keeps the same array.
        mgn = amag_ff(da_ff_a,da_ff_b,wr,wi,FFTLEN,LOG2FFTLEN);
    }

    /**
     * Upper and lower limits go to data set 1 as separate polylines, because each list's first
     * point is added unconnected and the lower curve does not join the end of the upper one. A
     * list with fewer than two records is skipped, since one point forms no line.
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
                d_omega = callingScreen.getMagDbOmega(callingScreen.magUpperConstraintsDataBase, i);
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
                d_omega = callingScreen.getMagDbOmega(callingScreen.magLowerConstraintsDataBase, i);
                d_limit=callingScreen.getMagDbLimit(callingScreen.magLowerConstraintsDataBase, i);
                addPoint(1, d_omega, d_limit, true);
            }
        }
    }
    
    public void plotMagnitude() {
        
        boolean first_point = true;
        
        // The step spreads 513 samples from d_min_x to d_max_x: (0.5 + 1e-6)/512 ≈ 0.000977. So
        // sample i sits near i/1024, the frequency of FFT bin i, and sample 512 lands on 0.5.
        double  d_x,dd_cur_points_step = (d_max_x-d_min_x)/(i_plotting_samples-1),
                d_curr_y;
                
        for (int i= 0; i< i_plotting_samples; i++) {                
            d_x = d_min_x + i*dd_cur_points_step;
            // 20*log10 is computed as a natural log times 1/ln 10; an mgn of 1 gives 0 dB and 0.01
            // gives -40 dB, and the 1e-12 offset in amag_ff keeps the log finite.
            d_curr_y = 20.d*Math.log(mgn[i])*d_one_over_log10; 
                          
            // Only the first sample starts unconnected, so all samples form one line.
            addPoint(2, d_x, d_curr_y, !first_point);
                
            first_point = false;
        }

    }    

        /**
         * Rebuilds the plot from the current database contents; drawPlot runs after the tolerances
         * are added but before the magnitude points are.
         */
        public void refreshImage() {
        
        init();

        getFilterData();
        
        plotTolerance();
        
        drawPlot(_graphics, true);

        plotMagnitude();
    }
    
    public void paint(Graphics g) {

        // The flag is cleared here, and only setInitFlag sets it again, so later paints redraw
        // without rereading or recomputing.
        if(i_init_flag == 1) {          // initialize 
            init();
            
            getFilterData();
            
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
     * Passing 1 makes the next paint reread the coefficients and constraints and recompute the
     * response.
     */
    public void setInitFlag(int i) {
        i_init_flag = i;

    }
    
    public void twiddle(int N){
        double inc;

        // wr[i] and wi[i] are the cosine and sine of 2*pi*i/N; for N = 1024, index 256 gives cos =
        // 0 and sin = 1.
        inc = pi2/N;
        for(int i=0; i<N/2; i++) {
          wr[i]=Math.cos(inc*i);
          wi[i]=Math.sin(inc*i);
        }
      }

    // in-place FFT of a real sequence of length N = 2^nexp
    public  double[] rctfft(double[] x, double[] wr, double[] wi, int N, int nexp){

        // As amag_ff reads the output, x[i] and x[N-i] are the two components of bin i for 0 < i <
        // N/2, while x[0] and x[N/2] hold bins 0 and N/2 alone.
        int N1,N2,N4,ee;
        int i1,i2,i3,i4;
        double xt;
        int i;
        int adr;
        double cc,ss,t1,t2;

        int j=0;
        // Bit-reversal permutation: j tracks the bit reverse of i, and swapping only when i<j
        // exchanges each pair once; for N = 8 this swaps 1 with 4 and 3 with 6. Index N-1 is its
        // own reverse, so the loop stops before it.
        N1=N-1;
        for(i=0; i<N1; i++){
            if(i<j) {xt=x[j]; x[j]=x[i]; x[i]=xt;}
            
            int k=N/2;
            for(; k<(j+1); k /= 2){j -= k;}
            j=j+k;
        }

        // First stage: a length-2 transform on each adjacent pair, giving their sum and
        // difference.
        for(i=0; i<N; i += 2){
          xt=x[i];
          x[i]=xt+x[i+1];
          x[i+1]=xt-x[i+1];
        }

        N2=1;
        // Each later stage doubles the block size N1, from 4 up to N; ee is the twiddle stride for
        // that size, for example 256 when N1 = 4 and N = 1024.
        for(int k=2; k<=nexp; k++){
          N4=N2;
          N2=2*N4;
          N1=2*N2;
          ee=N/N1;

          for(i=0; i<N; i += N1){
            xt=x[i];
            x[i]=xt+x[i+N2];
            x[i+N2]=xt-x[i+N2];
            x[i+N4+N2]=-x[i+N4+N2];
            adr=ee;      
            // For the smallest blocks (N4 = 1), this loop does nothing; otherwise it combines
            // index pairs placed symmetrically in the block, using the twiddle at adr = j*ee.
            for(j=1; j<=(N4-1); j++){
                i1=i+j;
                i2=i-j+N2;
                i3=i+j+N2;
                i4=i-j+N1;
                cc=wr[adr];
                ss=wi[adr];
                adr += ee;
                
                t1= x[i3]*cc + x[i4]*ss;
                t2= x[i3]*ss - x[i4]*cc;
                x[i4]=x[i2]-t2;
                x[i3]=-x[i2]-t2;
                x[i2]=x[i1]-t1;
                x[i1]= x[i1]+t1;
            }
          }
        }
        return x;
    } 
    
    /**
     * Copies all FFTLEN entries of a and b into af and bf, so the in-place transforms leave the
     * coefficient arrays intact. It then transforms both and writes |A|/|B| for bins 0 to N/2 into
     * mgn.
     */
    public  double[] amag_ff(double a[], double b[], double wr[],double wi[], int N, int log2N) {

        // Added to every squared magnitude, so no bin is zero: |A| never drops below 1e-6 (-120
        // dB), and the division by |B|^2 cannot hit zero.
        double d_small = 1.e-12;
       
        int i_local_s = N/2;
        int i;

        for(i=0;i< FFTLEN; i++)
        {
            af[i] = a[i];
            bf[i] = b[i];
        }
        
        af=(rctfft(af, wr,wi, N, log2N));
        bf=(rctfft(bf, wr,wi, N, log2N));
        
        // Branch order matters: when both lists are empty, this first branch runs and gives 1e-6
        // in every bin. With b empty, only |A| is used; with a empty, the result is 1/|B| of the
        // normalised b.
        if(i_ff_b_len == 0) // b == const
        {
          af[0] = af[0]*af[0] + d_small;
          
          mgn[0] = Math.sqrt(af[0]);

          for(i=1; i<i_local_s; i++)
          {
            af[i] = af[i]*af[i] + af[N-i]*af[N-i] + d_small;
            mgn[i] = Math.sqrt(af[i]);
          }

          af[i_local_s] = af[i_local_s]*af[i_local_s] + d_small;
          
          mgn[i_local_s] = Math.sqrt(af[i_local_s]);
        }
        else if(i_ff_a_len == 0) // a == const
        {
          bf[0] = bf[0]*bf[0] + d_small;
          
          mgn[0] = Math.sqrt(1/bf[0]);

          for(i=1; i<i_local_s; i++)
          {
            bf[i] = bf[i]*bf[i] + bf[N-i]*bf[N-i] + d_small;
            mgn[i] = Math.sqrt(1/bf[i]);
          }

          bf[i_local_s] = bf[i_local_s]*bf[i_local_s] + d_small;
          
          mgn[i_local_s] = Math.sqrt(1/bf[i_local_s]);
        }
        else
        {
          af[0] = af[0]*af[0] + d_small;
          bf[0] = bf[0]*bf[0] + d_small;
          
          mgn[0] = Math.sqrt(af[0]/bf[0]);

          for(i=1; i<i_local_s; i++)
          {
            af[i] = af[i]*af[i] + af[N-i]*af[N-i] + d_small;
            bf[i] = bf[i]*bf[i] + bf[N-i]*bf[N-i] + d_small;
            mgn[i] = Math.sqrt(af[i]/bf[i]);
          }

          af[i_local_s] = af[i_local_s]*af[i_local_s] + d_small;
          bf[i_local_s] = bf[i_local_s]*bf[i_local_s] + d_small;
          
          mgn[i_local_s] = Math.sqrt(af[i_local_s]/bf[i_local_s]);
        }
        return mgn;
    }
    
}
