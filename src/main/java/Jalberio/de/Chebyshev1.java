package Jalberio.de;

import Jalberio.problem.Data;
import Jalberio.screen.JalberioScreen;

/**
 * Layout of best: slot 0 holds the gain constant, followed by four regions of zero radii, zero
 * angles, pole radii and pole angles. A radius slot with a matching angle slot stands for a
 * conjugate pair r·e^(±j2πa), where a is a fraction of the sample rate. Radius slots beyond the
 * matched ones each hold one real root as a signed position, such as -1 for a zero at z = -1.
 */
public class Chebyshev1
{
//design arrays, passed in through the constructor
public double [] best;

/**
 * The computed prototype order is capped at MaxD/2, so the digital order is at most MaxD even for
 * band-pass and band-stop, which double it.
 */
public int MaxD;

//	parameters passed back through getPZpointers()
public int zr_start;
/**
 * During a design each *_start is first set to the first slot of its region and is then advanced
 * as a write cursor, so after a design it points at the last slot written. The *_stop values are
 * inclusive last slots.
 */
public int zr_stop;

public int za_start;
public int za_stop;

public int pr_start;
public int pr_stop;

public int pa_start;
public int pa_stop;

/**
 * These keep the first slot of each region for getPZpointers, because the *_start cursors move.
 * pa_start_cnt also moves up by one when a band section yields two real poles, since the
 * pole-angle region then starts one slot later.
 */
public int zr_start_cnt;
public int za_start_cnt;
public int pr_start_cnt;
public int pa_start_cnt;

/**
 * Filled from data.polyroots4 for each fourth-order section; elements 0 and 1 are stored as one
 * pole radius and angle, and elements 2 and 3 as the next.
 */
double polzer[] = new double[4];

//	arrays used for root multiplication and polynomial expansion
double den_curr_array[] = new double[5];
double den_prev_array[] = new double[5];
/**
 * Sized for the product of the two arrays (length m + n - 1). All three arrays are replaced with
 * new ones for each section, so mult always adds into zeros.
 */
double den_next_array[] = new double[den_curr_array.length + den_prev_array.length - 1];

double num_curr_array[] = new double[5];
double num_prev_array[] = new double[5];
double num_next_array[] = new double[num_curr_array.length + num_prev_array.length - 1];

//parameters
double analog_fp;
/**
 * Prewarped pass and stop edges of the analog prototype; their ratio sets the order.
 */
double analog_fs;
double analog_fa;
double analog_fb;

/**
 * Scales every prototype pole magnitude into the prewarped frequency scale; each branch sets it to
 * analog_fp.
 */
double analog_omega;

/**
 * Geometric mean of the two prewarped band-stop edges. Because it equals tan(w0/2) for a centre
 * frequency w0, atan(analog_ctr)/π gives that centre as a fraction of the sample rate.
 */
double analog_ctr;

double bs_gain;
double bs_g1;
double bs_g2;

/**
 * Discriminant of a second-order band-stop section; the band-pass branch declares a local disc of
 * its own.
 */
double disc;

double pb_1;
double pb_2;
double sb_1;
double sb_2;

/**
 * Centre term shared by the band-pass and band-stop mappings; it equals
 * cos((wa+wb)/2)/cos((wb-wa)/2) for the digital edges wa and wb.
 */
double c_bp;

double c_bs;
double a;

/**
 * Ripple factor sqrt(10^(dB/10) - 1); for a 1 dB passband this is about 0.509, and for 40 dB about
 * 99.99.
 */
double epsilon_pass;
double epsilon_stop;
double ripple_ratio;
double freq_ratio;

/**
 * Reset on each design; filtertype values 1, 2, 4 and 8 set one flag each, and any other value
 * sets none.
 */
boolean lp_flag = false;
boolean hp_flag = false;
boolean bp_flag = false;
boolean bs_flag = false;

//	Class that contains the filter model
public Data data;

public JalberioScreen callingScreen;

// Constructor to initialize the design arrays
public Chebyshev1(double[] bestArray, int maxD)
{
  // Only the reference is stored, so each design writes straight into the caller's array. It must
  // reach index 2n for low-pass and high-pass, or 4n for band designs, where n is the prototype
  // order.
  this.best = bestArray;
  this.MaxD = maxD;
}//end of Constructor

public void set_data(Data newData)
{
// Must be called before real_filter_chebyshev1, which reads every specification from data and
// writes its coefficients back into it.
data = newData;
}

/**
 * Returns the digital filter order: n for low-pass and high-pass, 2n for band-pass and band-stop.
 * It returns 0 when a check fails or filtertype is not one of the four handled values.
 * data.f_order is overwritten with the computed prototype order n.
 */
public int real_filter_chebyshev1()
{
// Stays 0 unless one of the four design branches runs.
int filterorder = 0;

double []poles;
double []abs_poles;

int i=0,k=0;

// Check for valid filter parameters
if(data.sample_frequency <= 0.0)
	{
	// Each failed check prints a message and returns 0 without touching best or data.
	System.out.println("Sample Frequency must be greater than 0.");
	return(0);
	}

if(data.f_lower <  0.0)
	{
	System.out.println("Lower cut-off frequency must be greater than 0.");
	return(0);
	}

if(data.f_upper < data.f_lower)
	{
	System.out.println("Upper passband frequency  must be greater than the lower passband frequency.");
	return(0);
	}

if(data.delta <= 0.0)
	{
	System.out.println("Transition bandwidth must be greater than 0.");
	return(0);
	}

if(data.stop_ripple <  0.0)
	{
	System.out.println("Stopband Attenuation must be greater than zero.");
	return(0);
	}

// Requiring stop_ripple above pass_ripple keeps ripple_ratio above 1, where the inverse hyperbolic
// cosine in the order formula is defined.
if( data.stop_ripple <= data.pass_ripple)
	{
	System.out.println("Passband ripple may not fall below stopband.");
	return(0);
	}

// Only checked here: each design branch replaces f_order with the order it computes.
if(data.f_order < 0)
	{
	System.out.println("Filter order cannot be negative.");
	return(0);
	}

		// set the structure flag based on the filter type
		lp_flag = false;
		hp_flag = false;
		bp_flag = false;
		bs_flag = false;
		// Each design starts its products afresh: a section writes only its leading terms.
		den_prev_array = new double[5];
		num_prev_array = new double[5];

if(data.filtertype==1)
	{
	lp_flag = true;
	}
 else if(data.filtertype==2)
		{
		hp_flag = true;
		}
 else if(data.filtertype==4)
 		{
 		bp_flag = true;
 		}
 else if(data.filtertype==8)
 		{
 		bs_flag = true;
 		}

	// For low-pass, high-pass and band-pass the stop edges lie delta outside the passband;
	// band-stop redefines them inside it.
	pb_1 = data.f_lower;
	pb_2 = data.f_upper;
	sb_1 = data.f_lower - data.delta;
	sb_2 = data.f_upper + data.delta;

// Calculate the singularities
if(lp_flag)
	{
		// Bilinear prewarping: with fs = 8000 and an edge at 1000, tan(π/8) = 0.4142.
		analog_fp = Math.tan(Math.PI*pb_2/data.sample_frequency);
		analog_fs = Math.tan(Math.PI*sb_2/data.sample_frequency);

 		// For a 1 dB ripple, sqrt(10^0.1 - 1) = sqrt(0.2589) = 0.509.
 		epsilon_pass = Math.sqrt(Math.pow(10.0,(data.pass_ripple)/10.0) - 1.0);
 		epsilon_stop = Math.sqrt(Math.pow(10.0,(data.stop_ripple)/10.0) - 1.0);

		ripple_ratio = epsilon_stop/epsilon_pass;
		freq_ratio = analog_fs/analog_fp;

		// ln(x + sqrt(x² - 1)) is acosh(x), so n = ceil(acosh(ripple_ratio) / acosh(freq_ratio)).
		// With 1 dB and 40 dB, ripple_ratio ≈ 196.5 and acosh ≈ 5.97; a frequency ratio of 2 gives
		// acosh ≈ 1.317, so 4.54 rounds up to 5.
		data.f_order = (int)(Math.ceil((Math.log(ripple_ratio+Math.sqrt(ripple_ratio*ripple_ratio-1.0)))/(Math.log(freq_ratio+Math.sqrt(freq_ratio*freq_ratio-1.0)))));

		// The order is forced into [2, MaxD/2]; the upper bound wins if MaxD/2 is below 2.
		if(data.f_order < 2)
			data.f_order = 2;

		if(data.f_order > MaxD/2)
			data.f_order = MaxD/2;

		analog_omega = analog_fp;

	}


if(hp_flag)
	{
		// The reciprocal tangent maps the high-pass edges onto a low-pass prototype. With fs =
		// 8000 and pb_1 = 1000 this gives 2.414, and the lower stop edge gives a larger value, so
		// freq_ratio exceeds 1.
		analog_fp = 1/Math.tan(Math.PI*pb_1/data.sample_frequency);
		analog_fs = 1/Math.tan(Math.PI*sb_1/data.sample_frequency);

 		epsilon_pass = Math.sqrt(Math.pow(10.0,(data.pass_ripple)/10.0) - 1.0);
 		epsilon_stop = Math.sqrt(Math.pow(10.0,(data.stop_ripple)/10.0) - 1.0);

		ripple_ratio = epsilon_stop/epsilon_pass;
		freq_ratio = analog_fs/analog_fp;

		data.f_order = (int)(Math.ceil((Math.log(ripple_ratio+Math.sqrt(ripple_ratio*ripple_ratio-1.0)))/(Math.log(freq_ratio+Math.sqrt(freq_ratio*freq_ratio-1.0)))));

		if(data.f_order < 2)
			data.f_order = 2;

		if(data.f_order > MaxD/2)
			data.f_order = MaxD/2;

		analog_omega = analog_fp;

	}


if(bp_flag)
	{
 		double omega_pa = 2. * Math.PI * pb_1 / data.sample_frequency;
 		double omega_pb = 2. * Math.PI * pb_2 / data.sample_frequency;

 		// With fs = 8000 and a 1000–2000 passband, wa = π/4 and wb = π/2, so c_bp = 0.7071 /
 		// 1.7071 = 0.4142.
 		c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + Math.sin(omega_pb));

		// Prototype passband edge under the band-pass mapping; the example above gives |(0.4142 -
		// 0)/1| = 0.4142.
		analog_fp = Math.abs((c_bp - Math.cos(omega_pb)) / Math.sin(omega_pb));

		double omega_sa = 2. * Math.PI * sb_1 / data.sample_frequency;
		double omega_sb = 2. * Math.PI * sb_2 / data.sample_frequency;

		double analog_fs1 = (c_bp - Math.cos(omega_sa)) / Math.sin(omega_sa);
		double analog_fs2 = (c_bp - Math.cos(omega_sb)) / Math.sin(omega_sb);

		// Taking the smaller mapped stop edge gives the smaller frequency ratio, so the stricter
		// edge sets the order.
		analog_fs = Math.min(Math.abs(analog_fs1), Math.abs(analog_fs2));

  		epsilon_pass = Math.sqrt(Math.pow(10.0,(data.pass_ripple)/10.0) - 1.0);
 		epsilon_stop = Math.sqrt(Math.pow(10.0,(data.stop_ripple)/10.0) - 1.0);

 		ripple_ratio = epsilon_stop/epsilon_pass;
 		freq_ratio = analog_fs/analog_fp;

   		data.f_order = (int)(Math.ceil((Math.log(ripple_ratio+Math.sqrt(ripple_ratio*ripple_ratio-1.0)))/(Math.log(freq_ratio+Math.sqrt(freq_ratio*freq_ratio-1.0)))));

		if(data.f_order < 2)
			data.f_order = 2;

		if(data.f_order > MaxD/2)
			data.f_order = MaxD/2;

		analog_omega = analog_fp;

	}


if(bs_flag)
	{
      	double omega_pa = 2. * Math.PI * pb_1 / data.sample_frequency;
 		double omega_pb = 2. * Math.PI * pb_2 / data.sample_frequency;

        c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + Math.sin(omega_pb));

 		// Band-stop prototype edge taken from the passband width: tan((π - (wb - wa))/2).
 		analog_fp = Math.tan(0.5 * (Math.PI - (omega_pb - omega_pa)));

 		analog_fa = Math.tan(0.5 * omega_pa);
 		analog_fb = Math.tan(0.5 * omega_pb);

 		// For edges at 1000 and 2000 with fs = 8000: sqrt(0.4142 × 1) = 0.6436, and atan(0.6436)/π
 		// ≈ 0.182 of the sample rate, about 1456.
 		analog_ctr = Math.sqrt(Math.abs(analog_fa) * Math.abs(analog_fb));

 		bs_g1 = 1 + analog_fa * analog_fb;
 		bs_g2 = analog_fa - analog_fb;

 		bs_gain = bs_g1 / bs_g2;

		// For band-stop, the stopband lies inside the passband edges, so the stop edges move
		// inward by delta.
		sb_1 = pb_1 + data.delta;
		sb_2 = pb_2 - data.delta;

		double omega_sa = 2. * Math.PI * sb_1 / data.sample_frequency;
		double omega_sb = 2. * Math.PI * sb_2 / data.sample_frequency;

		double analog_fp1 = Math.tan(0.5 * omega_pa);
		double analog_fp2 = Math.tan(0.5 * omega_pb);

		double analog_fs1 = Math.tan(0.5 * omega_sa);
		double analog_fs2 = Math.tan(0.5 * omega_sb);

		// This local analog_fa hides the field, which keeps tan(wa/2). The value is the smaller of
		// the two stop edges mapped through the band-stop transform, and it is used directly as
		// freq_ratio.
		double analog_fa = Math.min(Math.abs(analog_fs1 * (analog_fp1 - analog_fp2) / (analog_fs1 * analog_fs1 - analog_fp1 * analog_fp2)), Math.abs(analog_fs2 * (analog_fp1 - analog_fp2) / (analog_fs2 * analog_fs2 - analog_fp1 * analog_fp2)));

		 freq_ratio = analog_fa;

  		epsilon_pass = Math.sqrt(Math.pow(10.0,(data.pass_ripple)/10.0) - 1.0);
   		epsilon_stop = Math.sqrt(Math.pow(10.0,(data.stop_ripple)/10.0) - 1.0);

 		ripple_ratio = epsilon_stop/epsilon_pass;

  		data.f_order = (int)(Math.ceil((Math.log(ripple_ratio+Math.sqrt(ripple_ratio*ripple_ratio-1.0)))/(Math.log(freq_ratio+Math.sqrt(freq_ratio*freq_ratio-1.0)))));

		if(data.f_order < 2)
			data.f_order = 2;

		if(data.f_order > MaxD/2)
			data.f_order = MaxD/2;

		analog_omega = analog_fp;

	}

//		...define the filter design parameters
				double realpole_butterworth = 0.0;
				double imagpole_butterworth = 0.0;
				// poles holds (real, imaginary) pairs side by side; only the first (n+1)/2 pairs
				// and magnitudes are filled.
				poles = new double[2*data.f_order];
				abs_poles = new double[data.f_order];

				i=0;
				k=0;

        		// del = 1/ε, and ln(del + sqrt(del² + 1)) is asinh(del), so mu = asinh(1/ε)/n. For
        		// 1 dB and n = 2, del = 1.965 and mu = 0.714.
        		double del = Math.sqrt(Math.pow(10.0,(0.1 * (data.pass_ripple))) - 1.0);
        		del = 1.0/del;

  				double mu = Math.log(del+Math.sqrt(del*del + 1.0)) / data.f_order;

	// Takes one pole from each conjugate pair on the left half-plane. For odd n the final index
	// gives the angle π/2 + π = … exactly π, so that pole is real.
	for(i=0;i < (data.f_order+1)/2;i++)
		{
      		realpole_butterworth = Math.cos(Math.PI/2.0 + (1.0+2*i)*Math.PI/(2*data.f_order));
			imagpole_butterworth = Math.sin(Math.PI/2.0 + (1.0+2*i)*Math.PI/(2*data.f_order));
			// The Butterworth circle point is scaled by sinh(mu) on the real axis and cosh(mu) on
			// the imaginary axis. For n = 2 and 1 dB: sinh = 0.776, cosh = 1.266, and the angle
			// 3π/4 gives the pole -0.549 + j0.895.
			poles[k] = (Math.exp(mu) - Math.exp(-mu)) * realpole_butterworth / 2.0;
			poles[k+1] = (Math.exp(mu) + Math.exp(-mu)) * imagpole_butterworth / 2.0;

			// The magnitude for the example pole is sqrt(0.301 + 0.801) = 1.050; it becomes the
			// section's natural frequency once scaled by analog_omega.
			abs_poles[i] = Math.sqrt(poles[k]*poles[k] + poles[k+1]*poles[k+1]);
			k+=2;
		}

    		// Per-section scaled frequency and damping term (twice the damping ratio), indexed by
    		// pole.
    		double[] omega = new double[data.f_order];
    		double a0 = 0.0;
			double[] si = new double[data.f_order];




//		...calculate filter coefficients

if(lp_flag)
	{
		int taps = 0;

			taps=data.f_order;

//.................START OF FILTER DESIGN FOR "LOWPASS"................

			zr_start=1;
			// Region sizes are ceil(n/2) zero radii and floor(n/2) zero angles, and the same for
			// poles. For n = 5: zero radii 1..3, zero angles 4..5, pole radii 6..8, pole angles
			// 9..10.
			zr_stop=zr_start+taps/2+taps%2-1;

			za_start=zr_stop+1;
			za_stop=za_start+taps/2-1;

			pr_start=za_stop+1;
			pr_stop=pr_start+taps/2+taps%2-1;

			pa_start=pr_stop+1;
			pa_stop=pa_start+taps/2-1;

			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

//----------------- construction of filter model for low_pass butterworth chbyshev1

   			if(data.f_order==1)
      			{
 				// First-order section: the bilinear transform of w/(s + w) with s = (1 - z⁻¹)/(1 +
 				// z⁻¹), normalised by a0 = w + 1.
 				omega[0] = abs_poles[0] * analog_omega;
 				a0 = omega[0] + 1;

 				data.real_ar_coef[0] = 1;
 				data.real_ar_lag[0] = 0;

 				data.real_ar_coef[1] = (omega[0] - 1) / a0;
 				data.real_ar_lag[1] = -1;

 				data.real_ma_coef[0] = omega[0] / a0;
 				data.real_ma_lag[0] = 0;

 				data.real_ma_coef[1] = omega[0] / a0;
 				data.real_ma_lag[1] = -1;


 				// Real roots are stored as signed positions: a zero at -1 and a pole at (1 - w)/(1
 				// + w).
 				best[zr_start] = -1. ;
 				best[pr_start] = -data.real_ar_coef[1] ;

				best[0] = omega[0] / a0;

      			}

   			else if(data.f_order > 1) {

 				// The damping term is -2·Re(p)/|p|; for the n = 2, 1 dB pole, -2(-0.549)/1.050 =
 				// 1.046.
 				si[0] = -2.0 * poles[0] / abs_poles[0];

				omega[0] = abs_poles[0] * analog_omega;

     				// Bilinear image of s² + si·w·s + w²; dividing by a0 makes the leading
     				// denominator coefficient 1.
     				a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];

					best[0] = 1;

				//	start of polynomial expansion
 				den_prev_array[0] = 1.;
 				// With analog_omega = 0.4142 the n = 2 example gives w = 0.4349, a0 = 1.644,
 				// den[1] = -0.9865 and den[2] = 0.4466. Only indices 0..2 are written; the rest
 				// stay zero.
 				den_prev_array[1] = (2. * omega[0] * omega[0] - 2.) / a0;
 				den_prev_array[2] = (1. - si[0] * omega[0] + omega[0] * omega[0]) / a0;

 				// Numerator w²(1 + z⁻¹)²/a0. At z = 1 it equals the denominator, so each low-pass
 				// section has unit gain at DC.
 				num_prev_array[0] = omega[0] * omega[0] / a0;
 				num_prev_array[1] = 2. * omega[0] * omega[0] / a0;
 				num_prev_array[2] = omega[0] * omega[0] / a0;

				best[zr_start]=1.;
				best[za_start]=0.5;
				// The product of a conjugate pair is r², so r = sqrt(den[2]). Since den[1] =
				// -2r·cos θ, the angle is acos(-den[1]/2r)/2π. The example gives r = 0.668 and
				// 0.118 of the sample rate.
				best[pr_start]=Math.sqrt(den_prev_array[2]);
				best[pa_start]=Math.acos(-den_prev_array[1]/(2.*best[pr_start]))/(2.*Math.PI);
				// best[0] collects the product of each section's leading numerator coefficient;
				// 0.1150 in the example.
				best[0]=best[0]*num_prev_array[0];

			//	(modify taps for remaining roots)
				taps=taps-2;

				// taps counts the prototype poles still to be mapped: n - 2i at pass i. It reaches
				// 1 only on the last pass of an odd order, and even orders finish on a pass with
				// taps = 2.
				for(i=1;i < (data.f_order+1)/2;i++)
					{		
 						// The one real prototype pole becomes a first-order section here.
 						if(taps==0 || taps==1)
 							{
 							//	start of polynomial expansion

 							den_curr_array = new double[2];
 							num_curr_array = new double[2];

 							// New arrays start at zero, which mult needs because it adds into
 							// them.
 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = omega[i] + 1;

 							den_curr_array[0]=1.;
 							den_curr_array[1] = (omega[i]-1) / a0;
				
				 			mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] / a0;
 							num_curr_array[1] = omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			// Pre-increment moves each cursor onto the next free slot of its
				 			// region.
				 			zr_start++;
				 			best[zr_start]=-1.;
				
				 			pr_start++;
				 			best[pr_start]=-den_curr_array[1];
				
				 			best[0]=best[0]*num_curr_array[0];

 			//	end of polynomial expansion
				
				 			den_prev_array = den_next_array;
				 			num_prev_array = num_next_array;

				 			}
 						else
 							{
 							//	start of polynomial expansion

 							den_curr_array = new double[3];
 							num_curr_array = new double[3];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							omega[i] = abs_poles[i] * analog_omega;

 							// poles[2*i] is the real part of the i-th pole.
 							si[i]= -2.0 * poles[2*i] / abs_poles[i];

 							a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];

 							den_curr_array[0] = 1.;
 							den_curr_array[1] = (2. * omega[i] * omega[i] - 2.) / a0;
 							den_curr_array[2] = (1. - si[i] * omega[i] + omega[i] * omega[i]) / a0;
				
 							mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] * omega[i] / a0;
 							num_curr_array[1] = 2. * omega[i] * omega[i] / a0;
 							num_curr_array[2] = omega[i] * omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			num_prev_array = num_next_array;
				
				 			zr_start++;
				 			za_start++;
				 			best[zr_start]=1.;
				 			best[za_start]=0.5;
				
				 			pr_start++;
				 			pa_start++;
				 			best[pr_start]=Math.sqrt(den_curr_array[2]);
				 			best[pa_start]=Math.acos(-den_curr_array[1]/(2.*best[pr_start]))/(2.*Math.PI);
				
				 			best[0]=best[0]*num_curr_array[0];

				 			// Two prototype poles have been consumed by this section.
				 			taps = taps - 2;

 							}

					}
			}

		// Low-pass and high-pass keep the prototype order.
		filterorder = data.f_order;
	}

//---------------- fn to calculate coefficients for HIGH_PASS butterworth chbyshev1-----------

if(hp_flag)
	{
		int taps = 0;

			taps=data.f_order;

//.................START OF FILTER DESIGN FOR "HIGH_PASS"................

			zr_start=1;
			// The same region sizes as low-pass: ceil(n/2) radii and floor(n/2) angles for zeros
			// and for poles.
			zr_stop=zr_start+taps/2+taps%2-1;

			za_start=zr_stop+1;
			za_stop=za_start+taps/2-1;

			pr_start=za_stop+1;
			pr_stop=pr_start+taps/2+taps%2-1;

			pa_start=pr_stop+1;
			pa_stop=pa_start+taps/2-1;

			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

   			if(data.f_order==1) {

 				omega[0] = abs_poles[0] * analog_omega;

 				a0 = omega[0] + 1;

 				data.real_ar_coef[0] = 1;
 				data.real_ar_lag[0] = 0;

 				// Relative to low-pass the odd-power coefficients change sign (z⁻¹ becomes -z⁻¹),
 				// which mirrors the response, and the zero moves to +1.
 				data.real_ar_coef[1] = -(omega[0] - 1) / a0;
 				data.real_ar_lag[1] = -1;

 				data.real_ma_coef[0] = omega[0] / a0;
 				data.real_ma_lag[0] = 0;

 				data.real_ma_coef[1] = -omega[0] / a0;
 				data.real_ma_lag[1] = -1;


 				best[zr_start] = 1. ;
 				best[pr_start] = -data.real_ar_coef[1] ;

				best[0] = omega[0] / a0;

				}

   			else if(data.f_order > 1) {

 				si[0] = -2.0 * poles[0] / abs_poles[0];

				omega[0] = abs_poles[0] * analog_omega;

     				a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];

					best[0] = 1;

				//	start of polynomial expansion
 				den_prev_array[0] = 1.;
 				// Negating den[1] and num[1] gives the numerator w²(1 - z⁻¹)²/a0, a double zero at
 				// z = 1, stored as radius 1 with angle 0.
 				den_prev_array[1] = -(2. * omega[0] * omega[0] - 2.) / a0;
 				den_prev_array[2] = (1. - si[0] * omega[0] + omega[0] * omega[0]) / a0;

 				num_prev_array[0] = omega[0] * omega[0] / a0;
 				num_prev_array[1] = -2. * omega[0] * omega[0] / a0;
 				num_prev_array[2] = omega[0] * omega[0] / a0;

				best[zr_start]=1.;
				best[za_start]=0.;
				best[pr_start]=Math.sqrt(den_prev_array[2]);
				best[pa_start]=Math.acos(-den_prev_array[1]/(2.*best[pr_start]))/(2.*Math.PI);
				best[0]=best[0]*num_prev_array[0];

			//	(modify taps for remaining roots)
				taps=taps-2;

				for(i=1;i < (data.f_order+1)/2;i++)
					{		
 						if(taps==0 || taps==1)
 							{
 							//	start of polynomial expansion

 							den_curr_array = new double[2];
 							num_curr_array = new double[2];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = omega[i] + 1;

 							den_curr_array[0]=1.;
 							den_curr_array[1] = -(omega[i]-1) / a0;
				
				 			mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] / a0;
 							num_curr_array[1] = -omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			zr_start++;
				 			best[zr_start]=1.;
				
				 			pr_start++;
				 			best[pr_start]=-den_curr_array[1];
				
				 			best[0]=best[0]*num_curr_array[0];

 			//	end of polynomial expansion
				
				 			den_prev_array = den_next_array;
				 			num_prev_array = num_next_array;

				 			}
 						else
 							{

 							//	start of polynomial expansion

 							den_curr_array = new double[3];
 							num_curr_array = new double[3];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							omega[i] = abs_poles[i] * analog_omega;

 							si[i]= -2.0 * poles[2*i] / abs_poles[i];

 							a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];

 							den_curr_array[0] = 1.;
 							den_curr_array[1] = -(2. * omega[i] * omega[i] - 2.) / a0;
 							den_curr_array[2] = (1. - si[i] * omega[i] + omega[i] * omega[i]) / a0;
				
 							mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] * omega[i] / a0;
 							num_curr_array[1] = -2. * omega[i] * omega[i] / a0;
 							num_curr_array[2] = omega[i] * omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			num_prev_array = num_next_array;
				
				 			zr_start++;
				 			za_start++;
				 			best[zr_start]=1.;
				 			best[za_start]=0;
				
				 			pr_start++;
				 			pa_start++;
				 			best[pr_start]=Math.sqrt(den_curr_array[2]);
				 			best[pa_start]=Math.acos(-den_curr_array[1]/(2.*best[pr_start]))/(2.*Math.PI);
				
				 			best[0]=best[0]*num_curr_array[0];

				 			taps = taps - 2;
 							}
					}
			}

		filterorder = data.f_order;
	}

//---------------- Fn to calculate coefficients for BAND_PASS butterworth chbyshev1 ----------

if(bp_flag)
	{
		int taps = 0;

			taps=data.f_order;

//.................START OF FILTER DESIGN FOR "BAND_PASS"................

			zr_start=1;
			// bs_flag is false inside this branch, so odd orders get n+1 zero radii and n-1 zero
			// angles, and even orders get n of each. For n = 3: zero radii 1..4, zero angles 5..6,
			// pole radii 7..9, pole angles 10..12.
			if(taps%2!=0 && !(bs_flag))
				zr_stop=zr_start+taps;
			else
				zr_stop=zr_start+taps-1;

			za_start=zr_stop+1;
			if(taps%2!=0 && !(bs_flag))
				za_stop=za_start+taps-2;
			else
				za_stop=za_start+taps-1;

			pr_start=za_stop+1;
			pr_stop=pr_start+taps-1;

			pa_start=pr_stop+1;
			pa_stop=pa_start+taps-1;

			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

   			if(data.f_order==1) {

				// A first-order prototype maps to a second-order digital section with numerator
				// (w/a0)(1 - z⁻²), which has zeros at +1 and -1.
				omega[0] = abs_poles[0] * analog_omega;

 				a0 = omega[0] + 1;


 				data.real_ar_coef[0] = 1;
 				data.real_ar_lag[0] = 0;

 				data.real_ar_coef[1] = -(2 * c_bp) / a0;
 				data.real_ar_lag[1] = -1;

 				data.real_ar_coef[2] = (1 - omega[0]) / a0;
 				data.real_ar_lag[2] = -2;


 				data.real_ma_coef[0] = omega[0] / a0;
 				data.real_ma_lag[0] = 0;

 				data.real_ma_coef[1] = 0;
 				data.real_ma_lag[1] = -1;

 				data.real_ma_coef[2] = -omega[0] / a0;
 				data.real_ma_lag[2] = -2;


				best[0] = omega[0]/a0;

					if(bp_flag)
 						{

 						best[zr_start]=1.;
 						zr_start++;
 						best[zr_start]=-1.;

 						}
					if(bs_flag)
 						{
						best[0] = bs_gain * best[0];

 						zr_start++;
 						best[zr_start] = 1.;
 						za_start++;
 						best[za_start]=Math.atan(analog_ctr)/(Math.PI);
 					}

 				// The pole pair's radius is sqrt of the z⁻² coefficient, and its angle comes from
 				// the z⁻¹ coefficient, as in the low-pass sections.
 				best[pr_start]=Math.sqrt(data.real_ar_coef[2]);
 				best[pa_start]=Math.acos(-data.real_ar_coef[1]/(2.*best[pr_start]))/(2.*Math.PI);
			}

   			else if(data.f_order > 1) {

				//	start of polynomial expansion
				si[0] = -2.0 * poles[0] / abs_poles[0];
					
					if(bs_flag)
						abs_poles[0] = 1/abs_poles[0];
					omega[0] = abs_poles[0] * analog_omega;

     				a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];

 				best[0] = 1;

 				// Each conjugate prototype pair becomes a fourth-order section through the
 				// band-pass transform, with c_bp entering the odd powers. Only this first section
 				// fills all five entries of the fresh length-5 array.
 				den_prev_array[0] = 1;
 				den_prev_array[1] = 2.*c_bp*(-si[0]*omega[0]-2.)/a0;
 				den_prev_array[2] = (2.*(2.*c_bp*c_bp+1-omega[0]*omega[0]))/a0;
 				den_prev_array[3] = -2.*c_bp*(omega[0]*-si[0]+2.)/a0;
 				den_prev_array[4] = (1 - si[0] * omega[0] + omega[0] *omega[0])/a0;

 				// Numerator w²(1 - z⁻²)²/a0: double zeros at z = 1 and z = -1, recorded below as
 				// radius 1 with angles 0 and 0.5.
 				num_prev_array[0] = omega[0] * omega[0] / a0;
 				num_prev_array[1] = 0;
 				num_prev_array[2] = -2 *omega[0] *omega[0]/a0;
 				num_prev_array[3] = 0;
 				num_prev_array[4] = omega[0] *omega[0]/a0;

				if(bp_flag)
					{
					best[0] = best[0]*num_prev_array[0];

					best[zr_start]=1;
					best[za_start]=0;

					zr_start++;
					za_start++ ;

					best[zr_start]=1;
					best[za_start]=0.5;
	
					}

					 if(bs_flag)
 					{

 					best[0] = best[0]*num_prev_array[0];

 					best[0] = best[0] * bs_gain *bs_gain*(bs_g1*bs_g1 - si[0]*bs_g1*bs_g2/abs_poles[0] + bs_g2*bs_g2*Math.pow(1/abs_poles[0],2))/(bs_g2*bs_g2 - si[0]*bs_g1*bs_g2*abs_poles[0] + bs_g1*bs_g1*Math.pow(abs_poles[0],2));
	
 					best[zr_start]=1;
 					best[za_start]=Math.atan(analog_ctr)/(Math.PI);
				
 					zr_start++;
 					za_start++;
				
 					best[zr_start]=1;
 					best[za_start]=-Math.atan(analog_ctr)/(Math.PI);
 					}

 				// The quartic denominator has two pole pairs, read as radius/angle from polzer.
 				polzer=data.polyroots4(den_prev_array);

				best[pr_start]=polzer[0];
 				best[pa_start]=polzer[1];

 				pr_start++;
 				pa_start++;	
 				best[pr_start]=polzer[2];
 				best[pa_start]=polzer[3];
			//	(modify taps for remaining roots)
				taps=taps-2;

				// Each pass uses the same taps schedule as the low-pass loop, with each prototype
				// pair again yielding a quartic.
				for(i=1;i < (data.f_order+1)/2;i++)
					{			
 						if(taps==0 || taps==1)
 							{

 							// The odd order's real prototype pole yields a quadratic section here,
 							// so three coefficients.
 							den_curr_array = new double[3];
 							num_curr_array = new double[3];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

							if(bs_flag)
								abs_poles[i] = 1/abs_poles[i];

 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = omega[i] + 1;

 							den_curr_array[0] = 1.;
 							den_curr_array[1] = -(2*c_bp)/a0;
 							den_curr_array[2] = (1-omega[i])/a0;
				
				 			mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							// Zeros of 1 - z⁻² at +1 and -1 go into two zero-radius slots as real
 							// roots with no angle.
 							num_curr_array[0] = omega[i] / a0;
 							num_curr_array[1] = 0;
 							num_curr_array[2] = -omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
											den_prev_array=den_next_array;

 							num_prev_array = num_next_array;
				
 							if(bp_flag)
 								{
 								best[0]=best[0]*num_curr_array[0];
								
 								zr_start++;
 								best[zr_start]=1.;
							
 								zr_start++;
					 			best[zr_start]=-1.;

 								}
							if(bs_flag)
  								{

 								best[0]=best[0]*num_curr_array[0];
 								best[0]=best[0] *bs_gain*(bs_g1 + bs_g2/abs_poles[i])/(bs_g2 + bs_g1 * abs_poles[i]);

 								zr_start++;
 								best[zr_start] = 1.;
 								za_start++;
 								best[za_start]=Math.atan(analog_ctr)/(Math.PI);
 								}

							// A positive discriminant means the quadratic has two real poles, each
							// stored as a signed position.
							double disc = den_curr_array[1]*den_curr_array[1] - 4.*den_curr_array[2] ;

							 // Two real poles need a second radius slot and no angle. The
							 // pole-radius region grows by one, and the angle region starts one
							 // slot later.
							 if(disc > 0)
 								{
 								 pr_start++;
 								 best[pr_start] = 0.5*(-den_curr_array[1] + Math.sqrt(disc));
								
 								 // Moves the stored angles up one slot, from the top down so none
 								 // are overwritten, which frees the first angle slot for the
 								 // second radius.
 								 for(int i1 = pa_stop; i1 > pa_start_cnt; i1--)
					 				best[i1] = best[i1-1];
								
					 			pa_start_cnt++; 
					 			pr_start++;
					 			best[pr_start] = 0.5*(-den_curr_array[1] - Math.sqrt(disc));
					 			pr_stop++;
 								}
							else
 								{
					 			// Otherwise one conjugate pair, written like the low-pass
					 			// sections.
					 			pr_start++;
					 			pa_start++;
					 			best[pr_start]=Math.sqrt(den_curr_array[2]);
					 			best[pa_start]=Math.acos(-den_curr_array[1]/(2.*best[pr_start]))/(2.*Math.PI);
								}
 			//	end of polynomial expansion
							}
 						else
 							{
								//	start of polynomial expansion

 							den_curr_array = new double[5];
 							num_curr_array = new double[5];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							// The damping term is read before the magnitude is used, matching the
 							// first section's order.
 							si[i] = -2.0 * poles[2*i] / abs_poles[i];

							if(bs_flag)
								abs_poles[i] = 1 / abs_poles[i];
 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];

 							den_curr_array[0] = 1.;
 							den_curr_array[1] = 2.*c_bp*(-si[i]*omega[i]-2.)/a0;
 							den_curr_array[2] = (2.*(2.*c_bp*c_bp+1-omega[i]*omega[i]))/a0;
 							den_curr_array[3] = -2.*c_bp*(omega[i]*-si[i]+2.)/a0;
 							den_curr_array[4] = (1 - si[i] * omega[i] + omega[i] * omega[i])/a0;
				
 							mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] * omega[i] / a0;
 							num_curr_array[1] = 0;
 							num_curr_array[2] = -2. * omega[i] * omega[i] / a0;
 							num_curr_array[3] = 0;	
 							num_curr_array[4] = omega[i] * omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			num_prev_array = num_next_array;
				
				 			if(bp_flag)
 								{

 								best[0] = best[0]*num_curr_array[0];

 								zr_start++;
 								za_start++;
								
 								best[zr_start]=1.;
 								best[za_start]=0.;
								
 								zr_start++;
 								za_start++;
								
 								best[zr_start]=1.;
 								best[za_start]=0.5;

 								}
							if(bs_flag)
 								{

 								best[0]=best[0]*num_curr_array[0];

						 		best[0] = best[0]*bs_gain*bs_gain*(bs_g1*bs_g1 - si[i]*bs_g1*bs_g2/abs_poles[i] + bs_g2*bs_g2*Math.pow(1/abs_poles[i],2))/(bs_g2*bs_g2 - si[i]*bs_g1*bs_g2*abs_poles[i] + bs_g1*bs_g1*Math.pow(abs_poles[i],2));

						 		zr_start++;
						 		za_start++;
						 		best[zr_start]=1.;
						 		best[za_start]=Math.atan(analog_ctr)/(Math.PI);

						 		zr_start++;
						 		za_start++;
						 	
								best[zr_start]=1.;
						 		best[za_start]=Math.atan(analog_ctr)/(Math.PI);


 								}

							// Each further quartic also gives two pole pairs.
							polzer=data.polyroots4(den_curr_array);

					 		pr_start++;
					 		pa_start++;
					 		best[pr_start]=polzer[0];
					 		best[pa_start]=polzer[1];
					
					 		pr_start++;
					 		pa_start++;
					 		best[pr_start]=polzer[2];
					 		best[pa_start]=polzer[3];
					
							taps = taps - 2;
							}

				}

			}

		// The band transform doubles the order: n prototype poles give 2n digital poles.
		filterorder = 2*data.f_order;
	}

//---------------- fn to calculate coefficients for BAND_STOP butterworth chbyshev1-----------

if(bs_flag)
	{
		int taps = 0;

			taps=data.f_order;

//.................START OF FILTER DESIGN FOR "BAND_STOP"................

			zr_start=1;
			// With bs_flag true the odd-order case never applies, so each region holds n slots;
			// for n = 4 the regions are 1..4, 5..8, 9..12 and 13..16.
			if(taps%2!=0 && !bs_flag)
				zr_stop=zr_start+taps;
			else
				zr_stop=zr_start+taps-1;

			za_start=zr_stop+1;
			if(taps%2!=0 && !bs_flag)
				za_stop=za_start+taps-2;
			else
				za_stop=za_start+taps-1;

			pr_start=za_stop+1;
			pr_stop=pr_start+taps-1;

			pa_start=pr_stop+1;
			pa_stop=pa_start+taps-1;

			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

 		if(data.f_order==1) {
			}

   			else if(data.f_order > 1) {

 				si[0] = -2.0 * poles[0] / abs_poles[0];

				omega[0] = abs_poles[0] * analog_omega;

     			a0 = 1 + si[0] * omega[0] + omega[0] * omega[0];

					best[0] = 1;

 					// Band-stop image of a prototype pair: the w² term now multiplies the odd
 					// powers and the c_bp-shifted middle term.
 					den_prev_array[0] = 1;
 					den_prev_array[1] = -2.*c_bp*(omega[0]*si[0] + 2.*omega[0]*omega[0])/a0;
 					den_prev_array[2] = (2.*((2.*c_bp*c_bp + 1)*omega[0]*omega[0] - 1))/a0;
 					den_prev_array[3] = -2. * c_bp *(omega[0] * -si[0] + 2.*omega[0]*omega[0])/a0;
 					den_prev_array[4] = (1 + (-si[0] * omega[0]) + omega[0] * omega[0])/a0;

 					// Expands w²(1 - 2c·z⁻¹ + z⁻²)²/a0 into 1, -4c, 4c² + 2, -4c, 1 (times w²/a0).
 					num_prev_array[0] = omega[0] * omega[0]/a0;
 					num_prev_array[1] =-4 * c_bp*(omega[0] * omega[0]/a0);
 					num_prev_array[2] = (4. * c_bp * c_bp + 2.)*(omega[0] * omega[0]/a0);
 					num_prev_array[3] = -4 * c_bp*(omega[0] * omega[0]/a0);
 					num_prev_array[4] = omega[0] * omega[0]/a0;

 					best[0] = best[0]*num_prev_array[0];

 					// Zeros lie on the unit circle at the band-stop centre, at angle
 					// atan(analog_ctr)/π; about 0.182 for the 1000–2000 example.
 					best[zr_start]=1;
 					best[za_start]=Math.atan(analog_ctr)/(Math.PI);

 					zr_start++;
 					za_start++;

 					best[zr_start]=1;
 					best[za_start]=-Math.atan(analog_ctr)/(Math.PI);
				
 					// Both pole pairs of the first quartic, stored as in the band-pass branch.
 					polzer=data.polyroots4(den_prev_array);

					best[pr_start]=polzer[0];
 					best[pa_start]=polzer[1];
	
 					pr_start++;
 					pa_start++;	
 					best[pr_start]=polzer[2];
 					best[pa_start]=polzer[3];
			//	end of polynomial expansion

			//	(modify taps for remaining roots)
				taps=taps-2;

				// The same taps schedule as the other branches; the quadratic case comes only on
				// the last pass of an odd order.
				for(i=1;i < (data.f_order+1)/2;i++)
					{				
					if(taps==0 || taps==1)
 							{

 							// The real prototype pole of an odd order yields a quadratic band-stop
 							// section.
 							den_curr_array = new double[3];
 							num_curr_array = new double[3];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = omega[i] + 1;

 							den_curr_array[0]=1.;
 							den_curr_array[1] = -(2*c_bp*omega[i])/a0;
 							den_curr_array[2] = -(1-omega[i])/a0;
				
				 			mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							// Numerator (w/a0)(1 - 2c·z⁻¹ + z⁻²): one zero pair on the unit
 							// circle.
 							num_curr_array[0] = omega[i] / a0;
 							num_curr_array[1] = -2*c_bp*omega[i] / a0;
 							num_curr_array[2] = omega[i] / a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			den_prev_array=den_next_array;

				 			num_prev_array = num_next_array;
				
				 			best[0]=best[0]*num_curr_array[0];

				 			zr_start++;
				 			best[zr_start]=1.;

				 			za_start++;
				 			best[za_start]=Math.atan(analog_ctr)/(Math.PI);

 							// Same real-or-complex split and angle shift as in the band-pass
 							// branch.
 							disc = den_curr_array[1]*den_curr_array[1] - 4.*den_curr_array[2] ;

							 if(disc > 0)
 								{
 								 pr_start++;
 								 best[pr_start] = 0.5*(-den_curr_array[1] + Math.sqrt(disc));

					 			 for(int i1 = pa_stop; i1 > pa_start_cnt; i1--)
					 				best[i1] = best[i1-1];

					 			 pa_start_cnt++;
					 			 pr_start++;
					 			 best[pr_start] = 0.5*(-den_curr_array[1] - Math.sqrt(disc));
					 			 pr_stop++;
 								}
							else
 								{
					 			pr_start++;
					 			pa_start++;
					 			best[pr_start]=Math.sqrt(den_curr_array[2]);
					 			best[pa_start]=Math.acos(-den_curr_array[1]/(2.*best[pr_start]))/(2.*Math.PI);

								}

						}
 						else
 							{

 							// Quartic section for each further conjugate prototype pair.
 							den_curr_array = new double[5];
 							num_curr_array = new double[5];

 							den_next_array = new double[den_prev_array.length+den_curr_array.length-1];
 							num_next_array = new double[num_prev_array.length+num_curr_array.length-1];

 							si[i] = -2.0 * poles[2*i] / abs_poles[i];

 							omega[i] = abs_poles[i] * analog_omega;

 							a0 = 1 + si[i] * omega[i] + omega[i] * omega[i];

 							den_curr_array[0] = 1.;
 							den_curr_array[1] = -2.*c_bp*(omega[i]*si[i] + 2.*omega[i]*omega[i])/a0;
 							den_curr_array[2] = (2.*((2.*c_bp*c_bp + 1)*omega[i]*omega[i] - 1))/a0;
 							den_curr_array[3] = -2. * c_bp *(omega[i] * -si[i] + 2.*omega[i]*omega[i])/a0;
 							den_curr_array[4] = (1 + (-si[i] * omega[i]) + omega[i] * omega[i])/a0;

 							mult(den_prev_array,den_curr_array,den_next_array);

 							den_prev_array=den_next_array;

 							num_curr_array[0] = omega[i] * omega[i]/a0;
 							num_curr_array[1] =-4 * c_bp*(omega[i] * omega[i]/a0);
 							num_curr_array[2] = (4. * c_bp * c_bp + 2.)*(omega[i] * omega[i]/a0);
 							num_curr_array[3] = -4 * c_bp*(omega[i] * omega[i]/a0);
 							num_curr_array[4] = omega[i] * omega[i]/a0;

 							mult(num_prev_array,num_curr_array,num_next_array);
				
				 			num_prev_array = num_next_array;

 							best[0]=best[0]*num_curr_array[0];

 							zr_start++;
 							za_start++;

 							best[zr_start]=1;
 							best[za_start]=Math.atan(analog_ctr)/(Math.PI);

 							zr_start++;
 							za_start++;

 							best[zr_start]=1;
 							best[za_start]=Math.atan(analog_ctr)/(Math.PI);
				
 							polzer=data.polyroots4(den_curr_array);

					 		pr_start++;
					 		pa_start++;
					 		best[pr_start]=polzer[0];
					 		best[pa_start]=polzer[1];
					
					 		pr_start++;
					 		pa_start++;
					 		best[pr_start]=polzer[2];
					 		best[pa_start]=polzer[3];

							taps = taps - 2;
							}

				}

			}

		// Band-stop also doubles the prototype order.
		filterorder = 2*data.f_order;
	}

// Lag -i marks the coefficient of z^-i. The products hold filterorder+1 coefficients; a
// first-order design has written its own above.
if(data.f_order > 1)
for(i=0;i <= filterorder;i++)
{
  // data.real_ar_* and data.real_ma_* need filterorder+1 entries. The product arrays are at least
  // that long, because their length grows by one less than each section's length.
  data.real_ar_coef[i] = den_prev_array[i];
  data.real_ar_lag[i] = -i;

  data.real_ma_coef[i] = num_prev_array[i];
  data.real_ma_lag[i] = -i;
}


// Each section has unit passband gain, so even orders, whose Chebyshev response starts at a ripple
// trough, are lowered by pass_ripple dB; 1 dB gives 0.891. Only best[0] is scaled, not
// data.real_ma_coef.
if((data.f_order)%2==1)
	best[0]=best[0]*Math.pow(10,data.pass_gain/20);
else best[0]=best[0]*Math.pow(10,data.pass_gain/20)*Math.pow(10,-data.pass_ripple/20);

// This is the same value the copy loop used, so callers can size their reads from it.
return(filterorder);

}//end of Real_Filter_chebyshev1


//.................polynomial expansion: adds the product of ip and op into next..................

public void mult(double[] ip,double[] op,double[] next)
{

// A convolution that adds into next: (1, a) times (1, b) adds 1, a + b, ab. next must be zeroed
// and at least ip.length + op.length - 1 long.
for(int j=0;j<ip.length;j++)
	{
	for(int k=0,index=j;k<op.length;k++,index++)
		next[index] += ip[j]*op[k];
	}

}

public double[] getBest()
{
// Returns the array passed to the constructor, now holding the last design.
return best;
}

public int[] getPZpointers()
{
// Inclusive [first, last] slot pairs in best for zero radii, zero angles, pole radii and pole
// angles, in that order. The saved *_cnt starts are used because the *_start fields moved during
// the design.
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
