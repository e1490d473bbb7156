/*
 * Sets up a differential-evolution filter-design problem: subclasses supply evaluation, bounds and
 * response methods, while the concrete methods copy settings from a JalberioScreen into
 * package-visible fields. The tolerance-scheme arrays filled by init_tolerance_scheme are read by
 * parseToleranceScheme, which sorts them into a filter type and stores its edges and levels in
 * data. getPolesAndZeros stores the degrees and D, which computePoleZeroPointers and initMisc then
 * use, so it must run first. computePoleZeroPointers lays the parameter vector out as consecutive
 * index slices, and each setup method overwrites callingScreen with the screen it is given.
 */
package Jalberio.problem;

import Jalberio.de.T_DEOptimizer;
import Jalberio.screen.JalberioScreen;

/**
 * Description: problem object<p>
 *
 *
 * Base class for coefficient and pole-zero optimization.
 * Subclasses adapt it to the various filter architectures.
 *
 * The shared methods found here are
 *
 *  init_tolerance_scheme()
 *  parseToleranceScheme()
 *  load_fixed_filter()
 *  getPolesAndZeros()
 *  computePoleZeroPointers()
 *
 *  initMisc()
 *
 */


public  abstract class DEProblem {

  public abstract boolean completed();
  public abstract  int getPhase();
  public abstract void setPhase(int newPhase);
  public abstract double[] boundsCheck(T_DEOptimizer optimizer, double[] originVector, double[] trialVector, int nParams);
  public abstract double[] evaluate(T_DEOptimizer optimizer,double[] param,int nParams);
  public abstract double amag(double[] c_arrayPtr,double f);
  public abstract double amag_ab(double[] a,double[] b,int a_len,int b_len,double f);
  public abstract double amag_ff(double f);
  public abstract double gdel_ab(double[] a,double[] b,int da,int db,double f);
  public abstract double gdel_ff(double f);
  public abstract double[] coeffi_a(double[] best,long quant,int struct_idx);
  public abstract double[] coeffi_b(double[] best,long quant,int struct_idx);
  public abstract int get_a_degree();
  public abstract int get_b_degree();
  public abstract double gdel(double[] c_arrayPtr,double f);
  public abstract  void setCoefficients(double[] double_array);

  /**
   * Receives the filter type, band edges, gain, ripple and attenuation from parseToleranceScheme
   * through its setters.
   */
  public Data data = new Data();
  public double mincost;


  /**
   * Sized to D by initMisc; setBest later replaces it with the caller's array.
   */
  double[] best;
  /**
   * Copy of D taken in initMisc and returned by getLength; setBest does not change it.
   */
  int dim;

  /**
   * Overwritten by every setup method that takes a screen, so it holds whichever screen was passed
   * last.
   */
  JalberioScreen callingScreen;


  /**
   * List of constants
   *
   */

  public final static int NAPTIME=10;
  double MINI = 1.0000000000000001e-16;
  double pi = Math.PI;
  double pi2 = 2.*pi;
  /**
   * Caps every fixed-size array here; larger counts from the screen are cut to this value with
   * only a console message.
   */
  int MAXLEN=100; // For amag/gdel schemes and fixed filter arrays

  /**
   * Tolerance scheme
   */

  double [] da_mag_upper_limit = new double[MAXLEN];
  double [] da_mag_lower_limit = new double[MAXLEN];

  /**
   * Each omega entry pairs by index with the limit entry of the same scheme, giving the (omega,
   * limit) points of a piecewise curve.
   */
  double [] da_mag_upper_omega = new double[MAXLEN];
  double [] da_mag_lower_omega = new double[MAXLEN];

  /**
   * Number of valid points; entries past it can still hold values from an earlier call.
   */
  int i_mag_upper_len, i_mag_lower_len;

  double [] da_gd_upper_limit = new double[MAXLEN];
  double [] da_gd_lower_limit = new double[MAXLEN];

  double [] da_gd_upper_omega = new double[MAXLEN];
  double [] da_gd_lower_omega = new double[MAXLEN];
  double    gd_offset;

  int i_gd_upper_len, i_gd_lower_len;


  /**
   * Fixed filter
   */

  double [] da_ff_a = new double[MAXLEN];
  double [] da_ff_b = new double[MAXLEN];


  /**
   * Set to 1e12 when |b[0]| is at most 1e-12, and to 1 when b is empty or the fixed filter is
   * bypassed.
   */
  double d_k; // Normalization factor 1/b[0]

  int i_ff_a_len, i_ff_b_len; // Actual lengths of a and b


  /**
   * After load_fixed_filter these equal length minus one, taken after single coefficients are
   * padded, so any non-empty array gives at least 1.
   */
  int i_a_deg=0, i_b_deg=0;  // Notice : may be different from i_ff_xx_len (irrelevant)


  /**
   *  Problem space
   */


  int D; // DIM (Number of parameters to optimize)
  int num_deg, denom_deg;  // Numerator and denominator degree for IIR filters
  int nzlin_pair, nzallp_pair;
  int no_zero_radii, no_zero_angles, no_pole_radii, no_pole_angles;
  int no_linzero_radii,  no_linzero_angles, no_allp_radii,  no_allp_angles;
  /**
   * Each start/stop pair is an inclusive index range into the parameter vector, set by
   * computePoleZeroPointers or, for the first four pairs, by setPZpointers.
   */
  int zr_start, zr_stop, za_start, za_stop, pr_start, pr_stop, pa_start, pa_stop;
  int zlr_start, zlr_stop, zla_start, zla_stop, zar_start, zar_stop, zaa_start, zaa_stop;
  long quant;
  double a0;

  /** Precomputed 1/ln(10) */
  double d_one_over_log10;

  String samplingMode;
  String samplingGranularity;

  int i_no_samples;
  /**
   * Refers to da_lin or da_rc after initMisc; i_no_samples is set with it to 10, 28 or 64.
   */
  double[] da_sampling;

  /**
   * Holds 64 values in [0,1]: the first ten run from 0 to 1 in steps of one ninth, and each later
   * group of nine fills the gaps. The first 10, 28 or 64 entries therefore each span the whole
   * range.
   */
  double[] da_lin = {0., 0.111111111111, 0.222222222222, 0.333333333333, 0.444444444444, 0.5555555555560001, 0.666666666667, 0.7777777777780001, 0.8888888888890001, 1., 0.015873015873, 0.126984126984, 0.23809523809500002, 0.349206349206, 0.46031746031700005, 0.571428571429, 0.6825396825400001, 0.793650793651, 0.9047619047620001, 0.031746031746, 0.14285714285700002, 0.253968253968, 0.365079365079, 0.47619047619000004, 0.587301587302, 0.698412698413, 0.809523809524, 0.9206349206350001, 0.047619047619, 0.15873015873000001, 0.269841269841, 0.380952380952, 0.49206349206300004, 0.603174603175, 0.7142857142860001, 0.8253968253970001, 0.9365079365080001, 0.0634920634921, 0.174603174603, 0.28571428571400004, 0.396825396825, 0.507936507937, 0.619047619048, 0.7301587301590001, 0.8412698412700002, 0.952380952381, 0.07936507936510001, 0.190476190476, 0.30158730158700003, 0.412698412698, 0.52380952381, 0.634920634921, 0.7460317460320001, 0.8571428571430001, 0.9682539682540001, 0.0952380952381, 0.206349206349, 0.31746031746000003, 0.428571428571, 0.5396825396830001, 0.6507936507940001, 0.7619047619050001, 0.8730158730159999, 0.9841269841270002};

/**
 * Uses the same layout of ten values followed by groups of nine, but its first ten values lie
 * closer together near 0 and 1 than near the middle.
 */
double[] da_rc =
   {0., 0.030153689607000003, 0.11697777844100002, 0.25, 0.4131759111670001, 0.5868240888330001, 0.75, 0.883022221559, 0.9698463103930001, 1., 0.0006215393905390002, 0.039261894064800004, 0.133474064085, 0.27189467132300005, 0.43782814767600003, 0.6112604669780001, 0.7712731319330001, 0.898566253611, 0.977786402893, 0.0024846123173000003, 0.0495155660488, 0.15088159095700002, 0.29435644843500003, 0.46263495320700004, 0.6354202340720001, 0.7918718361170001, 0.9131193871580001, 0.9845386431150001, 0.005584586887440001, 0.060889213314900006, 0.16915708120200001, 0.31732948781700004, 0.48753465413100006, 0.659243325126, 0.8117449009290001, 0.926645440816, 0.990086243924, 0.00991375607573, 0.0733545591839, 0.188255099071, 0.340756674874, 0.512465345869, 0.682670512183, 0.8308429187980001, 0.939110786685, 0.9944154131130001, 0.0154613568855, 0.08688061284200001, 0.20812816388300004, 0.364579765928, 0.5373650467930001, 0.7056435515650001, 0.8491184090430001, 0.950484433951, 0.997515387683, 0.022213597106900004, 0.101433746389, 0.228726868067, 0.38873953302200004, 0.562171852324, 0.7281053286770001, 0.8665259359150002, 0.9607381059350001, 0.9993784606090002};

  /**
   * Reset to 0 by initMisc; subclasses read and change it through getPhase and setPhase.
   */
  int phase;


/**
 * Fill the internal tolerance scheme from jalberio
 *
 */
 public void init_tolerance_scheme(JalberioScreen screen) {

  callingScreen = screen;

   // Upper amag scheme

  i_mag_upper_len = callingScreen.getMagDbSize(callingScreen.magUpperConstraintsDataBase);

  // Points past MAXLEN are dropped, so the curve is cut short rather than rejected.
  if(i_mag_upper_len>MAXLEN) {
     System.out.println("Number of entries for upper magnitude tolerance scheme > "+MAXLEN);
     i_mag_upper_len=MAXLEN;
  }
  // With 0 or 1 points the arrays keep their old contents, but the length is still stored, and
  // parseToleranceScheme treats any length below 2 as no scheme.
  if (i_mag_upper_len>1) {  // Tolerance scheme defined

    // Reads the first point before the loop, and the loop starts at 1, so every point from 0 to
    // length-1 is read exactly once.
    da_mag_upper_omega[0]=callingScreen.getMagDbOmega(callingScreen.magUpperConstraintsDataBase,0);
    da_mag_upper_limit[0]=callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,0);

    for(int i=1;i<i_mag_upper_len;i++) {
      da_mag_upper_omega[i]=callingScreen.getMagDbOmega(callingScreen.magUpperConstraintsDataBase,i);
      da_mag_upper_limit[i]=callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,i);
    }  //  for
  } // upper tol scheme


  // Lower amag scheme

  i_mag_lower_len = callingScreen.getMagDbSize(callingScreen.magLowerConstraintsDataBase);

  if(i_mag_lower_len>MAXLEN) {
     System.out.println("Number of entries for lower magnitude tolerance scheme > "+MAXLEN);
     i_mag_lower_len=MAXLEN;
  }
  if (i_mag_lower_len>1) {  // Tolerance scheme defined

    da_mag_lower_omega[0]=callingScreen.getMagDbOmega(callingScreen.magLowerConstraintsDataBase,0);
    da_mag_lower_limit[0]=callingScreen.getMagDbLimit(callingScreen.magLowerConstraintsDataBase,0);
    for(int i=1;i<i_mag_lower_len;i++) {
      da_mag_lower_omega[i]=callingScreen.getMagDbOmega(callingScreen.magLowerConstraintsDataBase,i);
      da_mag_lower_limit[i]=callingScreen.getMagDbLimit(callingScreen.magLowerConstraintsDataBase,i);
    }

  } // lower tol scheme


  /** gdel tol schemes : upper */

  i_gd_upper_len = callingScreen.getGdDbSize(callingScreen.gdUpperConstraintsDataBase);

  // The group-delay schemes use the same read, clip and more-than-one-point rule through the Gd
  // accessors.
  if(i_gd_upper_len>MAXLEN) {
     System.out.println("Number of entries for upper group delay tolerance scheme > "+MAXLEN);
     i_gd_upper_len=MAXLEN;
  }
  if (i_gd_upper_len>1) {  // Tolerance scheme defined

    da_gd_upper_omega[0]=callingScreen.getGdDbOmega(callingScreen.gdUpperConstraintsDataBase,0);
    da_gd_upper_limit[0]=callingScreen.getGdDbLimit(callingScreen.gdUpperConstraintsDataBase,0);
    for(int i=1;i<i_gd_upper_len;i++) {
      da_gd_upper_omega[i]=callingScreen.getGdDbOmega(callingScreen.gdUpperConstraintsDataBase,i);
      da_gd_upper_limit[i]=callingScreen.getGdDbLimit(callingScreen.gdUpperConstraintsDataBase,i);
    }

  } // upper gdel tol scheme


  // Lower gdel tol scheme

  i_gd_lower_len = callingScreen.getGdDbSize(callingScreen.gdLowerConstraintsDataBase);

  if(i_gd_lower_len>MAXLEN) {
     System.out.println("Number of entries for lower group delay tolerance scheme > "+MAXLEN);
     i_gd_lower_len=MAXLEN;
  }
  if (i_gd_lower_len>1) {  // Tolerance scheme defined

    da_gd_lower_omega[0]=callingScreen.getGdDbOmega(callingScreen.gdLowerConstraintsDataBase,0);
    da_gd_lower_limit[0]=callingScreen.getGdDbLimit(callingScreen.gdLowerConstraintsDataBase,0);
    for(int i=1;i<i_gd_lower_len;i++) {
      da_gd_lower_omega[i]=callingScreen.getGdDbOmega(callingScreen.gdLowerConstraintsDataBase,i);
      da_gd_lower_limit[i]=callingScreen.getGdDbLimit(callingScreen.gdLowerConstraintsDataBase,i);
    }

  } // lower gdel tol scheme

} // Init tolerance schemes




/**
 * Description of the used tolerance scheme to fill "f_lower", "f_upper" and "delta".
  * Also parse it to check that it is compatible with the problem (ie: compute its "filtertype").
  * Call this method **after** each time the scheme changes.
  *  returns the parsed filtertype or 0 if the filter is empty.
  */
  public int parseToleranceScheme(JalberioScreen screen) {

    // Slots hold the corner points found by walking flat runs: 0 is the first point, 1 ends the
    // first flat run, 2 starts the next level, 3 ends the second flat run and 4 follows the second
    // change.
    double [] mag_upper=new double[5],mag_lower=new double[5];
    double [] omg_upper=new double[5],omg_lower=new double[5];
    double eps = 1e-9;
    double g=0., f_lower=0., f_upper=0.,delta=0.,stop_attn=0.,pass_ripple=0.;
    int filtertype;
    // Each type starts as a candidate (1) and is cleared by the tests below; 410 packs the
    // survivors into bits.
    int i_lp=1,i_hp=1,i_bp=1,i_bs=1; // 4 booleans = filter types


   // The markers -1000 for magnitude and -1 for omega show that a slot was never filled; the
   // omg_lower != -1 tests below depend on them.
   for(int j=0; j<5; j++) {
      mag_upper[j]=-1000.;
      omg_upper[j]=-1.;
      mag_lower[j]=-1000.;
      omg_lower[j]=-1.;
    } // For j

    // Both schemes need at least two points; otherwise the type is 0 and data receives all zeros.
    if(i_mag_upper_len>1 && i_mag_lower_len>1) { // Filter was designed

      int j=0;
      mag_upper[0]=da_mag_upper_limit[j];
      omg_upper[0]=da_mag_upper_omega[j];
      ++j;

      while(Math.abs(da_mag_upper_limit[j]-mag_upper[0])<eps && j<i_mag_upper_len-1) ++j;

      // After the walk, j is the first point whose level differs from the first point by at least
      // eps, or the last point, so j-1 closes the first flat run.
      mag_upper[1]=da_mag_upper_limit[j-1];
      omg_upper[1]=da_mag_upper_omega[j-1];
      mag_upper[2]=da_mag_upper_limit[j];
      omg_upper[2]=da_mag_upper_omega[j];

      // If mag_upper[2]>mag_upper[0] LP=BS=0, else if == LP=HP=BP=BS=0, else HP=BP=0
      if(mag_upper[2]>mag_upper[0]) {
        i_lp=0;
        i_bs=0;
      }
      else if(mag_upper[2]==mag_upper[0]) {i_lp=0; i_hp=0; i_bp=0; i_bs=0;}
      else {i_hp=0; i_bp=0;}

      // The second walk starts one past the first level change and compares against mag_upper[2].
      ++j;

      while(Math.abs(da_mag_upper_limit[j]-mag_upper[2])<eps && j<i_mag_upper_len-1) ++j;
      // Example: upper points (0,0),(0.2,0),(0.3,-40),(0.5,-40). The first walk stops at j=2, and
      // the drop in level clears HP and BP. The second walk stops at j=3 with mag_upper[4]=-40,
      // equal to mag_upper[2], which clears BS and leaves LP.
      mag_upper[3]=da_mag_upper_limit[j-1];
      omg_upper[3]=da_mag_upper_omega[j-1];
      mag_upper[4]=da_mag_upper_limit[j];
      omg_upper[4]=da_mag_upper_omega[j];

      // Narrow down the remaining candidates with the second transition
      if(mag_upper[4]>mag_upper[2]) {if(i_hp==1&&i_bp==1) {i_hp=0;i_bp=0;} if(i_lp==1&&i_bs==1) i_lp=0;}
      else if(mag_upper[4]==mag_upper[2]) {if(i_hp==1&&i_bp==1) i_bp=0; if(i_lp==1&&i_bs==1) i_bs=0;}
      else {if(i_lp==1&&i_bs==1) {i_lp=0;i_bs=0;} if(i_hp==1&&i_bp==1) i_hp=0;}

      // Check if lower tolerance scheme is compatible

     // LP first
     // A lower tolerance scheme describing a LP can be just y=value

     if(i_lp==1) {

       // When the lower scheme has exactly two points the loop cannot advance from j=1, so its
       // second point supplies the passband edge.
       j=0;
       mag_lower[0]=da_mag_lower_limit[j];
       omg_lower[0]=da_mag_lower_omega[j];
       ++j;
       while(Math.abs(da_mag_lower_limit[j]-mag_lower[0])<eps && j<i_mag_lower_len-1 && i_mag_lower_len==2) ++j;

       mag_lower[0]=da_mag_lower_limit[j];
       omg_lower[0]=da_mag_lower_omega[j];

       // Accepts LP if the passband edge lies before the stopband start and the lower level is
       // below the upper passband level. Example: with lower points (0,-1),(0.2,-1) and the upper
       // points above, this gives f_upper 0.2, delta 0.1, stop_attn 40 and pass_ripple 1.
       if(omg_lower[0]!=-1. && omg_lower[0]<omg_upper[2] && mag_lower[0]<mag_upper[0]) {

         g=mag_upper[0];
         f_lower=0.;
         f_upper=omg_lower[0];
         delta=omg_upper[2]-omg_lower[0];
         stop_attn=mag_upper[0]-mag_upper[2];
         pass_ripple=mag_upper[0]-mag_lower[0];

       } else {
          i_lp=0;
       } // LP conditions
     } // if(i_lp==1)


    // HP next

    if(i_hp==1) {

        // HP needs exactly two lower points whose start lies after the end of the first upper flat
        // run; the passband then runs from that start to 0.5.
        j=0;
        mag_lower[0]=da_mag_lower_limit[j];
        omg_lower[0]=da_mag_lower_omega[j];
        ++j;
        while(Math.abs(da_mag_lower_limit[j]-mag_lower[0])<eps && j<i_mag_lower_len-1) ++j;
        mag_lower[1]=da_mag_lower_limit[j];
        omg_lower[1]=da_mag_lower_omega[j];

        if(omg_lower[0]!=-1. && omg_lower[0]>omg_upper[1] && mag_lower[0]<mag_upper[2] && i_mag_lower_len==2 ) {

          g=mag_upper[2];
          f_lower=omg_lower[0];
          f_upper=.5;
          delta=omg_lower[0]-omg_upper[1];
          stop_attn=mag_upper[2]-mag_upper[0];
          pass_ripple=mag_upper[2]-mag_lower[0];

        }
        else {
          i_hp=0;
        } // else
      } // i_hp == 1

      // BP next

      if(i_bp==1) {

        // Start with the lower left point, and then walk along the flat curve

        j=0;
        // BP takes the lower flat run [omg_lower[0], omg_lower[1]] as the passband; it must fit
        // between omg_upper[1] and omg_upper[4], and delta becomes the narrower of the two
        // transitions.
        mag_lower[0]=da_mag_lower_limit[j];
        omg_lower[0]=da_mag_lower_omega[j];
        ++j;
        while(Math.abs(da_mag_lower_limit[j]-mag_lower[0])<eps && j<i_mag_lower_len-1) ++j;
        mag_lower[1]=da_mag_lower_limit[j];
        omg_lower[1]=da_mag_lower_omega[j];

        if(omg_lower[0]!=-1. && omg_lower[0]>omg_upper[1] && omg_lower[1]<omg_upper[4] && mag_lower[0]<mag_upper[2] && i_mag_lower_len==2 ) {

          g=mag_upper[2];
          f_lower=omg_lower[0];
          f_upper=omg_lower[1];
          delta=omg_lower[0]-omg_upper[1];
          if((omg_upper[4]-omg_lower[1])<delta) delta=omg_upper[4]-omg_lower[1];
          stop_attn=mag_upper[2]-mag_upper[0];
          pass_ripple=mag_upper[2]-mag_lower[0];
        }
        else {
          i_bp=0;
        } // else
      } // I BP

      // BS next

      if(i_bs==1) {

        // BS walks the lower scheme for two level changes, as for the upper one; its passband
        // edges are the end of the first lower flat run and the point after the second change.
        j=0;
        mag_lower[0]=da_mag_lower_limit[j];
        omg_lower[0]=da_mag_lower_omega[j];
        ++j;
        while(Math.abs(da_mag_lower_limit[j]-mag_lower[0])<eps && j<i_mag_lower_len-1) ++j;
        mag_lower[1]=da_mag_lower_limit[j-1];
        omg_lower[1]=da_mag_lower_omega[j-1];
        mag_lower[2]=da_mag_lower_limit[j];
        omg_lower[2]=da_mag_lower_omega[j];
        ++j;
        while(da_mag_lower_limit[j]==mag_lower[2] && j<i_mag_lower_len-1) ++j;
        mag_lower[3]=da_mag_lower_limit[j-1];
        omg_lower[3]=da_mag_lower_omega[j-1];
        mag_lower[4]=da_mag_lower_limit[j];
        omg_lower[4]=da_mag_lower_omega[j];

        // Requires the first lower passband to end before the upper drop and the second to start
        // after the upper rise; delta again takes the narrower transition.
        if(omg_lower[1]!=-1. && omg_lower[1]<omg_upper[2] && omg_lower[4]>omg_upper[3] && mag_lower[0]<mag_upper[0] ) {

          g=mag_upper[0];
          f_lower=omg_lower[1];
          f_upper=omg_lower[4];
          delta=omg_upper[2]-omg_lower[1];
          if((omg_lower[4]-omg_upper[3])<delta) delta=omg_lower[4]-omg_upper[3];
          stop_attn=mag_upper[0]-mag_upper[2];
          pass_ripple=mag_upper[0]-mag_lower[0];

        }
        else {
          i_bs=0;
        } //  else
      } // if i_bs == 1

      // Bits are LP 1, HP 2, BP 4 and BS 8. Working through all three outcomes of each transition
      // test shows at most one flag survives, so the result is 0, 1, 2, 4 or 8.
      filtertype=i_lp+2*i_hp+4*i_bp+8*i_bs;

     } // if lengths of both TOLERANCE SCHEMES OK

      else filtertype=0; // EMPTY FILTER

      // SET data member
      data.set_f_lower(f_lower);
      // These values stay 0 unless a type was accepted, so a rejected scheme also clears data's
      // earlier edges, gain and levels.
      data.set_f_upper(f_upper);
      data.set_delta(delta);
      data.set_gain(g);
      data.set_pass_ripple(pass_ripple);
      data.set_stop_attn(stop_attn);
      data.set_filtertype(filtertype);


    return filtertype;
 } // ParseToleranceScheme





  /**
   Fixedfilter is nor empty, load a+b
   Both are normalized by 1/b[0]
   */

   public void load_fixed_filter(JalberioScreen screen, int bypassFixedFilter) {

    callingScreen = screen;

    // Any non-zero bypass value skips loading and leaves zero lengths and degrees with d_k 1.
    if(bypassFixedFilter==0) {

       /* Retrieve the a array */

       i_ff_a_len = callingScreen.getFfDbSize(callingScreen.fixedFilterADataBase);

       if(i_ff_a_len>MAXLEN) {
         System.out.println("Number of entries for a > "+MAXLEN);
         i_ff_a_len=MAXLEN;
      }
      // A size of 0 leaves the old coefficients in place, but the length of 0 hides them.
      if (i_ff_a_len>0) {
          for(int i=0;i<i_ff_a_len;i++) da_ff_a[i]= callingScreen.getFfDbCoeffi(callingScreen.fixedFilterADataBase,i);
      }


      // B array next

      i_ff_b_len = callingScreen.getFfDbSize(callingScreen.fixedFilterBDataBase);
      if(i_ff_b_len>MAXLEN) {
        System.out.println("Number of entries for b > "+MAXLEN);
        i_ff_b_len=MAXLEN;
      }
      if (i_ff_b_len>0) {
          for(int i=0;i<i_ff_b_len;i++) da_ff_b[i]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterBDataBase,i);
       }


      /** Normalize everything accordingly */

      if(i_ff_b_len>0) {
        // Near-zero b[0] gives a factor of 1e12 instead of dividing by zero.
        if(Math.abs(da_ff_b[0])>1e-12) d_k = 1./da_ff_b[0];
        else d_k=1.e12;
      } else d_k=1.;

      /** Pad single coefficients to length 2 */

        if(i_ff_a_len==1) {
          // Padding with a zero makes the degree 1 rather than 0. Example: a={3}, b={2} gives d_k
          // 0.5, a={1.5,0}, b={1,0} and both degrees 1.
          i_ff_a_len=2;
          da_ff_a[1]=0.;
        }

        if(i_ff_b_len == 1) {
          i_ff_b_len=2;
          da_ff_b[1]=0.;
        }

      /* Normalize both a[]  and b[] */

      for(int i=0;i<i_ff_a_len;i++) da_ff_a[i]*=d_k;
      // Scaling by 1/b[0] turns b[0] into 1 unless the 1e12 clamp was used.
      for(int i=0;i<i_ff_b_len;i++) da_ff_b[i]*=d_k;

      /* set degrees */

      i_a_deg = i_ff_a_len-1;
      // The clamp only matters when a length is 0.
      if(i_a_deg<0) i_a_deg=0;
      i_b_deg = i_ff_b_len-1;
      if(i_b_deg<0) i_b_deg=0;

     } // End fixed filter
     else {
        d_k=1.;
        i_a_deg = i_b_deg= 0;
        i_ff_a_len =  i_ff_b_len = i_a_deg = i_b_deg = 0;
     }
   } // Load fix

 /**
  *
  Upload poles and zeros
  */

 public void getPolesAndZeros(JalberioScreen screen) {

   callingScreen = screen;

   // Only the degrees are stored here; computePoleZeroPointers derives the counts and ranges from
   // them and must follow.
   num_deg = callingScreen.getNumDeg(); // Degree of A
   denom_deg = callingScreen.getDenomDeg(); //Degree of B
   nzlin_pair = callingScreen.getNZLinPair();
   nzallp_pair = callingScreen.getNZPAllpPair();
   // D later sets the length of best in initMisc.
   D = callingScreen.getDimension();

 }


 /**
  * Returns 28 ints in a fixed order: the four degree and pair values, the eight counts, then the
  * sixteen start/stop values. setPZpointers expects a different layout that begins with zr_start.
  */
 public int[] getPZparameters() {

    return new int[] {
     num_deg,
     denom_deg,
     nzlin_pair,
     nzallp_pair,
     no_zero_radii,
     no_zero_angles,
     no_pole_radii,
     no_pole_angles,
     no_linzero_radii,
     no_linzero_angles,
     no_allp_radii,
     no_allp_angles,
     zr_start,
     zr_stop,
     za_start,
     za_stop,
     pr_start,
     pr_stop,
     pa_start,
     pa_stop,
     zlr_start,
     zlr_stop,
     zla_start,
     zla_stop,
     zar_start,
     zar_stop,
     zaa_start,
     zaa_stop

    };
 }





 /**
   * Set the zero and pole pointer ranges and derive the counts from them
   */

 public void setPZpointers(int parameters[]) {

  // Reads only parameters[0..7], the four pole and zero ranges; the linphase and allpass ranges
  // are left as they were.
  zr_start         =parameters[0];
  zr_stop          =parameters[1];
  za_start         =parameters[2];
  za_stop          =parameters[3];
  pr_start         =parameters[4];
  pr_stop          =parameters[5];
  pa_start         =parameters[6];
  pa_stop          =parameters[7];
  // Counts come from inclusive ranges, so start 1 and stop 3 give 3.
  no_zero_radii    =zr_stop-zr_start+1;
  no_zero_angles   =za_stop-za_start+1;
  no_pole_radii    =pr_stop-pr_start+1;
  no_pole_angles   =pa_stop-pa_start+1;
 }


 public void computePoleZeroPointers(JalberioScreen screen) {

   callingScreen = screen;

   /* compute number of radii and angles for
      zeros and poles */

   no_zero_radii    = (num_deg/2)  + (num_deg%2);
   no_zero_angles   = num_deg/2;
   no_pole_radii    = (denom_deg/2) + (denom_deg%2);
   no_pole_angles   = denom_deg/2;

   /* compute number of radii and angles for
      linphase zeros */

   no_linzero_radii   = (nzlin_pair/2)  + (nzlin_pair%2);
   no_linzero_angles  = nzlin_pair/2;

   /* compute number of radii and angles for
      allpass zeros */

   no_allp_radii   = (nzallp_pair/2)  + (nzallp_pair%2);
   no_allp_angles  = nzallp_pair/2;


   /* compute pointer range for zero radii */

   if (no_zero_radii > 0) {
     // The first slice starts at 1, so index 0 belongs to no slice.
     zr_start = 1;
     zr_stop  = zr_start + no_zero_radii - 1;
   }
   else {
     zr_start = 0;
    zr_stop  = 0;
   }


   /* compute pointer range for zero angles */

   if (no_zero_angles > 0) {
     // Each slice starts right after the previous stop; an empty slice sets start and stop to the
     // previous stop so the next slice still lines up. Example: num_deg 4 and denom_deg 3 with no
     // linphase or allpass zeros give zr 1..2, za 3..4, pr 5..6, pa 7..7, and every later range
     // 7..7.
     za_start = zr_stop + 1;
     za_stop  = za_start + no_zero_angles - 1;
   }
   else {
     za_start = zr_stop;
     za_stop  = zr_stop;
   }

   /* compute pointer range for pole radii */

   if (no_pole_radii > 0) {
     pr_start = za_stop + 1;
     pr_stop  = pr_start + no_pole_radii - 1;
   }
   else {
     pr_start = za_stop;
     pr_stop  = za_stop;
   }


   /* compute pointer range for pole angles */

   if (no_pole_angles > 0) {
     pa_start = pr_stop + 1;
     pa_stop  = pa_start + no_pole_angles - 1;
   }
   else {
     pa_start = pr_stop;
     pa_stop  = pr_stop;
   }


   /* compute pointer range for linphase zero radii */

   if (no_linzero_radii > 0) {
     zlr_start = pa_stop + 1;
     zlr_stop  = zlr_start + no_linzero_radii - 1;
   }
   else {
     zlr_start = pa_stop;
     zlr_stop  = pa_stop;
   }


   /* compute pointer range for linphase zero angles */

   if (no_linzero_angles > 0) {
     zla_start = zlr_stop + 1;
     zla_stop  = zla_start + no_linzero_angles - 1;
   }
   else {
     zla_start = zlr_stop;
     zla_stop  = zlr_stop;
   }


   /* compute pointer range for allpass zero radii */

   if (no_allp_radii > 0) {
     zar_start = zla_stop + 1;
     zar_stop  = zar_start + no_allp_radii - 1;
   }
   else {
     zar_start = zla_stop;
     zar_stop  = zla_stop;
   }


   /* compute pointer range for allpass zero angles */

   if (no_allp_angles > 0) {
     zaa_start = zar_stop + 1;
     zaa_stop  = zaa_start + no_allp_angles - 1;
   }
   else {
     zaa_start = zar_stop;
     zaa_stop  = zar_stop;
   }


  }


  /**
   * Initialize arrays, constants and sampling settings
   */

  public void initMisc(JalberioScreen screen) {

    callingScreen = screen;

    // D must be set by getPolesAndZeros first, or best has length 0.
    best = new double[dim = D];
    d_one_over_log10 = 1./Math.log(10);
    a0 = callingScreen.getA0();

    // Replaced right away by the line below; da_sampling then refers to the table itself, so
    // writes through it change da_lin or da_rc.
    da_sampling = new double[28];

    samplingMode = callingScreen.getSamplingMode();
    // Any mode other than "linear" selects da_rc; a null mode throws NullPointerException.
    if(samplingMode.equals("linear")) da_sampling = da_lin;
    else da_sampling = da_rc;


    samplingGranularity = callingScreen.getSamplingGranularity();
    // Any granularity other than "coarse" or "medium" gives 64, the full table length.
    if(samplingGranularity.equals("coarse")) i_no_samples=10;
    else if(samplingGranularity.equals("medium")) i_no_samples=28;
    else i_no_samples=64;


    quant =  callingScreen.getQuant();

    phase = 0;

  }




 public void setBest(double best1[]) {

   // Keeps the caller's array itself, so later changes by the caller show up in best; dim is not
   // updated.
   best=best1;

 }


  /**
   * Returns the size set in initMisc, even after setBest has installed an array of another length.
   */
  public final int getLength() { return dim; }

  public final double getOffset() { return gd_offset; }


  public final int get_pr_start() { return pr_start; }
  public final int get_pr_stop() { return pr_stop; }
  public final int get_pa_start() { return pa_start; }
  public final int get_pa_stop()
  {
  return pa_stop; }
  public final int get_zr_start() { return zr_start; }
  public final int get_zr_stop() { return zr_stop; }
  public final int get_zar_start() { return zar_start; }
  public final int get_zar_stop() { return zar_stop; }



}
