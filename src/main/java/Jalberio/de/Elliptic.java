/*
 * Validates the filter specification held in data, maps its band edges to analog frequencies with
 * the tangent prewarp of the bilinear transform, and derives an elliptic order from the stop and
 * pass ripple through a series estimate of the modular constant q; that order is raised to 2 and
 * then capped at MaxD/2. An EllipLowpass prototype of that order supplies pole and zero roots, and
 * each root becomes a digital section of second or fourth order (halved for an odd leftover) whose
 * polynomial mult multiplies into running numerator and denominator products. Each section also
 * writes root radii and angles into best, with best[0] as the accumulated gain, at index ranges
 * tracked by the zr, za, pr and pa cursors that getPZpointers reports. set_data must be called
 * before real_filter_elliptic, which copies the final products into data's AR and MA coefficient
 * arrays.
 */
package Jalberio.de;

import Jalberio.problem.Data;
import Jalberio.screen.JalberioScreen;

/**
 * Designs an elliptic IIR filter from data: direct-form coefficients go back into data, and the
 * gain plus pole/zero radii and angles go into best. All working state is held in fields, so calls
 * on one instance share it; only the coefficient products start afresh on each call.
 */
public class Elliptic{
   
   public JalberioScreen callingScreen;
   /**
    * Caps the design order: each band type raises the computed order to 2 and then lowers it to
    * MaxD/2, so a MaxD of 2 or 3 yields order 1.
    */
   public int MaxD;
   /**
    * Pole/zero output: best[0] is the overall gain, followed by zero radii, zero angles, pole
    * radii and pole angles in the ranges given by the fields below; angles are fractions of the
    * sample rate, and a real root sits in a radius slot as its signed position with no angle.
    */
   public double[] best;
   /**
    * Range bounds into best: each *_start begins at the first slot of its range and then serves as
    * a write cursor while sections are added, while each *_stop marks the last slot; pr_stop grows
    * by one when a band-pass or band-stop leftover section yields two real poles.
    */
   public int zr_start;
   public int zr_stop;
   public int za_start;
   public int za_stop;
   public int pr_start;
   public int pr_stop;
   public int pa_start;
   public int pa_stop;
   /**
    * Copies of the four start indices taken before the cursors move, so getPZpointers can report
    * where each range begins; pa_start_cnt moves up one when real poles push the angle range
    * along.
    */
   public int zr_start_cnt;
   public int za_start_cnt;
   public int pr_start_cnt;
   public int pa_start_cnt;
   /**
    * Receives data.polyroots4 results for a quartic section, stored into best as two radius/angle
    * pairs in that order.
    */
   double polzer[] = new double[4];
   /**
    * Running products and the current section: *_prev holds the product so far, *_curr the section
    * being added, and *_next a zeroed buffer of length prev + curr - 1 that mult fills; each
    * section allocates fresh curr and next arrays before multiplying.
    */
   double [] den_curr_array = new double[5];
   double [] den_prev_array = new double[5];
   /**
    * Length 9 = 5 + 5 - 1, the size of the product of two quartic coefficient lists.
    */
   double [] den_next_array = new double[den_curr_array.length+den_prev_array.length-1]; 
   double [] num_curr_array = new double[5];
   double [] num_prev_array = new double[5];
   double [] num_next_array = new double[num_curr_array.length+num_prev_array.length-1]; 
   /**
    * Prewarped analog passband and stopband edges; their ratio feeds the order estimate and their
    * geometric mean sets analog_omega.
    */
   double analog_fp;
   double analog_fs;
   double analog_fa;
   double analog_fb;
   double analog_omega;
   /**
    * Geometric mean of the half-angle tangents of the two band-stop passband edges;
    * atan(analog_ctr)/π is the angle stored for the band-stop leftover zero pair.
    */
   double analog_ctr;
   double bs_gain;
   double bs_g1;
   double bs_g2;
   double disc;
   double pb_1;
   double pb_2;
   double sb_1;
   double sb_2;
   /**
    * Band-pass and band-stop centre constant, the cosine term of the polynomial 1 - 2·c_bp·z^-1 +
    * z^-2 that those sections are built on.
    */
   double c_bp;
   double c_bs;
   double a;
   double calc_ratio;
   /**
    * Modular-constant estimate; reset to 0 at the start of each design and set by whichever band
    * branch runs.
    */
   double q;
   double q0;
   double al;
   double sigma0;
   double w;
   double freq_ratio;
   double a0;
   double a1;
   double b0;
   double dr;
   double omegai;
   double vi;
   double amu;
   double b2;
   double b1;
   double h0;
   double prod;       
   double epsilon;
   double a2;
   double fs;   

   /**
    * At most one is set from data.filtertype on each call, and none when the code matches no band
    * type.
    */
   boolean lp_flag = false;
   boolean hp_flag = false;
   boolean bp_flag = false;
   boolean bs_flag = false;
   
   public Data data;
   public EllipLowpass ellip;

   /**
    * Keeps the caller's best array and writes into it directly; it needs at least pa_stop + 1
    * entries, which is 2n + 1 for low and high pass and 4n + 1 for band pass and band stop of
    * order n.
    */
   public Elliptic(double[] best, int MaxD){
      this.best = best;
      this.MaxD = MaxD;
   }
   
   /**
    * Must be called before real_filter_elliptic, which reads the specification from data and
    * writes the coefficients and lags back into it.
    */
   public void set_data(Data data){
      this.data = data;
   }
   /** This algorithm designs real filters using the elliptic method.  The input
    * data is in data, and the output data is in the arrays real_ar_coef and real_ma_coef
    * of data and in the pole/zero array best.  The returned value is the filter order,
    * or 0 if the specification is invalid.  The input data should be set up before the
    * function is called.  In particular, data contains filter specification parameters
    * defined as follows:
    * sample_frequency: the rate at which data is sampled, with units in Hz.
    * <p>
    * f_lower: the lower passband edge.
    * <p>
    * f_upper: the upper passband edge.
    * <p>
    * delta: the width of the transition from the passband to the stopband.
    * <p>
    * stop_rippple: the attenuation in the stopband.
    * <p>
    * pass_ripple: the ripple in the passband.
    * <p>
    * f_order: overwritten with the order derived from the specification, limited to
    * the range 2 to MaxD/2.
    * <p>
    * filtertype: 1 -> low pass, 2 -> high pass, 4 -> band pass, 8 -> band stop.
 */
   public int real_filter_elliptic (){
      
      // Stays 0 when filtertype is not 1, 2, 4 or 8, since only the band branches assign it.
      int filterorder = 0;
      // Each failed check prints a message and returns 0 before any field or output has been
      // changed.
      if (data.sample_frequency <= 0.0){
         System.out.println ("Sample Frequency must be greater than 0.");
         return 0; 
      }
      if (data.f_lower < 0.0)
         {
         System.out.println("Lower cut-off frequency must be greater than 0.");
         return 0; 
      }
      if (data.f_upper < data.f_lower)
         {
         System.out.println("Upper passband frequency  must be greater than the lower passband frequency.");
         return 0;
      }
      if (data.delta <= 0.0)
         {
         System.out.println("Transition bandwidth must be greater than 0.");
         return 0;
      }
      if (data.stop_ripple < 0.0)
         {
         System.out.println("Stopband Attenuation must be greater than zero.");
         return 0;
      }
      // Requires more stopband attenuation than passband ripple; with pass_ripple above 0 this
      // makes d below exceed 1, so log(16·d) is positive.
      if (data.stop_ripple <= data.pass_ripple)
      {
         System.out.println("Passband ripple may not fall below stopband.");
         return 0;
      }
      if (data.f_order < 0)
         {
         System.out.println("Filter order cannot be negative.");
         return 0;
      }
      
      // The flags are fields that persist between calls, so they are cleared before one is chosen.
      lp_flag = false;
      hp_flag = false;
      bp_flag = false;
      bs_flag = false;
      // Each design starts its products afresh: a section writes only its leading terms.
      den_prev_array = new double[5];
      num_prev_array = new double[5];
      // The codes are single bits 1, 2, 4 and 8 compared for equality; a value such as 3 sets no
      // flag and no band branch runs.
      if (data.filtertype == 1) lp_flag = true;
      else if (data.filtertype == 2) hp_flag = true;
      else if (data.filtertype == 4) bp_flag = true;
      else if (data.filtertype == 8) bs_flag = true;
      
      // Stopband edges sit delta outside the passband, e.g. edges 1000 and 2000 Hz with delta 200
      // give stop edges 800 and 2200 Hz; the band-stop branch replaces them with edges delta
      // inside.
      pb_1 = data.f_lower;
      pb_2 = data.f_upper;
      sb_1 = data.f_lower  - data.delta;
      sb_2 = data.f_upper  + data.delta;

//-----------------------

      // Low pass: prewarped analog edges and the required order
      q = 0.0;
      // Low pass uses only the upper edges pb_2 and sb_2.
      if (lp_flag){
         // Bilinear prewarp tan(π·f/fs), e.g. f = fs/4 gives tan(π/4) = 1; the tangent grows
         // without bound as f nears fs/2.
         analog_fp = Math.tan(Math.PI*pb_2/data.sample_frequency);
         analog_fs = Math.tan(Math.PI*sb_2/data.sample_frequency); 
         epsilon = 1e-5;
         // Stays below 1 as long as sb_2 exceeds pb_2 and stays under fs/2, which keeps the square
         // root of 1 - ratio² real.
         freq_ratio = analog_fp/analog_fs;
   
      // series approximation of the modular constant q
      calc_ratio = Math.sqrt(1 - (freq_ratio*freq_ratio));
      // Worked example: a ratio of 0.5 gives calc_ratio ≈ 0.866, q0 = 0.5·(1 - 0.9306)/(1 +
      // 0.9306) ≈ 0.01797, and the higher powers add almost nothing, so q ≈ 0.018.
      q0 = 0.5 * (1 - Math.sqrt(calc_ratio)) / (1 + Math.sqrt(calc_ratio));
      q =  q0 + 2*(Math.pow(q0, 5)) + 15*(Math.pow(q0, 9)) + 150*(Math.pow(q0, 13));
   
      // Ratio of the stop and pass ripple terms 10^(A/10) - 1; stop_ripple 40 and pass_ripple 1
      // give 9999/0.2589 ≈ 38620.
      double d = ((Math.pow(10, (data.stop_ripple/10.0))-1))/((Math.pow(10, (data.pass_ripple/10.0))-1));

      // The order is log(16·d)/log(1/q) rounded up, the added 1 - epsilon letting a value less
      // than 1e-5 above an integer truncate to it; with the numbers above, 13.33/4.02 ≈ 3.32 gives
      // order 4.
      data.f_order = (int)(Math.log(d * 16.0) / Math.log(1.0 / q) + (1.0 - epsilon));
      // Raises the order to 2 first and then caps it at MaxD/2, so the cap wins: MaxD 2 gives
      // order 1 and MaxD 0 or 1 gives order 0.
      if(data.f_order < 2)data.f_order = 2;
      if(data.f_order > MaxD/2)data.f_order = MaxD/2;
      // Geometric mean of the analog edges; the prototype pole and zero magnitudes are multiplied
      // by it before the bilinear step.
      analog_omega = Math.sqrt(analog_fp * analog_fs);
         
      }

      if(hp_flag)
      {
      
         // Reciprocal tangents map the high-pass lower edges onto a low-pass prototype: sb_1 lies
         // below pb_1, so its reciprocal is the larger and the ratio stays below 1.
         analog_fp = 1 / Math.tan(Math.PI*pb_1/data.sample_frequency);
         analog_fs = 1 / Math.tan(Math.PI*sb_1/data.sample_frequency); 
         epsilon = 1e-5;
         freq_ratio = analog_fp/analog_fs;
   
      // series approximation of the modular constant q
      calc_ratio = Math.sqrt(1 - (freq_ratio*freq_ratio));
      q0 = 0.5 * (1 - Math.sqrt(calc_ratio)) / (1 + Math.sqrt(calc_ratio));
      q =  q0 + 2*(Math.pow(q0, 5)) + 15*(Math.pow(q0, 9)) + 150*(Math.pow(q0, 13));
   
      double d = ((Math.pow(10, (data.stop_ripple/10.0))-1))/((Math.pow(10, (data.pass_ripple/10.0))-1));

      data.f_order = (int)(Math.log(d * 16.0) / Math.log(1.0 / q) + (1.0 - epsilon));
      if(data.f_order < 2)data.f_order = 2;
      if(data.f_order > MaxD/2)data.f_order = MaxD/2;
      analog_omega = Math.sqrt(analog_fp * analog_fs);
         
      }
         
//----------------------
        if(bp_flag)
      {

         // Band edges as digital angles in radians, 2π·f/fs.
         double omega_pa = 2 * Math.PI * pb_1 / data.sample_frequency;
         double omega_pb = 2 * Math.PI * pb_2 / data.sample_frequency;
         epsilon = 1e-5;
         
         // Centre constant, equal to cos((ωa + ωb)/2)/cos((ωb - ωa)/2); for edges at fs/8 and
         // 3fs/8 the angles sum to π, so c_bp = 0 and the band centres on fs/4.
         c_bp = Math.sin(omega_pa + omega_pb)/(Math.sin(omega_pa) + Math.sin(omega_pb));
      
         // Analog passband edge of the band-pass mapping (c_bp - cos ω)/sin ω at the upper edge;
         // the absolute value keeps it positive.
         analog_fp = Math.abs((c_bp - Math.cos(omega_pb)) / (Math.sin(omega_pb)));
      
         double omega_sa = 2 * Math.PI * sb_1 / data.sample_frequency;
         double omega_sb = 2 * Math.PI * sb_2 / data.sample_frequency;
         double analog_fs1 = ((c_bp - Math.cos(omega_sa)) / (Math.sin(omega_sa)));
         double analog_fs2 = ((c_bp - Math.cos(omega_sb)) / (Math.sin(omega_sb))); 
         // The two stop edges map to different magnitudes; the smaller gives a ratio nearer 1 and
         // hence the larger order, so the tighter side sets the design.
         analog_fs = Math.min(Math.abs(analog_fs1),Math.abs(analog_fs2));
         freq_ratio = analog_fp/analog_fs;

      // series approximation of the modular constant q
      calc_ratio = Math.sqrt(1 - (freq_ratio*freq_ratio));
      q0 = 0.5 * (1 - Math.sqrt(calc_ratio)) / (1 + Math.sqrt(calc_ratio));
      q =  q0 + 2*(Math.pow(q0, 5)) + 15*(Math.pow(q0, 9)) + 150*(Math.pow(q0, 13));
   
      double d = ((Math.pow(10, (data.stop_ripple/10.0))-1))/((Math.pow(10, (data.pass_ripple/10.0))-1));

      data.f_order = (int)(Math.log(d * 16.0) / Math.log(1.0 / q) + (1.0 - epsilon));
      if(data.f_order < 2)data.f_order = 2;
      if(data.f_order > MaxD/2)data.f_order = MaxD/2;
      analog_omega = Math.sqrt(analog_fp * analog_fs);
         
      }


//------------------------------------------------------------------
        if(bs_flag)
      {

         // Band stop uses the same angle conversion and c_bp formula as band pass.
         double omega_pa = 2 * Math.PI * pb_1 / data.sample_frequency;
         double omega_pb = 2 * Math.PI * pb_2 / data.sample_frequency;
         epsilon = 1e-5;
         c_bp = Math.sin(omega_pa + omega_pb)/(Math.sin(omega_pa) + Math.sin(omega_pb));
      
         // Equals cot(B/2) for the passband bandwidth B = ω_pb - ω_pa, so a narrower band gives a
         // larger analog edge.
         analog_fp = Math.tan(0.5 * (Math.PI - (omega_pb - omega_pa)));

         // stopband edges lie inside the passband edges for a band stop
         sb_1 = pb_1 + data.delta;
         sb_2 = pb_2 - data.delta;
      
         double omega_sa = 2 * Math.PI * sb_1 / data.sample_frequency;
         double omega_sb = 2 * Math.PI * sb_2 / data.sample_frequency;

         double analog_fp1 = (Math.tan(omega_pa * .5));
         double analog_fp2 = (Math.tan(omega_pb * .5));
         // Half-angle tangents are the prewarped passband edges, e.g. a 0.5 rad edge gives
         // tan(0.25) ≈ 0.255.
         analog_ctr = Math.sqrt(Math.abs(analog_fp1) * Math.abs(analog_fp2));         

         double analog_fs1 = (Math.tan(omega_sa * .5));
         double analog_fs2 = (Math.tan(omega_sb * .5));

         // Each stop edge maps to the prototype frequency |Ωs·(Ωp1 - Ωp2)/(Ωs² - Ωp1·Ωp2)|, and
         // the smaller of the two is the tighter requirement; this local hides the analog_fa
         // field.
         double analog_fa =  Math.min(Math.abs(analog_fs1 * (analog_fp1 - analog_fp2) / (analog_fs1 * analog_fs1 - analog_fp1 * analog_fp2)), Math.abs(analog_fs2 * (analog_fp1 - analog_fp2) / (analog_fs2 * analog_fs2 - analog_fp1 * analog_fp2)));
         
         // Inverse of the prototype stop frequency, so a prototype stop edge at 2 gives a ratio of
         // 0.5 for the q estimate.
         freq_ratio = 1 / analog_fa;

      // series approximation of the modular constant q
      calc_ratio = Math.sqrt(1 - (freq_ratio*freq_ratio));
      q0 = 0.5 * (1 - Math.sqrt(calc_ratio)) / (1 + Math.sqrt(calc_ratio));
      q =  q0 + 2*(Math.pow(q0, 5)) + 15*(Math.pow(q0, 9)) + 150*(Math.pow(q0, 13));
   
      double d = ((Math.pow(10, (data.stop_ripple/10.0))-1))/((Math.pow(10, (data.pass_ripple/10.0))-1));

      data.f_order = (int)(Math.log(d * 16.0) / Math.log(1.0 / q) + (1.0 - epsilon));
      if(data.f_order < 2)data.f_order = 2;
      if(data.f_order > MaxD/2)data.f_order = MaxD/2;
      // Analog stop edge recovered from the ratio as analog_fp·analog_fa, so analog_omega is the
      // geometric mean of analog_fp and that value.
      analog_fs = analog_fp / freq_ratio;
      analog_omega = Math.sqrt(analog_fp * analog_fs);
         
      }

//--------------------------------------------------------------
      double[] poles = new double[2*data.f_order];
      double[] abs_poles = new double[data.f_order];
      double[] zeros = new double[2*data.f_order];
      double[] abs_zeros = new double[data.f_order];
      // The prototype is built from the clamped order, the pass ripple and the analog edges; its
      // poles and zeros arrays are read as interleaved real and imaginary parts, and this local
      // hides the ellip field.
      EllipLowpass ellip = new EllipLowpass(data.f_order, data.pass_ripple, analog_fp, analog_fs);
      int i=0;
      int k=0;
      // Copies (n+1)/2 roots, one per conjugate pair plus the real root of an odd order, e.g.
      // order 5 copies three roots from entries 0 to 5.
      for(i=0;i<(data.f_order+1)/2; i++){ 
         zeros[k] = ellip.zeros[k];
         zeros[k+1] = ellip.zeros[k+1];
         abs_zeros[i] = Math.sqrt(zeros[k]*zeros[k] + zeros[k+1]*zeros[k+1]);
         poles[k] = ellip.poles[k];
         poles[k+1] = ellip.poles[k+1];
         abs_poles[i] = Math.sqrt(poles[k]*poles[k] + poles[k+1]*poles[k+1]);
         k = k+2;
      }

      // Per-section analog terms: omega and omegaz are scaled pole and zero magnitudes, si and zi
      // the factors -2·Re/|root|, and a0 and a1 the normalising constants; these locals hide the
      // fields of the same names.
      double[] omega = new double[data.f_order];
      double a0 = 0.0;
      double[] si = new double[data.f_order];
      double[] omegaz = new double[data.f_order];
      double a1 = 0.0;
      double[] zi = new double[data.f_order];

//--------------------------------------         
      if (lp_flag){
         // taps counts the prototype order still to place; each quadratic section uses 2 and a
         // leftover of 1 gets a first-order section.
         int taps = 0;
      /*************************************************************
   Convert from analog filter to digital filter using
   bilinear transform*/
         taps = data.f_order;

/*******************************************************************************
Assign nominal values to checkmark pointers */
//zr = zero real
//za = zero angle
//pr = pole real
//pa = pole angle

         zr_start = 1;
         // Low and high pass layout: ceil(n/2) radii and floor(n/2) angles for each of zeros and
         // poles; order 5 gives zero radii 1 to 3, zero angles 4 to 5, pole radii 6 to 8 and pole
         // angles 9 to 10.
         zr_stop =  zr_start + taps/2 + taps%2 - 1;
         za_start = zr_stop+1; 
         za_stop =  za_start + taps/2 - 1;

         pr_start = za_stop+1;
         pr_stop  = pr_start + taps/2 + taps%2 - 1;
         pa_start = pr_stop+1;
         pa_stop =  pa_start + taps/2 - 1;

         zr_start_cnt = zr_start;
         za_start_cnt = za_start;
         pr_start_cnt = pr_start;
         pa_start_cnt = pa_start;

         // Order 1 occurs only when MaxD/2 is 1; the single real pole becomes H(z) = (ω/a0)(1 +
         // z^-1)/(1 + ((ω-1)/a0)·z^-1).
         if(data.f_order == 1){
            omega[0] = abs_poles[0] * analog_omega;
            a0 = omega[0] + 1;    
            data.real_ar_coef[0] = 1.0;
            data.real_ar_lag[0] = 0;
            data.real_ar_coef[1] = (omega[0] - 1) / a0;
            data.real_ar_lag[1] = -1;
            data.real_ma_coef[0] = omega[0] / a0;
            data.real_ma_lag[0] = 0;
            data.real_ma_coef[1] = omega[0] / a0;
            data.real_ma_lag[1] = -1;
                        
            // Zero at z = -1 and the real pole at (1-ω)/(1+ω), each stored in a radius slot with
            // no angle.
            best[zr_start] = -1.0;
            best[pr_start] = -data.real_ar_coef[1];
            best[0] = omega[0] / a0;
         }

         else if(data.f_order > 1){
            
               // First section: the analog quadratic s² + si·ω·s + ω² goes through s = (1 -
               // z^-1)/(1 + z^-1) and is divided by a0 = 1 + si·ω + ω², so its leading coefficient
               // is 1.
               zi[0] = ( (-2) * zeros[0] / abs_zeros[0]);
               omegaz[0] = abs_zeros[0] * analog_omega;
               a1 = 1 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];    
               si[0] = ( (-2) * poles[0] / abs_poles[0]);
               omega[0] = abs_poles[0] * analog_omega;
               a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];    
               best[0] = 1.0;
               
               // Only entries 0 to 2 are written here, so later products grow to lengths 7, 9 and
               // so on, with zeros past index filterorder.
               den_prev_array[0] = 1;
               den_prev_array[1] = (2 * omega[0] * omega[0] - 2) / a0;
               den_prev_array[2] = (1 - si[0] * omega[0] + omega[0] * omega[0]) / a0;
               
               num_prev_array[0] = 1;
               num_prev_array[1] = (2 * omegaz[0] * omegaz[0] - 2) / a1;
               num_prev_array[2] = (1- zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;
            

               // For z² + c1·z + c2 with roots r·e^(±jθ), c2 = r² and c1 = -2r·cos θ; e.g. c1 = -1
               // and c2 = 1 give radius 1 and angle acos(0.5)/(2π) = 1/6 of the sample rate.
               best[zr_start] = Math.sqrt(num_prev_array[2]);
               best[za_start] = Math.acos(-num_prev_array[1] / (2 * best[zr_start])) / (2.0 * Math.PI);
               
               best[pr_start] = Math.sqrt(den_prev_array[2]);
               best[pa_start] = Math.acos(-den_prev_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
               // The gain accumulates each section's scale ω²/a0 over ωz²/a1, since both of its
               // polynomials are normalised to a leading 1.
               best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);
               
               taps = taps -2;
            
         // Remaining sections; order 5 runs i = 1 as a quadratic and i = 2 as the first-order
         // leftover, since taps falls 5, 3, 1.
         for(i=1;i<(data.f_order + 1)/2;i++){
               
            // taps is 1 here only for the last section of an odd order, which carries the
            // prototype's real pole.
            if(taps == 0 || taps == 1){
               // Fresh arrays each time, because mult adds into next and so needs it zeroed and
               // sized prev + curr - 1.
               den_curr_array = new double[2];
               num_curr_array = new double[2];
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
               
               omegaz[i] = abs_zeros[i] * analog_omega;
               a1 = omegaz[i] + 1;
               omega[i] = abs_poles[i] * analog_omega;
               a0 = omega[i] + 1;    
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = (omega[i] - 1) / a0;
               // The product replaces the running denominator, so the next section multiplies onto
               // it.
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
   
   
               // Numerator 1 + z^-1 puts the leftover zero at z = -1, matching the -1.0 written to
               // the next zero-radius slot.
               num_curr_array[0] = 1.0;
               num_curr_array[1] = 1.0;
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
                        
               // Only the radius cursors move: a real zero and a real pole take no angle slot.
               zr_start ++;
               best[zr_start] = -1.0;
               pr_start ++;
            
               // The real pole sits at -c1 = (1-ω)/(1+ω), and the gain takes the first-order scale
               // ω/a0.
               best[pr_start] = -den_curr_array[1];
               best[0] = best[0] * (omega[i] / a0);

            
               den_prev_array = den_next_array;
               num_prev_array = num_next_array;
            
            }
            else{
   //allocate num,den arrayN (active stack row)
               den_curr_array = new double[3];
               num_curr_array = new double[3];
   //allocate mult output arrayN               
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                 
               // Quadratic section for a conjugate pair, built like the first section but
               // multiplied onto the running products.
               omegaz[i] = abs_zeros[i] * analog_omega;
               // zeros[2*i] and poles[2*i] are the real parts of the i-th stored root.
               zi[i] = ( (-2.0) * zeros[2*i] / abs_zeros[i]);
                        
               a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];
               omega[i] = abs_poles[i] * analog_omega;
               si[i] = ( (-2.0) * poles[2*i] / abs_poles[i]);
               a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];
            
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = (2 * omega[i] * omega[i] - 2) / a0;
               den_curr_array[2] = (1 - si[i] * omega[i] + omega[i] * omega[i]) / a0;
                        
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
                              
               num_curr_array[0] = 1.0;
               num_curr_array[1] = (2 * omegaz[i] * omegaz[i] - 2) / a1;
               num_curr_array[2] = (1- zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;
              
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
               
               zr_start ++;
               za_start ++;
               // Radius and angle come from this section's own quadratic, not from the running
               // product.
               best[zr_start] = Math.sqrt(num_curr_array[2]);
               best[za_start] = Math.acos(-num_curr_array[1] / (2 * best[zr_start])) / (2.0 * Math.PI);

               pr_start ++;
               pa_start ++;
               best[pr_start] = Math.sqrt(den_curr_array[2]);
               best[pa_start] = Math.acos(-den_curr_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
               best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);
   
               taps = taps-2;
   
            }        
            } 
            
         }
      
         // Low pass returns the order itself; band pass and band stop double it.
         filterorder = data.f_order;
      
      }

//--------------------------------------         
      if (hp_flag){
         // High pass repeats the low-pass construction with each z^-1 coefficient negated, which
         // replaces z by -z and mirrors every section about fs/4.
         int taps = 0;
      /*************************************************************
   Convert from analog filter to digital filter using
   bilinear transform*/
         taps = data.f_order;

/*******************************************************************************
Assign nominal values to checkmark pointers */
//zr = zero real
//za = zero angle
//pr = pole real
//pa = pole angle

         zr_start = 1;
         zr_stop =  zr_start + taps/2 + taps%2 - 1;
         za_start = zr_stop+1; 
         za_stop =  za_start + taps/2 - 1;

         pr_start = za_stop+1;
         pr_stop  = pr_start + taps/2 + taps%2 - 1;
         pa_start = pr_stop+1;
         pa_stop =  pa_start + taps/2 - 1;

         zr_start_cnt = zr_start;
         za_start_cnt = za_start;
         pr_start_cnt = pr_start;
         pa_start_cnt = pa_start;

         if(data.f_order == 1){
            omega[0] = abs_poles[0] * analog_omega;
            a0 = omega[0] + 1;    
            data.real_ar_coef[0] = 1.0;
            data.real_ar_lag[0] = 0;
            // Order 1 high pass: zero at z = +1 and pole at (ω-1)/(ω+1), the low-pass section with
            // z replaced by -z.
            data.real_ar_coef[1] = -(omega[0] - 1) / a0;
            data.real_ar_lag[1] = -1;
            data.real_ma_coef[0] = omega[0] / a0;
            data.real_ma_lag[0] = 0;
            data.real_ma_coef[1] = -omega[0] / a0;
            data.real_ma_lag[1] = -1;
                        
            best[zr_start] = 1.0;
            best[pr_start] = -data.real_ar_coef[1];
            best[0] = omega[0] / a0;
         }

         else if(data.f_order > 1){
            
               zi[0] = (-2) * zeros[0] / abs_zeros[0];
               omegaz[0] = abs_zeros[0] * analog_omega;
               a1 = 1 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];    
               si[0] = (-2) * poles[0] / abs_poles[0];
               omega[0] = abs_poles[0] * analog_omega;
               a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];    
               best[0] = 1.0;
               
               den_prev_array[0] = 1;
               // Negating coefficient 1 flips the sign of the root cosine, so an angle θ becomes
               // 1/2 - θ, e.g. 1/6 becomes 1/3 of the sample rate.
               den_prev_array[1] = -(2 * omega[0] * omega[0] - 2) / a0;
               den_prev_array[2] = (1 - si[0] * omega[0] + omega[0] * omega[0]) / a0;
               
               num_prev_array[0] = 1;
               num_prev_array[1] = -(2 * omegaz[0] * omegaz[0] - 2) / a1;
               num_prev_array[2] = (1- zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;
            

               best[zr_start] = Math.sqrt(num_prev_array[2]);
               best[za_start] = Math.acos(-num_prev_array[1] / (2 * best[zr_start])) / (2.0 * Math.PI);
               
               best[pr_start] = Math.sqrt(den_prev_array[2]);
               best[pa_start] = Math.acos(-den_prev_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
               best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);
               
               taps = taps -2;
            
         for(i=1;i<(data.f_order + 1)/2;i++){
               
            if(taps == 0 || taps == 1){
               den_curr_array = new double[2];
               num_curr_array = new double[2];
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
               
               omegaz[i] = abs_zeros[i] * analog_omega;
               a1 = omegaz[i] + 1;
               omega[i] = abs_poles[i] * analog_omega;
               a0 = omega[i] + 1;    
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = -(omega[i] - 1) / a0;
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
   
   
               num_curr_array[0] = 1.0;
               // Numerator 1 - z^-1 puts the leftover zero at z = +1, written as 1.0 below.
               num_curr_array[1] = -1.0;
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
                        
               zr_start ++;
               best[zr_start] = 1.0;
               pr_start ++;
            
               best[pr_start] = -den_curr_array[1];
               best[0] = best[0] * (omega[i] / a0);

            
               den_prev_array = den_next_array;
               num_prev_array = num_next_array;
            
            }
            else{
   //allocate num,den arrayN (active stack row)
               den_curr_array = new double[3];
               num_curr_array = new double[3];
   //allocate mult output arrayN               
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                 
               omegaz[i] = abs_zeros[i] * analog_omega;
               zi[i] = (-2.0) * zeros[2*i] / abs_zeros[i];
                        
               a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];
               omega[i] = abs_poles[i] * analog_omega;
               si[i] = (-2.0) * poles[2*i] / abs_poles[i];
               a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];
            
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = -(2 * omega[i] * omega[i] - 2) / a0;
               den_curr_array[2] = (1 - si[i] * omega[i] + omega[i] * omega[i]) / a0;
                        
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
                              
               num_curr_array[0] = 1.0;
               num_curr_array[1] = -(2 * omegaz[i] * omegaz[i] - 2) / a1;
               num_curr_array[2] = (1- zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;
              
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
               
               zr_start ++;
               za_start ++;
               best[zr_start] = Math.sqrt(num_curr_array[2]);
               best[za_start] = Math.acos(-num_curr_array[1] / (2 * best[zr_start])) / (2.0 * Math.PI);

               pr_start ++;
               pa_start ++;
               best[pr_start] = Math.sqrt(den_curr_array[2]);
               best[pa_start] = Math.acos(-den_curr_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
               best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);
   
               taps = taps-2;
   
            }        
            } 
            
         }
      
         filterorder = data.f_order;
      
      }

//----------------------------------------------   
      if (bp_flag){
         // Band pass maps each prototype root to a pair of digital roots, so sections are quartics
         // and an odd leftover becomes a quadratic.
         int taps = 0;
      /*************************************************************
   Convert from analog filter to digital filter using
   bilinear transform*/
         taps = data.f_order;

/*******************************************************************************
Assign nominal values to checkmark pointers */
//zr = zero real
//za = zero angle
//pr = pole real
//pa = pole angle

         zr_start = 1;
         // Band pass layout for order n: an odd leftover adds zeros at ±1 that need radius slots
         // but no angles, so odd n gets n+1 zero radii and n-1 zero angles; n = 3 gives zero radii
         // 1 to 4, zero angles 5 to 6, pole radii 7 to 9 and pole angles 10 to 12.
         if(taps%2 == 0 || bs_flag){
            zr_stop =  zr_start + taps - 1;
         }
         else{
            zr_stop =  zr_start + taps;
         }
         za_start = zr_stop+1; 
         if(taps%2 == 0 || bs_flag){
            za_stop =  za_start + taps - 1;
         }
         else{
            za_stop =  za_start + taps - 2;
         }
         

         pr_start = za_stop+1;
         pr_stop  = pr_start + taps - 1;
         pa_start = pr_stop+1;
         pa_stop =  pa_start + taps - 1;

         zr_start_cnt = zr_start;
         za_start_cnt = za_start;
         pr_start_cnt = pr_start;
         pa_start_cnt = pa_start;

         // Order 1 occurs only when MaxD/2 is 1: the single prototype pole becomes a second-order
         // section with zeros at z = 1 and z = -1 and the pole quadratic 1 - (2c_bp/a0)·z^-1 +
         // ((1-ω)/a0)·z^-2.
         if(data.f_order == 1){
            omega[0] = abs_poles[0] * analog_omega;
            a0 = omega[0] + 1;    
            data.real_ar_coef[0] = 1.0;
            data.real_ar_lag[0] = 0;
            data.real_ar_coef[1] = -(2 * c_bp) / a0;
            data.real_ar_lag[1] = -1;
            data.real_ar_coef[2] = (1 - omega[0]) / a0;
            data.real_ar_lag[2] = -2;

            data.real_ma_coef[0] = omega[0] / a0;
            data.real_ma_lag[0] = 0;
            data.real_ma_coef[1] = 0.0;
            data.real_ma_lag[1] = -1;
            data.real_ma_coef[2] = -omega[0] / a0;
            data.real_ma_lag[2] = -2;

            best[0] = omega[0] / a0;
            
            if(bp_flag){
               
               best[zr_start] = 1.0;
               zr_start++;
               best[zr_start] = -1.0;   
            }
            if(bs_flag){
               best[0] = bs_gain * best[0];
               zr_start++;
               best[zr_start] = 1.0;
               za_start++;
               best[za_start] = Math.atan(analog_ctr)/ Math.PI;
            }
            // Pole radius and angle come from that quadratic as in the low-pass sections.
            best[pr_start] = Math.sqrt(data.real_ar_coef[2]);
            best[pa_start] = Math.acos(-data.real_ar_coef[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
         }
         
         else if(data.f_order > 1){

            
            zi[0] = ( (-2) * zeros[0] / abs_zeros[0]);
            omegaz[0] = abs_zeros[0] * analog_omega;
            a1 = 1 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];    
            si[0] = ( (-2) * poles[0] / abs_poles[0]);
            omega[0] = abs_poles[0] * analog_omega;
            a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];    
            best[0] = 1.0;
                                    
                              
            // Fourth-order section from substituting s = (1 - 2c_bp·z^-1 + z^-2)/(1 - z^-2) into
            // the analog quadratic, multiplying through by (1 - z^-2)² and dividing by a0; with
            // c_bp = 0 the odd coefficients vanish.
            den_prev_array[0] = 1.0;
            den_prev_array[1] = 2 * c_bp * ((-si[0] * omega[0] - 2.0)/ a0);
            den_prev_array[2] = 2.0 * (1.0 + 2.0 * c_bp * c_bp - omega[0] * omega[0])/ a0;
            den_prev_array[3] = -2.0 * c_bp * (omega[0] * (-si[0]) + 2.0) / a0;
            den_prev_array[4] = (1 - si[0] * omega[0] + omega[0] * omega[0]) / a0;
               
            num_prev_array[0] = 1;
            num_prev_array[1] = 2 * c_bp * ((-zi[0] * omegaz[0] - 2.0)/ a1);
            num_prev_array[2] = 2.0 * (1.0 + 2.0 * c_bp * c_bp - omegaz[0] * omegaz[0])/ a1;
            num_prev_array[3] = -2.0 * c_bp * (omegaz[0] * (-zi[0]) + 2.0) / a1;
            num_prev_array[4] = (1 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;
            

            best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);
               
            // polyroots4 factors each quartic; its four results fill two radius/angle pairs, first
            // for the zeros and then for the poles.
            polzer = data.polyroots4(num_prev_array);
            best[zr_start] = polzer[0];
            best[za_start] = polzer[1];
            zr_start++;
            za_start++;
            best[zr_start] = polzer[2];
            best[za_start] = polzer[3];
            polzer = data.polyroots4(den_prev_array);
            best[pr_start] = polzer[0];
            best[pa_start] = polzer[1];
            pr_start++;
            pa_start++;
            best[pr_start] = polzer[2]; 
            best[pa_start] = polzer[3];
            // The first section used 2 of the prototype order.
            taps = taps -2;
            
            for(i=1;i<(data.f_order + 1)/2;i++){
         
               // Leftover real pole of an odd order: the band-pass mapping turns it into a
               // quadratic, with zeros at ±1 from the numerator 1 - z^-2.
               if(taps == 0 || taps == 1){
                  den_curr_array = new double[3];
                  num_curr_array = new double[3];
                  den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
                  num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                  
                  omegaz[i] = abs_zeros[i] * analog_omega;
                  a1 = omegaz[i] + 1;
                  omega[i] = abs_poles[i] * analog_omega;
                  a0 = omega[i] + 1;    
            
                  den_curr_array[0] = 1.0;
                  den_curr_array[1] = -(2 * c_bp) / a0;
                  den_curr_array[2] = (1 - omega[i]) / a0;
   
                  num_curr_array[0] = 1.0;
                  num_curr_array[1] = 0.0;
                  num_curr_array[2] = -1.0;

                  mult(den_prev_array,den_curr_array,den_next_array);  
                  den_prev_array = den_next_array;
                  mult(num_prev_array,num_curr_array,num_next_array);  
                  den_prev_array = den_next_array;
                  num_prev_array = num_next_array;

                  
                  // The leftover section contributes the first-order scale ω/a0 to the gain.
                  best[0] = best[0] * (omega[i] / a0);
   
   
                  // Two real zeros take two radius slots and no angle.
                  zr_start++;
                  best[zr_start] = 1.0;
                  zr_start++;
                  best[zr_start] = -1.0;   
   
   
                  // Discriminant of z² + c1·z + c2: a positive value means two real poles, each
                  // needing its own radius slot and no angle.
                  double disc = den_curr_array[1] * den_curr_array[1] - 4.0 * den_curr_array[2];
                  if(disc > 0.0){
                     // two real poles instead of a conjugate pair
                     pr_start++;

                     // Real roots (-c1 ± √disc)/2, written to this slot and, after the shift, to
                     // the slot that held the first pole angle.
                     best[pr_start] = .5 * (-den_curr_array[1] + Math.sqrt(disc));
                        // shift the pole angles up one slot to make room for the extra real pole
                        for(int i1 = pa_stop;i1>pa_start_cnt;i1--){
                           best[i1] = best[i1-1];
                        }
                        // pa_start_cnt follows the shifted angle range while pa_stop keeps its
                        // value, so the range shrinks by one slot, matching one fewer angle.
                        pa_start_cnt++;
                     
                     pr_start++;
                     best[pr_start] = .5 * (-den_curr_array[1] - Math.sqrt(disc));
                     // The radius range grows by one to take the second real pole.
                     pr_stop++;

                  }   
                  else{
                     // Complex pair: one radius and one angle, as in the low-pass sections.
                     pr_start ++;
                     pa_start ++;
                           
                     best[pr_start] = Math.sqrt(den_curr_array[2]);
                     best[pa_start] = Math.acos(-den_curr_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
                  }
            }
         else{
   //allocate num,den arrayN (active stack row)
               den_curr_array = new double[5];
               num_curr_array = new double[5];
   //allocate mult output arrayN               
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                 
                        
               // Inner quartic sections follow the same substitution as the first one.
               zi[i] = (-2) * zeros[2*i] / abs_zeros[i];
               omegaz[i] = abs_zeros[i] * analog_omega;
               a1 = 1 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];    
               si[i] = (-2) * poles[2*i] / abs_poles[i];
               omega[i] = abs_poles[i] * analog_omega;
               a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];    
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = 2 * c_bp * ((-si[i] * omega[i]  - 2.0)/ a0);
               den_curr_array[2] = 2.0 * (1.0 + 2.0 * c_bp * c_bp - omega[i] * omega[i])/ a0;
               den_curr_array[3] = -2.0 * c_bp * (omega[i] * (-si[i]) + 2.0) / a0;
               den_curr_array[4] = (1 - si[i] * omega[i] + omega[i] * omega[i]) / a0;
                        
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
   
               num_curr_array[0] = 1.0;
               num_curr_array[1] = 2 * c_bp * ((-zi[i] * omegaz[i] - 2.0)/ a1);
               num_curr_array[2] = 2.0 * (1.0 + 2.0 * c_bp * c_bp - omegaz[i] * omegaz[i])/ a1;
               num_curr_array[3] = -2.0 * c_bp * (omegaz[i] * (-zi[i]) + 2.0) / a1;
               num_curr_array[4] = (1 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;
              
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
   
   
               best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);
               // Roots come from this section's quartic, so each section adds two zero pairs and
               // two pole pairs.
               polzer = data.polyroots4(num_curr_array);
               zr_start ++;
               za_start ++;
               best[zr_start] = polzer[0];
               best[za_start] = polzer[1];
               zr_start ++;
               za_start ++;
               best[zr_start] = polzer[2];
               best[za_start] = polzer[3];

               polzer = data.polyroots4(den_curr_array);
               pr_start ++;
               pa_start ++;
               best[pr_start] = polzer[0];
               best[pa_start] = polzer[1];
               pr_start ++;
               pa_start ++;
               best[pr_start] = polzer[2]; 
               best[pa_start] = polzer[3];
               taps = taps-2;
   
            }        
         } 
            
      }
      // Band transforms double the order: each prototype root becomes two digital roots, so order
      // 3 gives a sixth-order filter.
      filterorder = 2 * data.f_order;
      
      }
//----------------------------------------------   
      if (bs_flag){
         // Band stop follows the band-pass construction with its own section formulas, and its odd
         // leftover places a zero pair at the angle set by analog_ctr.
         int taps = 0;
      /*************************************************************
   Convert from analog filter to digital filter using
   bilinear transform*/
         taps = data.f_order;

/*******************************************************************************
Assign nominal values to checkmark pointers */
//zr = zero real
//za = zero angle
//pr = pole real
//pa = pole angle

         zr_start = 1;
         // Band stop gives n slots to each of the four ranges, since the leftover zeros form a
         // pair with an angle; order 3 gives 1 to 3, 4 to 6, 7 to 9 and 10 to 12.
         if(taps%2 == 0 || bs_flag){
            zr_stop =  zr_start + taps - 1;
         }
         else{
            zr_stop =  zr_start + taps;
         }
         za_start = zr_stop+1; 
         if(taps%2 == 0 || bs_flag){
            za_stop =  za_start + taps - 1;
         }
         else{
            za_stop =  za_start + taps - 2;
         }
         

         pr_start = za_stop+1;
         pr_stop  = pr_start + taps - 1;
         pa_start = pr_stop+1;
         pa_stop =  pa_start + taps - 1;

         zr_start_cnt = zr_start;
         za_start_cnt = za_start;
         pr_start_cnt = pr_start;
         pa_start_cnt = pa_start;

         // Sections are built only for an order above 1, which the order clamp ensures whenever
         // MaxD is at least 4.
         if(data.f_order > 1){

            
            zi[0] = ( (-2) * zeros[0] / abs_zeros[0]);
            omegaz[0] = abs_zeros[0] * analog_omega;
            a1 = 1 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];    
            si[0] = ( (-2) * poles[0] / abs_poles[0]);
            omega[0] = abs_poles[0] * analog_omega;
            a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];    
            best[0] = 1.0;
                                    
                              
            // Band-stop quartic: coefficients 1 and 3 carry c_bp and vanish when c_bp is 0, as in
            // the band-pass section.
            den_prev_array[0] = 1.0;
            den_prev_array[1] = -2.0 * c_bp * (omega[0] * si[0] + 2.0 * omega[0] * omega[0]) / a0;
            den_prev_array[2] = 2.0 * ((2.0 * c_bp * c_bp + 1.0) * omega[0] * omega[0] - 1.0) / a0;
            den_prev_array[3] = -2.0 * c_bp * (omega[0] * (-si[0]) + 2.0 * omega[0] * omega[0]) / a0;
            den_prev_array[4] =  (1 - si[0] * omega[0] + omega[0] * omega[0]) / a0;
               
            num_prev_array[0] = 1;
            num_prev_array[1] = -2.0 * c_bp * (omegaz[0] * zi[0] + 2.0 * omegaz[0] * omegaz[0]) / a1;
            num_prev_array[2] = 2.0 * ((2.0 * c_bp * c_bp + 1.0) * omegaz[0] * omegaz[0] - 1.0) / a1;
            num_prev_array[3] = -2.0 * c_bp * (omegaz[0] * (-zi[0]) + 2.0 * omegaz[0] * omegaz[0]) / a1;
            num_prev_array[4] =  (1 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;
            

            best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);
               
            polzer = data.polyroots4(num_prev_array);
            best[zr_start] = polzer[0];
            best[za_start] = polzer[1];
            zr_start++;
            za_start++;
            best[zr_start] = polzer[2];
            best[za_start] = polzer[3];
            polzer = data.polyroots4(den_prev_array);
            best[pr_start] = polzer[0];
            best[pa_start] = polzer[1];
            pr_start++;
            pa_start++;
            best[pr_start] = polzer[2]; 
            best[pa_start] = polzer[3];
            taps = taps -2;
            
            for(i=1;i<(data.f_order + 1)/2;i++){
         
               if(taps == 0 || taps == 1){
                  den_curr_array = new double[3];
                  num_curr_array = new double[3];
                  den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
                  num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                  
                  omegaz[i] = abs_zeros[i] * analog_omega;
                  a1 = omegaz[i] + 1;
                  omega[i] = abs_poles[i] * analog_omega;
                  a0 = omega[i] + 1;    
            
                  // Pole quadratic from the leftover real pole; its roots are tested below for
                  // real or complex.
                  den_curr_array[0] = 1.0;
                  den_curr_array[1] = -(2 * c_bp * omega[i]) / a0;
                  den_curr_array[2] = -(1 - omega[i]) / a0;
   
                  // Numerator 1 - 2c_bp·z^-1 + z^-2 has roots e^(±jθ) with cos θ = c_bp, a zero
                  // pair on the unit circle.
                  num_curr_array[0] = 1.0;
                  num_curr_array[1] = -2 * c_bp;
                  num_curr_array[2] = 1.0;

                  mult(den_prev_array,den_curr_array,den_next_array);  
                  den_prev_array = den_next_array;
                  mult(num_prev_array,num_curr_array,num_next_array);  
                  den_prev_array = den_next_array;
                  num_prev_array = num_next_array;

                  
                  best[0] = best[0] * (omega[i] / a0);
   
                  // The zero pair is stored as radius 1 with angle atan(analog_ctr)/π; analog_ctr
                  // = 1 gives 0.25, a quarter of the sample rate.
                  zr_start++;
                  best[zr_start] = 1.0;
                  za_start++;
                  best[za_start] = Math.atan(analog_ctr)/ Math.PI;
   
                  // Same real-versus-complex split as the band-pass leftover, here held in the
                  // field disc.
                  disc = (den_curr_array[1] * den_curr_array[1] - 4.0 * den_curr_array[2]);
                  if(disc > 0.0){
                     // two real poles instead of a conjugate pair
                     pr_start++;

                     best[pr_start] = .5 * (-den_curr_array[1] + Math.sqrt(disc));
                        // shift the pole angles up one slot to make room for the extra real pole
                        for(int i1 = pa_stop;i1>pa_start_cnt;i1--){
                           best[i1] = best[i1-1];
                        }
                        pa_start_cnt++;
                     
                     pr_start++;
                     best[pr_start] = .5 * (-den_curr_array[1] - Math.sqrt(disc));
                     pr_stop++;

                  }   
                  else{
                     pr_start ++;
                     pa_start ++;
                           
                     best[pr_start] = Math.sqrt(den_curr_array[2]);
                     best[pa_start] = Math.acos(-den_curr_array[1] / (2 * best[pr_start])) / (2.0 * Math.PI);
                  }
            }
         else{
   //allocate num,den arrayN (active stack row)
               den_curr_array = new double[5];
               num_curr_array = new double[5];
   //allocate mult output arrayN               
               den_next_array = new double[den_prev_array.length + den_curr_array.length-1];
               num_next_array = new double[num_prev_array.length + num_curr_array.length-1];
                 
                        
               zi[i] = (-2) * zeros[2*i] / abs_zeros[i];
               omegaz[i] = abs_zeros[i] * analog_omega;
               a1 = 1 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];    
               si[i] = (-2) * poles[2*i] / abs_poles[i];
               omega[i] = abs_poles[i] * analog_omega;
               a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];    
               
               den_curr_array[0] = 1.0;
               den_curr_array[1] = 2 * c_bp * ((-si[i] * omega[i] - 2 * omega[i] * omega[i])/ a0);
               den_curr_array[2] = 2.0 * ((2 * c_bp * c_bp + 1) * omega[i] * omega[i] - 1)/ a0;
               den_curr_array[3] = -2.0 * c_bp * (omega[i] * -si[i] + 2 * omega[i] * omega[i]) / a0;
               den_curr_array[4] = (1 - si[i] * omega[i] + omega[i] * omega[i]) / a0;
                        
               mult(den_prev_array,den_curr_array,den_next_array);  
               den_prev_array = den_next_array;
                              
               num_curr_array[0] = 1.0;
               num_curr_array[1] = -2.0 * c_bp * ((omegaz[i] * zi[i] + 2 * omegaz[i] * omegaz[i])/ a1);
               num_curr_array[2] = 2.0 * ((2 * c_bp * c_bp + 1) * omegaz[i] * omegaz[i] - 1)/ a1;
               num_curr_array[3] = -2.0 * c_bp * (omegaz[i] * -zi[i] + 2 * omegaz[i] * omegaz[i]) / a1;
               num_curr_array[4] = (1 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;
              
               mult(num_prev_array,num_curr_array,num_next_array);  
               num_prev_array = num_next_array;
   
   
               best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);
               polzer = data.polyroots4(num_curr_array);
               zr_start ++;
               za_start ++;
               best[zr_start] = polzer[0];
               best[za_start] = polzer[1];
               zr_start ++;
               za_start ++;
               best[zr_start] = polzer[2];
               best[za_start] = polzer[3];

               polzer = data.polyroots4(den_curr_array);
               pr_start ++;
               pa_start ++;
               best[pr_start] = polzer[0];
               best[pa_start] = polzer[1];
               pr_start ++;
               pa_start ++;
               best[pr_start] = polzer[2]; 
               best[pa_start] = polzer[3];
               taps = taps-2;
   
            }        
         } 
            
      }
         
      // Band stop returns 2n, as band pass does.
      filterorder = 2 * data.f_order;
      }
              
//  copy local coefficients to main shared coefficients

      // A first-order design has written its own coefficients above.
      if(data.f_order > 1)
      for(i = 0;i <= filterorder; i++){
         // Copies indices 0 to filterorder of the running products with lags 0, -1, -2 and so on:
         // den_prev_array fills the AR side and num_prev_array the MA side.
         data.real_ar_coef[i] = den_prev_array[i];
         // data's AR and MA coefficient and lag arrays must hold filterorder + 1 entries, e.g. 7
         // for a band pass of order 3.
         data.real_ar_lag[i] = -i;
         data.real_ma_coef[i] = num_prev_array[i];
         data.real_ma_lag[i] = -i;
      }
      
      // pass_gain dB is applied as 10^(pass_gain/20), and an even order is lowered by pass_ripple
      // dB more, e.g. pass_ripple 1 multiplies by about 0.891.
      if(data.f_order % 2 == 1){
         best[0] = best[0] * Math.pow(10,(data.pass_gain/ 20.0));
      }
      else{
         best[0] = best[0] * Math.pow(10,(data.pass_gain/ 20.0)) * Math.pow(10,(-data.pass_ripple/20.0));
      }

      // The returned count equals the largest lag magnitude written: n for low and high pass, 2n
      // for band pass and band stop.
      return filterorder;
   }


    /**
     * Convolves the coefficient lists, next[i+k] += ip[i]·op[k]; next must be zeroed and at least
     * ip.length + op.length - 1 long, e.g. (1, a)·(1, b) yields (1, a+b, a·b).
     */
    public void mult(double[] ip, double[] op, double[] next) {

      /*******************************************************************
      Multiplies two polynomials ip and op, accumulating the product in next */
      int index;
      for(int i=0;i<ip.length;i++){
         // resets op row location to leftmost column for every ip literal
         index = i;
         for(int k=0;k<op.length;k++){
               // Adds rather than assigns, so any value already in next carries into the result.
               next[index] = next[index] + (ip[i] * op[k]);
               index++;
         }

      } 
   }

   /**
    * Returns the same array passed to the constructor, holding whatever the last design wrote.
    */
   public double[] getBest(){
      return best;
   }
   
   /**
    * Eight indices into best, as start and stop pairs for zero radii, zero angles, pole radii and
    * pole angles; the starts come from the *_cnt copies because the cursors have moved.
    */
   public int[] getPZpointers(){
      int pointers[] = new int[8];
      pointers[0] = zr_start_cnt;
      pointers[1] = zr_stop;
      pointers[2] = za_start_cnt;
      pointers[3] = za_stop;
      pointers[4] = pr_start_cnt;
      pointers[5] = pr_stop;
      pointers[6] = pa_start_cnt;
      pointers[7] = pa_stop;
      return pointers;
   }

}
