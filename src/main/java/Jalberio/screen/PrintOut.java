/*
 * Writes an optimizer's final filter design to a text file as MATLAB-style assignments, along with
 * the filter's factored and expanded coefficient forms. printResult first copies the pole/zero
 * layout from the calling screen into the index fields through setPZparameters. It then reads the
 * best parameter vector, where slot 0 is the gain and each group of radii or angles fills the
 * inclusive range between its start and stop fields. From that vector it prints the raw
 * parameters, the first and second order sections through coeffi_a_print and coeffi_b_print, the
 * expanded direct form coefficients computed by the screen, and any fixed filter coefficients. The
 * index fields are shared state, so setPZparameters must run before any section or coefficient
 * routine reads them; convolve and safe_invert are arithmetic helpers, and coeffi_lin expands
 * linear-phase zeros into coefA.
 */
package Jalberio.screen;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class PrintOut {

  /**
   * Source of every input here: the pole/zero layout, the best parameter vector, quantization,
   * structure id, results file name and the fixed filter databases.
   */
  JalberioScreen callingScreen;

  // static settings
  static final int MAX = 240*2;
  /**
   * Coefficient count of one section: sections are at most second order, so three entries, and
   * first order sections use only the first two.
   */
  static final int SLEN = 3;
  static final double pi = Math.PI;
  /**
   * Parameter angles are stored as fractions of a full turn and multiplied by pi2 to give radians,
   * so a stored 0.25 means pi/2.
   */
  static final double pi2 = 2.0*Math.PI;
  // dynamic settings
  double coefA[] = new double[MAX];
  /**
   * Expanded denominator, printed as b(n); like coefA it is sized MAX here but replaced by
   * whatever array the screen's coeffi_b returns.
   */
  double coefB[] = new double[MAX];
  /**
   * Degrees and pair counts of the factor groups; printResult sums them to decide how many direct
   * form coefficients to print.
   */
  int num_deg = 0;
  int denom_deg = 0;
  int nzlin_pair = 0;
  int nzallp_pair = 0;
  /**
   * Radius and angle counts per group; a group with more radii than angles carries a lone real
   * root at its last radius index.
   */
  int no_zero_radii = 0;
  int no_zero_angles = 0;
  int no_pole_radii = 0;
  int no_pole_angles = 0;
  int no_linzero_radii = 0;
  int no_linzero_angles = 0;
  int no_allp_radii = 0;
  int no_allp_angles = 0;
  /**
   * Inclusive start/stop indices into the best vector for each group; slot 0 holds the gain, so
   * printResult treats a group whose start is 0 as absent.
   */
  int zr_start = 0;
  int zr_stop = 0;
  int za_start = 0;
  int za_stop = 0;
  int pr_start = 0;
  int pr_stop = 0;
  int pa_start = 0;
  int pa_stop = 0;
  int zlr_start = 0;
  int zlr_stop = 0;
  int zla_start = 0;
  int zla_stop = 0;
  int zar_start = 0;
  int zar_stop = 0;
  int zaa_start = 0;
  int zaa_stop = 0;

  /**
   * Capacity of the fixed filter buffers; a database larger than this is reported on the console
   * and not written to the file.
   */
  int MAXLEN = MAX;
  /**
   * Buffers for the fixed filter numerator and denominator coefficients read from the screen's
   * databases.
   */
  double da_ff_a[] = new double[MAXLEN];
  double da_ff_b[] = new double[MAXLEN];
  double d_k;
  int i_ff_a_len,i_ff_b_len,i_a_deg,i_b_deg;

/**************************************************************/
  public PrintOut( JalberioScreen jalberioScreen){
    callingScreen = jalberioScreen;
  }

/**************************************************************/
  public void setPZparameters( int inputParam[] ){
    // Copies the layout in a fixed order: entries 0 to 11 are degrees and counts, and 12 to 27 are
    // the start/stop pairs of zero radii, zero angles, pole radii, pole angles, linear-phase radii
    // and angles, and allpass radii and angles. The array must hold at least 28 entries, or an
    // ArrayIndexOutOfBoundsException is thrown.
    num_deg             = inputParam[ 0];
    denom_deg           = inputParam[ 1];
    nzlin_pair          = inputParam[ 2];
    nzallp_pair         = inputParam[ 3];
    no_zero_radii       = inputParam[ 4];
    no_zero_angles      = inputParam[ 5];
    no_pole_radii       = inputParam[ 6];
    no_pole_angles      = inputParam[ 7];
    no_linzero_radii    = inputParam[ 8];
    no_linzero_angles   = inputParam[ 9];
    no_allp_radii       = inputParam[10];
    no_allp_angles      = inputParam[11];
    zr_start            = inputParam[12];
    zr_stop             = inputParam[13];
    za_start            = inputParam[14];
    za_stop             = inputParam[15];
    pr_start            = inputParam[16];
    pr_stop             = inputParam[17];
    pa_start            = inputParam[18];
    pa_stop             = inputParam[19];
    zlr_start           = inputParam[20];
    zlr_stop            = inputParam[21];
    zla_start           = inputParam[22];
    zla_stop            = inputParam[23];
    zar_start           = inputParam[24];
    zar_stop            = inputParam[25];
    zaa_start           = inputParam[26];
    zaa_stop            = inputParam[27];
  }

/**************************************************************/
  public void printResult(){

    // best is reassigned from getBest before use; best_minphase and best_linphase are filled slot
    // by slot from it.
    double[] best = new double[2*120];
    double[] best_minphase = new double[2*120];
    // best_linphase uses doubled indexing, with parameter i landing in slots 2*i-1 and 2*i, so it
    // needs twice the capacity.
    double[] best_linphase = new double[2*240];
    // Set when any parameter group is written; if none is, the file ends after the optimization
    // summary.
    boolean printed = false;

    FileOutputStream out;
    PrintStream printout;
    String resultsFileName;

    // The index fields must be refreshed first, because every group check, section printer and
    // coefficient count below reads them.
    setPZparameters(callingScreen.getPZparameters());

    try {
      resultsFileName=callingScreen.getResultsFileName();
      // FileOutputStream creates or truncates the results file; if it cannot be opened, control
      // goes to the catch below and nothing is written.
      out = new FileOutputStream(resultsFileName);
      // Without autoflush, output stays buffered until close flushes it.
      printout = new PrintStream( out, false);

      callingScreen.getDimension();
      best = callingScreen.getBest();
      // Expanded numerator and denominator from the unmodified vector; both are computed again
      // after pole radii are folded inside the unit circle.
      coefA=callingScreen.coeffi_a( best, callingScreen.getQuant(), callingScreen.getStructId() );
      coefB=callingScreen.coeffi_b( best, callingScreen.getQuant(), callingScreen.getStructId() );

      // Each line gets an extra carriage return before println's own line separator, and the
      // percent signs make header lines MATLAB comments.
      printout.println( "%======Optimization characteristics===================" );
      printout.println( "Number of function evaluations = "
                         + callingScreen.getEvaluation()+'\r' );
      printout.println( "Best cost function value       = "
                         + callingScreen.getMinimum() + '\r' );
      // In the demo build only the evaluation count and best cost are written before the file is
      // closed.
      if ( !(callingScreen.CompileDemoVersion()) ){
        printout.println( "%======Parameters for unquantized coefficients========" );
        printout.println( "a0 = "+ best[0] +'\r');
        // Slot 0 is the gain a0, so it is copied into the minimum-phase vector unchanged.
        best_minphase[0] = best[0];
        best_linphase[0] = best[0]*best[0];
        // A group is printed only when it has entries and a positive start index; indices are
        // printed relative to the start, so zr(0) is best[zr_start].
        if( no_zero_radii > 0 && zr_start > 0 ){
          printout.println("%----------Zero radii-------------\r");
          for (int i=zr_start; i<=zr_stop; i++){
            printout.println( "zr(" + (i-zr_start)+ ")=" + best[i] + '\r');
              // A radius above 1 is replaced by its reciprocal in best_minphase, which reflects
              // the zero inside the unit circle while best keeps the original; r = 2 gives 0.5.
              if ( best[i] > 1.0)
                best_minphase[i] = 1.0 / best[i];
            else
               best_minphase[i] = best[i];
              // Each radius fills two slots: the inside radius at 2*i-1 and its reciprocal at 2*i,
              // so r = 0.5 stores 0.5 and 2.0.
              best_linphase[2*i-1] =  best_minphase[i];
              best_linphase[2*i] =  1.0 / best_minphase[i];
            // With more radii than angles, the last radius is a lone real zero and scales the gain
            // once; every other radius scales it by r squared. The gain starts from a0 squared, as
            // the product with the reciprocal zeros has the squared magnitude. Example: a0 = 2 with
            // radii 0.5 and 0.4, the last being real, gives 4 * 0.25 * 0.4 = 0.4.
            if ( no_zero_radii > no_zero_angles)
                 if ( i != zr_stop ) {
                    best_linphase[0] *= best_minphase[i]*best_minphase[i];
                  } else {
                     best_linphase[0] *= best_minphase[i];
                  }
            else
                best_linphase[0] *= best_minphase[i]*best_minphase[i];
          }
          printed = true;
        }
        if( no_zero_angles > 0 && za_start > 0){
          printout.println("%----------Zero angles------------\r");
          for (int i=za_start; i<=za_stop; i++){
            // Angles are printed in radians, so a stored 0.125 prints as about 0.785.
            printout.println( "za(" + (i-za_start)+ ")=" + best[i]*pi2 + '\r');
              best_minphase[i] = best[i];
              // The angle is written to both slots, so the radius slot and its reciprocal slot
              // read the same angle at the same offset.
              best_linphase[2*i-1] =  best_minphase[i];
              best_linphase[2*i]   =  best_minphase[i];
          }
          printed = true;
        }
        if( no_linzero_radii > 0 && zlr_start > 0){
          printout.println("%-----Linear phase Zero radii-----\r");
          for (int i=zlr_start; i<=zlr_stop; i++){
            printout.println( "zlr(" + (i-zlr_start)+ ")=" + best[i] + '\r');
          }
          printed = true;
        }
        if( no_linzero_angles > 0 && zla_start > 0){
          printout.println("%---Linear phase Zero angles------\r");
          for (int i=zla_start; i<=zla_stop; i++){
            printout.println( "zla(" + (i-zla_start)+ ")=" + best[i]*pi2 + '\r');
          }
          printed = true;
        }
        if( no_pole_radii > 0 && pr_start > 0 ){
          printout.println("%----------Pole radii-------------\r");
          for (int i=pr_start; i<=pr_stop; i++){
            // Unlike zero radii, pole radii above 1 are folded inside the unit circle in best
            // itself, so the printed value, the sections and the direct form coefficients computed
            // later all use it; 1.25 becomes 0.8.
            if ( best[i] > 1.0)
               best[i] = 1.0 / best[i];
             best_minphase[i] = best[i];
            printout.println( "pr(" + (i-pr_start)+ ")=" + best[i] + '\r');
          }
          printed = true;
        }
        if( no_pole_angles > 0 && pa_start > 0){
          printout.println("%----------Pole angles------------\r");
          for (int i=pa_start; i<=pa_stop; i++){
            printout.println( "pa(" + (i-pa_start)+ ")=" + best[i]*pi2 + '\r');
             best_minphase[i] = best[i];
          }
          printed = true;
        }
        if( no_allp_radii > 0 && zar_start > 0){
          printout.println("%-----Allpass Pole/Zero radii-----\r");
          for (int i=zar_start; i<=zar_stop; i++){
            // Allpass radii are printed as stored; the numerator section printer takes their
            // reciprocal and the denominator printer uses them directly.
            printout.println( "zar(" + (i-zar_start)+ ")=" + best[i] + '\r');
          }
          printed = true;
        }
        if( no_allp_angles > 0 && zaa_start > 0){
          printout.println("%---Allpass Pole/Zero angles------\r");
          for (int i=zaa_start; i<=zaa_stop; i++){
            printout.println( "zaa(" + (i-zaa_start)+ ")=" + best[i]*pi2 + '\r');
          }
          printed = true;
        }
        // With no group written, the file is closed here and the section and coefficient blocks
        // are skipped.
        if (!printed) {
          printout.close();
          return;
        }
      // display the second order sections
      if (callingScreen.getStructId() == 1 ){
          printout.println( " " );
          printout.println( "%======First and second order sections======================" );
          coeffi_a_print( best, callingScreen.getQuant(), callingScreen.getStructId(), printout);
          coeffi_b_print( best, callingScreen.getQuant(), callingScreen.getStructId(), printout);
        }
        printout.println( " " );
        printout.println( "%======Direct form #2 coefficients==========================" );
        // Recomputed from best after pole radii were folded, so these differ from the first
        // computation whenever a pole radius exceeded 1.
        coefA = callingScreen.coeffi_a( best, callingScreen.getQuant(), callingScreen.getStructId() );
        coefB = callingScreen.coeffi_b( best, callingScreen.getQuant(), callingScreen.getStructId() );
        printout.println( "%-----numerator coefficients (MATLAB format)-------------" );
        // The numerator has num_deg + 2*nzlin_pair + nzallp_pair + 1 coefficients, printed with
        // MATLAB's one-based index; num_deg 2, nzlin_pair 1 and nzallp_pair 1 print a(1) to a(6).
        if( (num_deg > 0)||(nzlin_pair > 0)||(nzallp_pair > 0) ){
            for (int i=0; i<=(num_deg+2*nzlin_pair+nzallp_pair); i++){
            printout.println( "a(" + (i+1) + ")=" + coefA[i] + ";" + '\r');
          }
        }
        printout.println( "%-----denominator coefficients (MATLAB format)-----------" );
        // The denominator has denom_deg + nzallp_pair + 1 coefficients; when both are zero,
        // nothing follows the header.
        if( (denom_deg > 0)||(nzallp_pair > 0) ){
          for (int i=0; i<=(denom_deg+nzallp_pair); i++){
              printout.println( "b(" + (i+1) + ")=" + coefB[i] + ";" + '\r');
          }
        }
      // *************** coefficients for fixed filter **************
        printout.println( " " );
        printout.println( "%======Direct form #2 coefficients for fixed filter=============" );

        int i;
        // Fixed filter sizes come from the screen's databases. An oversize database is reported on
        // standard output, not in the file, and a size of 0 or 1 writes nothing, not even the
        // header.
        i_ff_a_len = callingScreen.getFfDbSize(callingScreen.fixedFilterADataBase);
        if (i_ff_a_len > MAXLEN) {
          System.out.println("Number of entries for a > "+MAXLEN);
        } else {
          if (i_ff_a_len > 1) {
            printout.println( "%-----numerator coefficients (MATLAB format)-------------" );
            da_ff_a[0]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterADataBase,0);
            // Each coefficient is kept in da_ff_a and written as af(n) with one-based n.
            for (i=0;i<i_ff_a_len;i++) {
              da_ff_a[i]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterADataBase,i);
              printout.println( "af(" + (i+1) + ")=" + da_ff_a[i] + ";" + '\r');
            }
          }
        }

        // The denominator fixed filter follows the same size rules and writes bf(n) lines.
        i_ff_b_len = callingScreen.getFfDbSize(callingScreen.fixedFilterBDataBase);
        if ( i_ff_b_len > MAXLEN ) {
          System.out.println( "Number of entries for b > " + MAXLEN );
        } else {
          if ( i_ff_b_len > 1 ) {
            printout.println( "%-----denominator coefficients (MATLAB format)-----------" );
            da_ff_b[0]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterBDataBase,0);
            for ( i=0; i < i_ff_b_len; i++ ) {
              da_ff_b[i]=callingScreen.getFfDbCoeffi(callingScreen.fixedFilterBDataBase,i);
              printout.println( "bf(" + (i+1) + ")=" + da_ff_b[i] + ";" + '\r');
            }
          }
        }
      } // if(!(callingScreen.CompileDemoVersion()) )

      // Closing also flushes the buffered output into the file.
      printout.close();
    } catch(IOException e){
        // An IOException, such as the results file failing to open, is only reported as a stack
        // trace and printResult returns normally.
        e.printStackTrace();
    }

  } // printResult()

/**************************************************************
     This routine takes two function as inputs, and convolves
   each of the impulses together, resulting in the output
  related to the filter being convolved with the input.

  INPUT

  signal    = set of coefficents to convolve
  filter    = set of coefficients to convolve
  lenf      = length of vector filter
  lens      = length of vector signal s.

  OUTPUT

  result    = return result of convolution

**************************************************************/

public double[] convolve( double[] signal, double[] filter, int lenf, int lens){

  // x is a delay line holding the last lenf input samples, newest at x[0], and result is zero past
  // its first lens+lenf-1 entries. Both are MAX long, so lenf and lens+lenf-1 must not exceed MAX.
  double[] x = new double[MAX];
  double[] result = new double[MAX];
  int lenc = lens + lenf - 1;
  double ch;
  int i,j,k;

  for( j=0; j<lenf; j++ )
   x[j] = 0.0;

  // Each output sample shifts the delay line, feeds in the next input or a zero once the input is
  // used up, then takes the dot product with filter. Signal [1, a] and filter [1, b] give [1, a+b,
  // a*b], the product of two first order factors.
  for( j=0; j<lenc; j++ ){
    //Shift the input over one value
    for ( k=lenf-1; k>0; k-- )
      x[k] = x[k-1];

    if ( j < lens )
      x[0] = signal[j]; //Grab one extra value of signal
    else
      x[0] = 0.0;

      ch = 0.0;
    //Does filter-order multiplications, and adds to accumulator.
    for( i=0; i<lenf; i++ )
      ch += filter[i]*x[i];

    result[j] = ch;
  }

  // A new array is returned, so a caller may pass its own coefficient array as filter and assign
  // the result back to it.
  return result;

} // convolve


  /**************************************************************/
public  double safe_invert( double x){
   double MINI = 1e-16;
   double rinv;
     // Values within 1e-16 of zero are pushed a further 1e-16 away before inverting, which keeps
     // the result near plus or minus 1e16 instead of infinity. Both 0 and -0.0 take the negative
     // branch and give -1e16, while 5e-17 gives about 6.7e15.
     if (Math.abs(x) > MINI) {
          rinv = 1.0 / x;
     } else {
          if ( x > 0.0)
               rinv = 1 / (x + MINI);
          else
               rinv = 1 / (x - MINI);
     }
     return rinv;
}


/**
 * Expands the linear-phase zero product into coefA by repeated convolution, scales it by the gain
 * best[0], and always returns 0. It reads best with doubled indexing, as printResult lays out
 * best_linphase: slot 2*i-1 holds a radius or angle, and 2*i holds its reciprocal radius or the
 * repeated angle.
 */
public int coeffi_lin( double[] best) {
     double[] signal = new double[MAX];

    /* Coefficients of linear-phase uncorrelated obj */
    /*   F(z) = k * Prod[ 1 - 2*r[i]cos(theta[i])z^{-1} + r[i]^{2} z^{-2}]     */
    /*   where the vector z contains the zeros of F(z^{-1}).                   */


    int lens,lenf;
    int i,icnt;

     /* initialize the coefficient vector of F(z) */

     for (i=0; i < MAX; i++)
          coefA[i] = 0.0;

     // With num_deg 0, coefA stays all zero, including slot 0.
     if (num_deg != 0) {
          for (i=0; i < MAX; i++)
               signal[i] = 0.0;

          /* initialize the coefficient vector of each factor */

          icnt = 0;
          /* a pure real zero on the unit circle */
          if (no_zero_radii > no_zero_angles) {
               coefA[0] = 1.0;
               // Forms (1 - r z^-1)(1 - z^-1/r) directly from the radius and reciprocal slots of
               // the last radius: the middle coefficient is -(r + 1/r) and the last is 1, so r =
               // 0.5 gives [1, -2.5, 1].
               coefA[1] = -(best[icnt+2*zr_stop-1] + best[icnt+2*zr_stop]);
               coefA[2] = 1.0;
               lenf = 3;
          } else  {
               coefA[0] = 1.0;
               // Otherwise the first radius slot seeds coefA and icnt moves on, so the loop below
               // starts from that radius's reciprocal slot.
               coefA[1] = -2.0 * best[icnt+2*zr_start-1] *
                 Math.cos( pi2 * best[icnt+2*za_start-1] );
               coefA[2] = best[icnt+2*zr_start-1] * best[icnt+2*zr_start-1];
               lenf = 3;
               icnt++;
          }


          /* a complex cnjugate pair of zeros on the unit circle */
         for  (; icnt<(2*no_zero_angles); icnt++){
               // Each of the 2*no_zero_angles slots adds a section [1, -2r cos(2 pi a), r^2] and
               // lengthens coefA by 2; r = 0.5 with angle 0 gives [1, -1, 0.25].
               signal[2] = best[icnt+2*zr_start-1] * best[icnt+2*zr_start-1];
               signal[1] = -2.0 * best[icnt+2*zr_start-1] *
                       Math.cos( pi2 * best[icnt+2*za_start-1] );
               signal[0] = 1.0;
               lens = 3;
               coefA = convolve( signal, coefA, lenf, lens );
               lenf = lens + lenf -1;
          }

          // The gain is applied last, and only to the lenf entries that were filled.
          for (i=0; i<lenf; i++) {
               coefA[i] *= best[0];
          }

     }

     return 0;
}

  /**************************************************************/
  public void coeffi_a_print(double[] best, long quant, int struct_id, PrintStream pr ){
    double[] coef = new double[SLEN];
    double[] signal = new double[SLEN];

    /*   F(z) = a[0] * Prod[ 1 - 2*r[j]cos(theta[j])z^{-1} + r[j]^{2} z^{-2}]  */
     /*         * Prod[ (1-r[j]z^{-1})/(z^{-1}-r[j])]  */
    /*   Prints the numerator sections of F(z).  */


    int i,len,index,lens,lenf;
     double rinv;

     /* initialize the coefficient vector of F(z) */

     for (i=0; i <SLEN; i++)
          coef[i] = 0.0;
     // index numbers the printed sections consecutively across all groups, and it advances only
     // when a section is actually printed.
     index=0;
     // If num_deg, nzlin_pair and nzallp_pair are all zero, nothing is printed, not even k.
     if ((num_deg != 0)||(nzlin_pair != 0)||(nzallp_pair != 0)) {
          for (i=0; i < SLEN; i++)
               signal[i] = 0.0;

          /* initialize the coefficient vector of each factor */

          if (num_deg != 0) {
               len = 0;

               /* a pure real zero on the unit circle */
               if (no_zero_radii > no_zero_angles) {
                    coef[0] = 1.0;
                    // The lone real zero uses the last radius, best[zr_stop], and gives the first
                    // order section [1, -r].
                    coef[1] = -best[len+zr_stop];
                    lenf = 2;
                    if (quant > 0 && struct_id == 1) {
                    // Flooring quantizes toward minus infinity: with quant 256, -0.7 becomes
                    // -180/256 = -0.703125, while 1.0 is unchanged.
                    coef[0] = Math.floor( coef[0] * quant ) / quant;
                    coef[1] = Math.floor( coef[1] * quant ) / quant;
                         pr.println( "a" + index + "=[" + coef[0] + " " + coef[1] + "];" + '\r' );
                    index++;
               } else if (quant < 0 && struct_id == 1) {
                    pr.println("a" + index +"=[" + coef[0] + " " +  coef[1] + "];" + '\r' );
                    index++;
               }
                } else  {
                    coef[0] = 1.0;
                    // Without a real zero, the first complex pair seeds the output and len starts
                    // the loop below at the second pair.
                    coef[1] = -2.0 * best[len+zr_start] *
                      Math.cos( pi2 * best[len+za_start] );
               coef[2] = best[len+zr_start] * best[len+zr_start];
               len++;
               lenf = 3;
                    if ( quant > 0 && struct_id == 1) {
                    coef[0] = Math.floor( coef[0] * quant ) / quant;
                    coef[1] = Math.floor( coef[1] * quant ) / quant;
                    coef[2] = Math.floor( coef[2] * quant ) / quant;
                    pr.println( "a" + index + "=[" + coef[0] + " " + coef[1] + " " + coef[2] + "];" + '\r' );
                    index++;
               }else if ( quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + coef[0] + " " + coef[1] + " " + coef[2] + "];" + '\r' );
                    index++;
               }
               }


          /* a complex cnjugate pair of zeros on the unit circle */
               for  ( ; len<(no_zero_angles); len++) {
                    // Each remaining pair i gives [1, -2r cos(2 pi a), r^2] from radius zr_start+i
                    // and angle za_start+i.
                    signal[2] = best[len+zr_start] * best[len+zr_start];
                    signal[1] = -2.0 * best[len+zr_start] *
                      Math.cos( pi2 * best[len+za_start] );
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                } else if ( quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
               }

               lenf = lens + lenf -1;
          }
          } else {
               coef[0] = 1.0;
               lenf = 1;
                    // With num_deg 0, a unit section a0=[1.0] is printed regardless of quant and
                    // struct_id.
                    pr.println( "a" + index + "=[" + coef[0] + "];" + '\r');
               index++;
        }

        

          if (nzlin_pair != 0) {
               len = 0;

          /* a real pair of zeros or reciprocal zeros */
          /* strictly on the real axis */
               for  ( ; len<(no_linzero_angles); len++) {
                    // Each linear-phase angle yields two sections, one from radius r and one from
                    // 1/r with the same angle, so the zeros come in reciprocal pairs; r = 0.5 at
                    // angle 0 gives [1, -1, 0.25] and then [1, -4, 4].
                    signal[2] = best[len+zlr_start] * best[len + zlr_start];
                    signal[1] = -2.0 * best[len+zlr_start] *
                      Math.cos( pi2 * best[len+zla_start] );
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
               } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                }

               lenf = lens + lenf -1;

               // safe_invert keeps a zero radius from producing an infinite coefficient.
               rinv = safe_invert( best[len+zlr_start] );
               signal[2] = rinv * rinv;
               signal[1] = -2.0 * rinv * Math.cos( pi2*best[len+zla_start]);
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                 }

               lenf = lens + lenf -1;
          }

               // A surplus linear-phase radius becomes the real pair [1, -r] and [1, -1/r] from
               // best[zlr_stop]; signal[2] keeps its old value but is not printed.
               if (no_linzero_radii > no_linzero_angles) {
          /* a real pair of zeros or reciprocal zeros */
          /* strictly on the real axis */
                    signal[1] = -best[zlr_stop];
                    signal[0] = 1.0;

                    lens = 2;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
               } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index  + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
                }

               lenf = lens + lenf -1;

               rinv = safe_invert( best[zlr_stop] );
                    signal[1] = -rinv;
                    signal[0] = 1.0;
                    lens = 2;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    pr.println("a" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
               }

               lenf = lens + lenf -1;
          }
        }

          if (nzallp_pair != 0) {
               len = 0;

          /* a pras of angles zeros angles reciprocal poles */
               for  ( ; len<(no_allp_angles); len++) {
               // Allpass numerator sections use the reciprocal radius, [1, -2cos(2 pi a)/r,
               // 1/r^2], so r = 0.5 at angle 0 gives [1, -4, 4].
               rinv = safe_invert( best[len+zar_start] );

                    signal[2] = rinv * rinv;
               signal[1] = -2.0 * rinv * Math.cos( pi2*best[len+zaa_start]);
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                }

               lenf = lens + lenf -1;
          }

                 // A surplus allpass radius adds the first order section [1, -1/r] from
                 // best[zar_stop].
                 if (no_allp_radii > no_allp_angles ) {
               /* a real pair of zeros or reciprocal zeros */
          /* strictly on the real axis */
               rinv = safe_invert( best[zar_stop] );
                    signal[1] = -rinv;
                    signal[0] = 1.0;
                    lens = 2;

               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "a" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
                }

               lenf = lens + lenf -1;
          }
        }
           // The gain is printed once, after all numerator sections, and is never quantized.
           pr.println("k=" + best[0] + ";" + '\r' );

    }

}


  /**************************************************************/
  public void coeffi_b_print(double[] best, long quant, int struct_id, PrintStream pr){
      double[] coef = new double[SLEN];
      double[] signal = new double[SLEN];


    /*   F(z) = a[0] * Prod[ 1 - 2*r[j]cos(theta[j])z^{-1} + r[j]^{2} z^{-2}]  */
     /*         * Prod[ (1-r[j]z^{-1})/(z^{-1}-r[j])]  */
    /*   Prints the denominator sections of F(z).  */


    int i,len,index,lens,lenf;

     /* initialize the coefficient vector of F(z) */

     for (i=0; i < SLEN; i++)
          coef[i] = 0.0;
     index=0;

     // With denom_deg and nzallp_pair both zero, nothing is printed.
     if ((denom_deg != 0)||(nzallp_pair != 0)) {
          for (i=0; i < SLEN; i++)
               signal[i] = 0.0;

          /* initialize the coefficient vector of each factor */

          if (denom_deg != 0) {
               len = 0;

               if (no_pole_radii > no_pole_angles) {
                    coef[0] = 1.0;
                    // A surplus pole radius gives the real pole section [1, -r] from
                    // best[pr_stop].
                    coef[1] = -best[len+pr_stop];
                    lenf = 2;
               if (  quant > 0 && struct_id == 1 ) {
                    coef[0] = Math.floor( coef[0] * quant ) / quant;
                    coef[1] = Math.floor( coef[1] * quant ) / quant;
                    pr.println( "b" + index + "=[" + coef[0] + " " + coef[1] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "b" + index + "=[" + coef[0] + " " + coef[1] + "];" + '\r' );
                    index++;
                }
                } else  {
                    coef[0] = 1.0;
                    // Otherwise the first complex pole pair seeds the output and len moves on to
                    // the second pair.
                    coef[1] = -2.0 * best[len+pr_start] *
                      Math.cos( pi2 * best[len+pa_start] );
               coef[2] = best[len+pr_start] * best[len+pr_start];
               len++;
               lenf = 3;
                    if ( quant > 0 && struct_id == 1) {
                    coef[0] = Math.floor( coef[0] * quant ) / quant;
                    coef[1] = Math.floor( coef[1] * quant ) / quant;
                    coef[2] = Math.floor( coef[2] * quant ) / quant;
                    pr.println( "b" + index + "=[" + coef[0] + " " + coef[1] + " " + coef[2] + "];" + '\r' );
                    index++;
               } else if (quant < 0 && struct_id == 1) {
                    pr.println( "b" + index + "=[" + coef[0] + " " + coef[1] + " " + coef[2] + "];" + '\r' );
                    index++;
               }
               }

          /* a complex cnjugate pair polse  strictly off the unit circle */
               for  (  ; len<(no_pole_angles); len++) {
                    // Each further pair gives [1, -2r cos(2 pi a), r^2]; r = 0.8 at angle 0 gives
                    // [1, -1.6, 0.64].
                    signal[2] = best[len+pr_start] * best[len+pr_start];
                    signal[1] = -2.0 * best[len+pr_start] *
                      Math.cos( pi2 * best[len+pa_start] );
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1 ) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
               pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
               index++;
               } else if (quant < 0 && struct_id == 1) {
                    pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
               }

               lenf = lens + lenf -1;
          }

               } else {
                // With denom_deg 0, a unit section b0=[1.0] is printed regardless of quant and
                // struct_id.
                coef[0] = 1.0;
                    lenf = 1;
                    pr.println( "b" + index + "=[" + coef[0]  +"];" + '\r' );
                    index++;
               }

          if (nzallp_pair != 0) {
               len = 0;

          /* a pras of angles of zeros angles and pris poles */
               for  (  ; len<(no_allp_angles); len++) {
                    // Allpass poles use the radius itself, so each section's roots are the
                    // reciprocals of the matching numerator section's roots.
                    signal[2] = best[len+zar_start] * best[len+zar_start];
                    signal[1] = -2.0 * best[len+zar_start] *
                      Math.cos( pi2 * best[len+zaa_start] );
               signal[0] = 1.0;
               lens = 3;
               if ( quant > 0 && struct_id == 1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    signal[2] = Math.floor( signal[2] * quant ) / quant;
                    pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + " " + signal[2] + "];" + '\r' );
                    index++;
                }

               lenf = lens + lenf -1;
          }

                 // A surplus allpass radius adds [1, -r] from best[zar_stop], whose root is the
                 // reciprocal of the numerator's [1, -1/r].
                 if (no_allp_radii > no_allp_angles) {
               /* a real pair of zeros or reciprocal zeros */
          /* strictly on the real axis */
                    signal[1] = -best[zar_stop];
                    signal[0] = 1.0;
                    lens = 2;

               if ( quant > 0 && struct_id ==1) {
                    signal[0] = Math.floor( signal[0] * quant ) / quant;
                    signal[1] = Math.floor( signal[1] * quant ) / quant;
                    pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index++;
                } else if (quant < 0 && struct_id == 1) {
                    pr.println( "b" + index + "=[" + signal[0] + " " + signal[1] + "];" + '\r' );
                    index ++;
                }

               lenf = lens + lenf -1;
          }
        }

    }

}

}
