package Jalberio.de;

import Jalberio.problem.Data;
import Jalberio.screen.JalberioScreen;

public class Butterworth
{
	public JalberioScreen callingScreen;
	public int MaxD;
	public double best[];
	public int zr_start, zr_stop;
	public int za_start, za_stop;
	public int pr_start, pr_stop;
	public int pa_start, pa_stop;
	public int zr_start_cnt,
	za_start_cnt, pr_start_cnt, pa_start_cnt;
	/**
	 * best is kept by reference and filled in place; the caller must size it for the layout
	 * described in real_filter_butterworth. The order is capped at n / 2.
	 */
	public Butterworth( double [] b, int n)
	{
		best = b;
		MaxD = n;
	}
	double polzer[] = new double[4];
	double[] den_curr_array = new double[5];
	double[] den_prev_array = new double[5];
	double[] den_next_array = new double[den_curr_array.length + 
										den_prev_array.length - 1];
	double[] num_curr_array = new double[5];
	double[] num_prev_array = new double[5];
	double[]num_next_array = new double[num_curr_array.length +
										num_prev_array.length - 1];
	double analog_fp, analog_fs, analog_fa, analog_fb,
			analog_omega, analog_ctr, bs_gain, disc;								
	double pb_1, pb_2, sb_1, sb_2, c_bp, c_bs;

    boolean lp_flag = false;
    boolean hp_flag = false;
    boolean bp_flag = false;
    boolean bs_flag = false;

	public Data data;
	public void set_data(Data d)
	{
		data = d;
	}
	public int real_filter_butterworth()
	{
		int i, j;
		int filterorder;
		filterorder = 0;

		// Checks run in order and only the first failing one is reported. A return of 0 tells the
		// caller that nothing was designed.
		if (data.sample_frequency <= 0.0)
		{
			System.out.println("Sample Frequency must be greater than 0.");
			return 0;
		} else if (data.f_lower < 0.0)
		{
			System.out.println("Lower cut-off frequency must be greater than 0.");
			return 0;
		} else if (data.f_upper < data.f_lower)
		{
			System.out.println("Upper passband frequency  must be greater than the lower passband frequency.");
			return 0;
		} else if (data.delta <= 0.0)
		{
			System.out.println("Transition bandwidth must be greater than 0.");
			return 0;
		} else if (data.stop_ripple < 0.0)
		{
			System.out.println("Stopband Attenuation must be greater than zero.");
			return 0;
		} else if (data.stop_ripple <= data.pass_ripple)
		{
			System.out.println("Passband ripple may not fall below stopband.");
			return 0;
		} else if (data.f_order < 0)
		{
			System.out.println("Filter order cannot be negative.");
			return 0;
		}

		lp_flag = false;
		hp_flag = false;
		bp_flag = false;
		bs_flag = false;
		// Each design starts its products afresh: a section writes only its leading terms.
		den_prev_array = new double[5];
		num_prev_array = new double[5];
		// Filter types are single bits: 0x01 lowpass, 0x02 highpass, 0x04 bandpass, 0x08 bandstop.
		// Any other value sets no flag, no branch below runs, and 0 is returned.
		if (data.filtertype == 0x01)
		    lp_flag = true;
		else if (data.filtertype == 0x02)
		    hp_flag = true;
		else if (data.filtertype == 0x04)
		    bp_flag = true;
		else if (data.filtertype == 0x08)
			bs_flag = true;
		/***********************************************************/
		/* Calculate the relative frequencies passband and         */
		/* stop band (lower and upper cutoff frequencies)          */
		/***********************************************************/

		pb_1 = data.f_lower;
		pb_2 = data.f_upper;
		// The stopband edges sit delta outside the passband. The bandstop branch overwrites them
		// with edges inside the band.
		sb_1 = data.f_lower - data.delta;
		sb_2 = data.f_upper + data.delta;

		/*************************************************/
		/* Prewarping of the passband and stopband       */
		/*************************************************/

		if (lp_flag)
		{
			// Bilinear prewarp: tan(pi * f / fs) maps a digital edge to the analog frequency the
			// transform will put back at f.
			analog_fp = Math.tan(Math.PI * pb_2 / data.sample_frequency);
			analog_fs = Math.tan(Math.PI * sb_2 / data.sample_frequency);

			/********************************************************/
			/* Calculation of filter order N and                    */
			/* calculation of cutoff frequency omega_c              */
			/********************************************************/

			double epsilon_pass = Math.sqrt(Math.pow(10,
											data.pass_ripple / 10.0) - 1);
			double epsilon_stop = Math.sqrt(Math.pow(10,
											data.stop_ripple / 10.0) - 1);

			// Butterworth order N = ceil(log(eps_s / eps_p) / log(fs / fp)). For example, 1 dB
			// pass and 40 dB stop ripple give eps_p 0.5088 and eps_s 99.995, a ratio of 196.5.
			// With fs / fp = 2 this gives 5.28 / 0.693 = 7.62, rounded up to 8.
			data.f_order = (int)(Math.ceil(Math.log(epsilon_stop /
										epsilon_pass) /
										Math.log(analog_fs / analog_fp)));
			// Limit the order to the range 2 .. MaxD / 2
			if (data.f_order < 2) data.f_order = 2;
			// The upper clamp runs after the lower one, so when MaxD is below 4 the order ends up
			// as MaxD / 2, which can be below 2.
			if (data.f_order > MaxD / 2) data.f_order = MaxD /2;

			// The cutoff is placed so the response is exactly pass_ripple dB down at the passband
			// edge: omega_c = fp / eps_p^(1/N).
			analog_omega = analog_fp / Math.pow(epsilon_pass, 1.0 / data.f_order);
		}

		if (hp_flag) // Highpass
		{
			// The highpass uses the reciprocal of the prewarped edges, which turns it into a
			// lowpass prototype. Its passband edge is the lower one, so pb_1 and sb_1 are used.
			analog_fp = 1 / Math.tan(Math.PI * pb_1 / data.sample_frequency);
			analog_fs = 1 / Math.tan(Math.PI * sb_1 / data.sample_frequency);

			/********************************************************/
			/* Calculation of filter order N and                    */
			/* calculation of cutoff frequency omega_c              */
			/********************************************************/

			double epsilon_pass = Math.sqrt(Math.pow(10,
									data.pass_ripple / 10.0) - 1);
			double epsilon_stop = Math.sqrt(Math.pow(10,
									data.stop_ripple / 10.0) - 1);

			data.f_order = (int)(Math.ceil(Math.log(epsilon_stop /
										epsilon_pass) /
										Math.log(analog_fs / analog_fp)));
			// Limit the order to the range 2 .. MaxD / 2
			if (data.f_order < 2) data.f_order = 2;
			if (data.f_order > MaxD / 2) data.f_order = MaxD /2;

			analog_omega = analog_fp / (Math.pow(epsilon_pass,
										1.0 / data.f_order));
		}
	
		if (bp_flag) // Bandpass
		{
			double omega_pa = 2.0 * Math.PI * pb_1 / data.sample_frequency;
			double omega_pb = 2.0 * Math.PI * pb_2 / data.sample_frequency;
			
			// By the sum-to-product identity c_bp = cos((wa + wb) / 2) / cos((wb - wa) / 2). This
			// is the centre parameter of the lowpass-to-bandpass transform, reused by the
			// bandstop.
			c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + 
										Math.sin(omega_pb));

			// Prewarped passband frequency
			analog_fp = Math.tan((0.5 * (omega_pb - omega_pa)));

			// Prewarped stopband frequency
			double omega_sa = 2.0 * Math.PI * sb_1 / data.sample_frequency;
			double omega_sb = 2.0 * Math.PI * sb_2 / data.sample_frequency;
								
			// Each stopband edge is mapped through the same bandpass transform. The smaller
			// magnitude is the tighter edge, and it decides the order.
			double analog_fs1 = (c_bp - Math.cos(omega_sa)) / Math.sin(omega_sa);
			double analog_fs2 = (c_bp - Math.cos(omega_sb)) / Math.sin(omega_sb);

			analog_fs = Math.min(Math.abs(analog_fs1), Math.abs(analog_fs2));

			/********************************************************/
			/* Calculation of filter order N and                    */
			/* calculation of cutoff frequency omega_c              */
			/********************************************************/

			double epsilon_pass = Math.sqrt(Math.pow(10,
									data.pass_ripple / 10.0) - 1);
			double epsilon_stop = Math.sqrt(Math.pow(10,
									data.stop_ripple / 10.0) - 1);

			data.f_order = (int)(Math.ceil(Math.log(epsilon_stop /
										epsilon_pass) /
										Math.log(analog_fs / analog_fp)));
			// Limit the order to the range 2 .. MaxD / 2
			if (data.f_order < 2) data.f_order = 2;
			if (data.f_order > MaxD / 2) data.f_order = MaxD /2;

			analog_omega = analog_fp / (Math.pow (epsilon_pass,
										1.0 / data.f_order));
		}

		if (bs_flag) // Bandstop
		{
			double omega_pa = 2.0 * Math.PI * pb_1 / data.sample_frequency;
			double omega_pb = 2.0 * Math.PI * pb_2 / data.sample_frequency;

			c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + 
										Math.sin(omega_pb));
			
			// Prewarped passband frequency
			analog_fp = Math.tan((0.5 * (Math.PI - (omega_pb - omega_pa))));
			
			analog_fa = Math.tan(0.5 * omega_pa);
			analog_fb = Math.tan(0.5 * omega_pb);
			// analog_ctr is the geometric mean of the two prewarped edges. atan(analog_ctr) / pi
			// is later stored as the angle of the bandstop zeros.
			analog_ctr = Math.sqrt(Math.abs(analog_fa) * Math.abs(analog_fb));

			bs_gain = (1 + analog_ctr * analog_ctr) / (analog_fa - analog_fb); 

			// For the bandstop the stopband lies inside the given edges: f_lower and f_upper are
			// passband edges, and the notch is between them.
			sb_1 = pb_1 + data.delta;
			sb_2 = pb_2 - data.delta;

			// Prewarped stopband frequency
			double omega_sa = 2.0 * Math.PI * sb_1 / data.sample_frequency;
			double omega_sb = 2.0 * Math.PI * sb_2 / data.sample_frequency;	

			double analog_fp1 = Math.tan(0.5 * omega_pa);
			double analog_fp2 = Math.tan(0.5 * omega_pb);
			double analog_fs1 = Math.tan(0.5 * omega_sa);
			double analog_fs2 = Math.tan(0.5 * omega_sb);

			// This local shadows the field analog_fa. The order uses the local ratio, while
			// bs_gain above used the field value tan(0.5 * omega_pa).
			double analog_fa = Math.min(
				Math.abs(analog_fs1 * (analog_fp1 - analog_fp2) /
		               (analog_fs1 * analog_fs1 - analog_fp1 * analog_fp2)),
			       Math.abs(analog_fs2 * (analog_fp1 - analog_fp2) /
		               (analog_fs2 * analog_fs2 - analog_fp1 * analog_fp2)));
			double epsilon_pass = Math.sqrt(Math.pow(10,
									data.pass_ripple / 10.0) - 1);
			double epsilon_stop = Math.sqrt(Math.pow(10,
									data.stop_ripple / 10.0) - 1);

			// The bandstop ratio is already normalised to the passband edge, so it is passed to
			// log directly rather than as fs / fp.
			data.f_order = (int)Math.ceil(Math.log(epsilon_stop /
											   epsilon_pass) /
											Math.log(analog_fa));
			// Limit the order to the range 2 .. MaxD / 2
			if (data.f_order < 2) data.f_order = 2;
			if (data.f_order > MaxD / 2) data.f_order = MaxD /2;

			analog_omega = analog_fp / (Math.pow(epsilon_pass,
										1.0 / data.f_order));
		}

		// Prototype poles lie on the unit circle at angles pi/2 + (2i+1) * pi / (2N), stored as
		// (re, im) pairs. Only the N/2 upper-half poles are filled; an odd order's real pole at -1
		// is handled by a first-order section. For N = 4 the first angle is 112.5 degrees, so re =
		// -0.3827.
		double poles[] = new double[2 * data.f_order];
		int index;
		i = j = 0;
		index = 0;
		while (i < (data.f_order / 2))
		{
			poles[index] =  Math.cos(Math.PI / 2.0 + ((2 * i) + 1)
					    * Math.PI / (2 * data.f_order));
			poles[index + 1] = Math.sin(Math.PI / 2.0 + ((2 * i) + 1)
					    * Math.PI / (2 * data.f_order));
			i++;
			index += 2;
		}

		/***************************************************************/
		/* Calculate now the coefficients of the transfer function     */
		/* First the numerator and denominator of lowpass and highpass */
		/* filters, then the filter coefficients of the analog         */
		/* bandpass filters.                                           */
		/***************************************************************/
		double a0=0.0,si=0.0;
		if (lp_flag)
		{
			int taps = 0;
			// Calculate coefficients of the numerator and the denominator
			// Order of the numerator and denominator polynomia under
			// consideration

			taps = data.f_order;

			// Set pointers for acessing coefficients (zeros / poles)
			// in vector best
			zr_start = 1;
			// Layout of best: [0] is the gain, then zero radii, zero angles, pole radii and pole
			// angles. Each group gets one slot per section, and angle groups skip the real
			// first-order section. For taps = 5: zr 1..3, za 4..5, pr 6..8, pa 9..10, so best
			// needs at least 11 entries.
			zr_stop  = zr_start + taps / 2 + (taps % 2) - 1;
			za_start = zr_stop + 1;
			za_stop  = za_start + (taps / 2) - 1;
			pr_start = za_stop + 1;
			pr_stop  = pr_start + taps / 2 + (taps % 2) - 1;
			pa_start = pr_stop + 1;
			pa_stop  = pa_start + (taps / 2) - 1;
			// The *_cnt copies keep the group starts for getPZpointers, because zr_start and the
			// others advance while the slots are filled.
			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

			if (data.f_order == 1)
			{
				//
				// Filter order is 1 : First order Lowpass
				// Calculation of filter coefficients for a first order
				// low pass filter
				a0 = analog_omega + 1.0;
				data.real_ar_coef[0] = 1;
                data.real_ar_lag[0] = 0;
				data.real_ar_coef[1] = (analog_omega - 1) / a0;
                data.real_ar_lag[1] = -1;
				data.real_ma_coef[0] = analog_omega / a0;
                data.real_ma_lag[0] = 0;
				data.real_ma_coef[1] = analog_omega / a0;
                data.real_ma_lag[1] = -1;
				// Set zeros/poles for later on display 
				best[zr_start] = -1;
				best[pr_start] = -data.real_ar_coef[1];
				best[0] = analog_omega / a0;
			} else if (data.f_order > 1)
			{
				// Start calculation of analog lowpass
				// for each 2*i pole pair
				// complex conjugate poles & zeros

				si = -2.0 * poles[0];
				a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;

				best[0] = 1;		// Setting gain
				// Coeffs for first 2nd order filter section
				den_prev_array[0] = 1;
				den_prev_array[1] = (2.0 * analog_omega * analog_omega - 2.0) / a0;
				den_prev_array[2] = (1.0 - si * analog_omega + analog_omega 
									* analog_omega) / a0;

				// Coeffs of 1st second order num. sec.
				num_prev_array[0] = analog_omega * analog_omega / a0;
				num_prev_array[1] = 2.0 * analog_omega * analog_omega / a0;
				num_prev_array[2] = analog_omega * analog_omega / a0;

				// Set zeros/poles for display 
				best[zr_start] = 1;
				// Angles are stored as theta / (2 * pi), in cycles per sample. 0.5 puts the
				// lowpass double zero at z = -1, the Nyquist frequency.
				best[za_start] = 0.5;
				// A section 1 + a1 z^-1 + a2 z^-2 with poles r * e^(+-j*theta) has a2 = r^2 and a1
				// = -2r cos(theta). So r = sqrt(a2) and theta = acos(-a1 / (2r)).
				best[pr_start] = Math.sqrt(den_prev_array[2]);
				best[pa_start] = Math.acos(-den_prev_array[1] /
					 (2.0 * best[pr_start])) / (2 * Math.PI);
				// best[0] accumulates the product of each section's leading numerator coefficient,
				// giving the overall gain.
				best[0] *= num_prev_array[0];

				taps = taps - 2;

				// Sections beyond the first: (N+1)/2 - 1 more, the last being first order when N
				// is odd (taps has dropped to 1).
				for (i = 1; i < (data.f_order + 1) / 2; i++)
				{
					if ((taps == 0) || (taps == 1))
					{
						/***************************************/
						/* Odd order,last (1st) order section  */
						/***************************************/

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated

						den_curr_array = new double[2];
						num_curr_array = new double[2];
						// The next array is freshly allocated so it starts zeroed; mult
						// accumulates with += and relies on this.
						den_next_array = new double[den_prev_array.length
						+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
						num_curr_array.length - 1];

						// Get coefficients
						a0 = analog_omega + 1;
						den_curr_array[0] = 1;
						den_curr_array[1] = (analog_omega - 1) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						num_curr_array[0] = analog_omega / a0;
						num_curr_array[1] = analog_omega / a0;
					
						mult(num_prev_array, num_curr_array, num_next_array);

						// Set zeros/poles to array best
						zr_start++;
						best[zr_start] = -1;
						pr_start++;
						// A first-order section's single real pole is at -den[1]. Its zero is at
						// -1 for the lowpass and +1 for the highpass.
						best[pr_start] = -den_curr_array[1];
						best[0] = best[0] * num_curr_array[0];
						den_prev_array = den_next_array;
						num_prev_array = num_next_array;
					} else /************************************/
					/* 2nd order section                */
					/************************************/
					{

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated 

						den_curr_array = new double[3];
						num_curr_array = new double[3];
						den_next_array = new double[den_prev_array.length
							+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
							num_curr_array.length - 1];

						// Get coefficients of this section
						si = -2.0 * poles[2 * i];
						a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;
			
						// Coeffs for second 2nd order filter section
						den_curr_array[0] = 1;
						den_curr_array[1] = (2.0 * analog_omega * analog_omega - 2.0)
																	/ a0;
						den_curr_array[2] = (1.0 - si * analog_omega + analog_omega 
										* analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Coeffs of 2nd second order num. sec.
						num_curr_array[0] = analog_omega * analog_omega / a0;
						num_curr_array[1] = 2.0 * analog_omega * analog_omega / a0;
						num_curr_array[2] = analog_omega * analog_omega / a0;

						mult(num_prev_array, num_curr_array, num_next_array);
						num_prev_array = num_next_array;
			
						// Set zeros/poles 
						// for later on display 
						zr_start++;
						za_start++;
						best[zr_start] = 1;
						best[za_start] = 0.5;
						pr_start++;
						pa_start++;
						best[pr_start] = Math.sqrt(den_curr_array[2]);
						best[pa_start] = Math.acos(-den_curr_array[1] /
							(2.0 * best[pr_start])) / (2 * Math.PI);		
						best[0] *= num_curr_array[0];
						taps = taps - 2;
					}
				}
			}
			filterorder = data.f_order;
		}

		if (hp_flag)
		{
			int taps = 0;
			// Calculate coefficients of the numerator and the denominator
			// Order of the numerator and denominator polynomia under
			// consideration

			taps = data.f_order;

			// Set pointers for acessing coefficients (zeros / poles)
			// in vector best
			zr_start = 1;
			zr_stop  = zr_start + taps / 2 + (taps % 2) - 1;
			za_start = zr_stop + 1;
			za_stop  = za_start + (taps / 2) - 1;
			pr_start = za_stop + 1;
			pr_stop  = pr_start + taps / 2 + (taps % 2) - 1;
			pa_start = pr_stop + 1;
			pa_stop  = pa_start + (taps / 2) - 1;
			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

			if (data.f_order == 1)
			{
				//
				// Filter order is 1 : First order Highpass
				// Calculation of filter coefficients for a first order
				// high pass filter
				a0 = analog_omega + 1.0;
				data.real_ar_coef[0] = 1;
                                    data.real_ar_lag[0] = 0;
				data.real_ar_coef[1] = -(analog_omega - 1) / a0;
                                    data.real_ar_lag[1] = -1;
				data.real_ma_coef[0] = analog_omega / a0;
                                    data.real_ma_lag[0] = 0;
				data.real_ma_coef[1] = -analog_omega / a0;
                                    data.real_ma_lag[1] = -1;
				// Set zeros/poles for later on display 
				best[zr_start] = 1;
				best[pr_start] = -data.real_ar_coef[1];
				best[0] = analog_omega / a0;
			} else if (data.f_order > 1)
			{
				// Coefficients of the first 2nd order section
				// (complex conjugate pole pair)

				si = -2.0 * poles[0];
				a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;

				best[0] = 1;		// Setting gain
				// Coeffs for first 2nd order filter section
				den_prev_array[0] = 1;
				den_prev_array[1] = -(2.0 * analog_omega * analog_omega - 2.0) / a0;
				den_prev_array[2] = (1.0 - si * analog_omega + analog_omega
						* analog_omega) / a0;

				// Coeffs of 1st second order num. sec.
				num_prev_array[0] = analog_omega * analog_omega / a0;
				num_prev_array[1] = -2.0 * analog_omega * analog_omega / a0;
				num_prev_array[2] = analog_omega * analog_omega / a0;

				// Set zeros/poles for display 
				best[zr_start] = 1;
				// Angle 0 puts the highpass double zero at z = 1, that is at DC.
				best[za_start] = 0;
				best[pr_start] = Math.sqrt(den_prev_array[2]);
				best[pa_start] = Math.acos(-den_prev_array[1] /
					(2.0 * best[pr_start])) / (2 * Math.PI);		
				best[0] *= num_prev_array[0];

				taps = taps - 2;

				for (i = 1; i < (data.f_order + 1) / 2; i++)
				{
					if ((taps == 0) || (taps == 1))
					{
						/***************************************/
						/* Odd order,last (1st) order section  */
						/***************************************/

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated

						den_curr_array = new double[2];
						num_curr_array = new double[2];
						den_next_array = new double[den_prev_array.length
						+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
						num_curr_array.length - 1];

						// Get coefficients
						a0 = analog_omega + 1;
						den_curr_array[0] = 1;
						den_curr_array[1] = -(analog_omega - 1) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						num_curr_array[0] = analog_omega / a0;
						num_curr_array[1] = -analog_omega / a0;
					
						mult(num_prev_array, num_curr_array, num_next_array);

						// Set zeros/poles to array best
						zr_start++;
						best[zr_start] = 1;
						pr_start++;
						best[pr_start] = -den_curr_array[1];
						best[0] = best[0] * num_curr_array[0];
						den_prev_array = den_next_array;
						num_prev_array = num_next_array;
					} else /************************************/
					/* 2nd order section                */
					/************************************/
					{

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated 

						den_curr_array = new double[3];
						num_curr_array = new double[3];
						den_next_array = new double[den_prev_array.length
							+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
							num_curr_array.length - 1];

						// Get coefficients of this section
						si = -2.0 * poles[2 * i];
						a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;
			
						// Coeffs for second 2nd order filter section
						den_curr_array[0] = 1;
						den_curr_array[1] = -(2.0 * analog_omega * analog_omega - 2.0)
																	/ a0;
						den_curr_array[2] = (1.0 - si * analog_omega + analog_omega 
										* analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Coeffs of 2nd second order num. sec.
						num_curr_array[0] = analog_omega * analog_omega / a0;
						num_curr_array[1] = -2.0 * analog_omega * analog_omega / a0;
						num_curr_array[2] = analog_omega * analog_omega / a0;

						mult(num_prev_array, num_curr_array, num_next_array);
						num_prev_array = num_next_array;
			
						// Set zeros/poles 
						// for later on display 
						zr_start++;
						za_start++;
						best[zr_start] = 1;
						best[za_start] = 0;
						pr_start++;
						pa_start++;
						best[pr_start] = Math.sqrt(den_curr_array[2]);
						best[pa_start] = Math.acos(-den_curr_array[1] /
							(2.0 * best[pr_start])) / (2 * Math.PI);		
						best[0] *= num_curr_array[0];
						taps = taps - 2;
					}
				}
			}
			filterorder = data.f_order;
		}

		if (bp_flag)
		{
			int taps = 0;
			// Calculate coefficients of the numerator and the denominator
			// Order of the numerator and denominator polynomia under
			// consideration

			taps = data.f_order;

			// Set pointers for acessing coefficients (zeros / poles)
			// in vector best
			zr_start = 1;
			// Bandpass and bandstop double the order: each lowpass pole pair becomes a 4th order
			// section with two pole pairs and two zeros.
			if ((taps % 2 == 0) || bs_flag)
				zr_stop  = zr_start + taps - 1;
			else
				zr_stop  = zr_start + taps;
			za_start = zr_stop + 1;
			if ((taps % 2 == 0) || bs_flag)
				za_stop  = za_start + taps - 1;
			else
				za_stop  = za_start + taps - 2;
			pr_start = za_stop + 1;
			pr_stop  = pr_start + taps - 1;
			pa_start = pr_stop + 1;
			pa_stop  = pa_start + taps - 1;
			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;

			if (data.f_order == 1)
			{
				//
				// Filter order is 1 : First order Lowpass
				// Will result in second order Bandpass
				// Calculation of filter coefficients for a first order
				// low pass filter
				a0 = analog_omega + 1.0;
				data.real_ar_coef[0] = 1;
                data.real_ar_lag[0] = 0;
				data.real_ar_coef[1] = -(2.0 * c_bp) /  a0;
                data.real_ar_lag[1] = -1;
				data.real_ar_coef[2] = (1.0 - analog_omega) / a0;
                data.real_ar_lag[2] = -2;

				data.real_ma_coef[0] = analog_omega / a0;
                data.real_ma_lag[0] = 0;
				data.real_ma_coef[1] = 0;
                data.real_ma_lag[1] = -1;
				data.real_ma_coef[2] = -analog_omega / a0;
                data.real_ma_lag[2] = -2;

				// Set gain
				best[0] = analog_omega / a0;

				// Only one of bp_flag or bs_flag is set, so exactly one of these zero assignments
				// runs.
				if (bp_flag)
				{
					best[zr_start] = 1;
					zr_start++;
					best[zr_start] = -1;
				}

				if (bs_flag)
				{
					best[0] *= bs_gain;
					zr_start++;
					best[zr_start] = 1;
					za_start++;
					best[za_start] = Math.atan(analog_ctr) / Math.PI;
				}
				// Set zeros / poles for display 
				best[pr_start] = Math.sqrt(data.real_ar_coef[2]);
				best[pa_start] = Math.acos(-data.real_ar_coef[1] /
						 (2.0 * best[pr_start])) / (2 * Math.PI);					

			} else if (data.f_order > 1)
			{
				// Coefficients of the first 4th order section
				// (complex conjugate lowpass pole pair)

				si = -2.0 * poles[0];
				a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;

				best[0] = 1;		// Setting gain
				// Coeffs for first 4th order filter section
				den_prev_array[0] = 1.0;
				// This is the lowpass pair after the lowpass-to-bandpass substitution with centre
				// c_bp, written as one 4th order polynomial in z^-1.
				den_prev_array[1] = 2.0 * c_bp * (analog_omega * -si - 2.0) / a0;
				den_prev_array[2] = 2.0 * (2.0 * c_bp * c_bp + 1.0 -
									analog_omega * analog_omega) / a0;
				den_prev_array[3] = -2.0 * c_bp * (analog_omega * -si + 2.0) / a0;
				den_prev_array[4] = (1.0 - si * analog_omega + analog_omega 
									* analog_omega) / a0;

				// Coeffs for 1st fourth order numerator sec.
				num_prev_array[0] = analog_omega * analog_omega / a0;
				// Zeros at z = +1 and z = -1, each double: (1 - z^-2)^2 = 1 - 2z^-2 + z^-4.
				num_prev_array[1] = 0;
				num_prev_array[2] = -2.0 * analog_omega * analog_omega / a0;
				num_prev_array[3] = 0;
				num_prev_array[4] = analog_omega * analog_omega / a0;

				if (bp_flag)
				{				
					best[0] *= num_prev_array[0];
					// Set zeros/poles for display 
					best[zr_start] = 1;
					best[za_start] = 0;
					zr_start++;
					za_start++;
					best[zr_start] = 1;
					best[za_start] = 0.5;
				}
				if (bs_flag)
				{
					best[0] *= num_prev_array[0];
					best[0] *= (bs_gain * bs_gain);

					best[zr_start] = 1;
					best[za_start] = Math.atan(analog_ctr) / Math.PI;
					zr_start++;
					za_start++;
					best[zr_start] = 1;
					best[za_start] = -Math.atan(analog_ctr) / Math.PI;
				}
				// polyroots4 is expected to return {radius, angle, radius, angle} for the two pole
				// pairs of a 4th order denominator.
				polzer = data.polyroots4(den_prev_array);
				best[pr_start] = polzer[0];
				best[pa_start] = polzer[1];
				pr_start++;
				pa_start++;
				best[pr_start] = polzer[2];
				best[pa_start] = polzer[3];

				taps = taps - 2; 
			
				for (i = 1; i < (data.f_order + 1) / 2; i++)
				{
					if ((taps == 0) || (taps == 1))
					{
						/*****************************************/
						/* Odd order,last (1st) order section    */
						/* Please note that a 1st order lowpass  */
						/* section will make a 2nd order BP      */
						/*****************************************/

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated

						den_curr_array = new double[3];
						num_curr_array = new double[3];
						den_next_array = new double[den_prev_array.length
						+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
						num_curr_array.length - 1];

						// Get coefficients
						a0 = analog_omega + 1;
						den_curr_array[0] = 1;
						den_curr_array[1] = -(2.0 * c_bp) / a0;
						den_curr_array[2] = (1.0 - analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Now do the coefficients of the numerator 
						num_curr_array[0] = analog_omega / a0;
						num_curr_array[1] = 0;
						num_curr_array[2] = -analog_omega / a0;
					
						mult(num_prev_array, num_curr_array, num_next_array);
						den_prev_array = den_next_array;
						num_prev_array = num_next_array;

						best[0] *= num_curr_array[0];
						if (bp_flag)
						{
							// Set zeros for display 
							zr_start++;
							best[zr_start] = 1;
							zr_start++;
							best[zr_start] = -1;
						}
						if (bs_flag)
						{
							best[0] *= bs_gain;
							zr_start++;
							best[zr_start] = 1;
							za_start++;
							best[za_start] = Math.atan(analog_ctr) / Math.PI;
						}

						//*********************************************************
						// The 1st order BP can have real or complex poles
						//*********************************************************

						// If discriminant > 0 there are 2 real poles,
						// otherwise a complex pole pair

						double disc = den_curr_array[1] * den_curr_array[1] -
										4.0 * den_curr_array[2];
						if (disc > 0)
						{
							//real, distinct poles
							// Set zeros/poles for later on display 
							pr_start++;
							best[pr_start] = 0.5 * (-den_curr_array[1] +
												Math.sqrt(disc));
							// Two real poles need two radius slots but no angle slot. The angle
							// block is shifted up one place to give pr the extra slot. The move
							// runs from the top down so nothing is overwritten before it is
							// copied, and it consumes the angle slot reserved for this section.
							for (int i2 = pa_stop; i2 > pa_start_cnt; i2--)
							{
								best[i2] = best[i2 - 1];
							}
							pa_start_cnt++;
							pr_start++;
							best[pr_start] = 0.5 * (-den_curr_array[1] -
							                    Math.sqrt(disc));
							// pr_stop and pa_start_cnt move with the shift so that getPZpointers
							// reports the changed group bounds.
							pr_stop++;
						} else
						{
							// Complex pole pair, given by radius and angle
							pr_start++;
							pa_start++;
							best[pr_start] = Math.sqrt(den_curr_array[2]);
							best[pa_start] = Math.acos(-den_curr_array[1] /
								 (2.0 * best[pr_start])) / (2 * Math.PI);					
						}
					} else
					{
						/************************************/
						/* 4th order section                */
						/************************************/

						// Calculate coefficients
						// corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated 

						den_curr_array = new double[5];
						num_curr_array = new double[5];
						den_next_array = new double[den_prev_array.length
									+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
										num_curr_array.length - 1];

						// Get coefficients of this section
						si = -2.0 * poles[2 * i];
						a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;
			
						// den coeffs for second 4th order filter section
						den_curr_array[0] = 1.0;
						den_curr_array[1] = 2.0 * c_bp * (analog_omega * -si - 2.0)
																	/ a0;
						den_curr_array[2] = 2.0 * (2.0 * c_bp * c_bp + 1.0 -
					               			analog_omega * analog_omega) / a0;
						den_curr_array[3] = -2.0 * c_bp * (analog_omega * -si + 2.0)
																	/ a0;
						den_curr_array[4] = (1.0 - si * analog_omega + analog_omega
																 * analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Coeffs of 4th order num. sec.
						num_curr_array[0] = analog_omega * analog_omega / a0;
						num_curr_array[1] = 0;
						num_curr_array[2] = -2.0 * analog_omega * analog_omega / a0;
						num_curr_array[3] = 0;
						num_curr_array[4] = analog_omega * analog_omega / a0;
						mult(num_prev_array, num_curr_array, num_next_array);
						num_prev_array = num_next_array;
			
						if (bp_flag)
						{
							best[0] *= num_curr_array[0];
							// Set zeros for display 
							// Two will now be complex for BP
							zr_start++;
							za_start++;
							best[zr_start] = 1;
							best[za_start] = 0;
							zr_start++;
							za_start++;
							best[zr_start] = 1;
							best[za_start] = 0.5;
						}
						if (bs_flag)
						{
							best[0] *= num_curr_array[0];
							best[0] *= (bs_gain * bs_gain);

							zr_start++;
							za_start++;
							best[zr_start] = 1;
							best[za_start] = Math.atan(analog_ctr) / Math.PI;
							zr_start++;
							za_start++;
							best[zr_start] = 1;
							best[za_start] = Math.atan(analog_ctr) / Math.PI;
						}
			
						polzer = data.polyroots4(den_curr_array);
						// Set zeros/poles for later on display 
						pr_start++;
						pa_start++;
						best[pr_start] = polzer[0];
						best[pa_start] = polzer[1];
						pr_start++;
						pa_start++;
						best[pr_start] = polzer[2];
						best[pa_start] = polzer[3];
						taps = taps - 2;
					}
				}
			}
			filterorder = 2 * data.f_order;
		}

		if (bs_flag)
		{
			int taps = 0;
			// Calculate coefficients of the numerator and the denominator
			// Order of the numerator and denominator polynomia under
			// consideration

			taps = data.f_order;

			// Set pointers for acessing coefficients (zeros / poles)
			// in vector best
			zr_start = 1;
			if ((taps % 2 == 0) || bs_flag)
				zr_stop  = zr_start + taps - 1;
			else
				zr_stop  = zr_start + taps;
			za_start = zr_stop + 1;
			if ((taps % 2 == 0) || bs_flag)
				za_stop  = za_start + taps - 1;
			else
				za_stop  = za_start + taps - 2;
			pr_start = za_stop + 1;
			pr_stop  = pr_start + taps - 1;
			pa_start = pr_stop + 1;
			pa_stop  = pa_start + taps - 1;
			zr_start_cnt = zr_start;
			za_start_cnt = za_start;
			pr_start_cnt = pr_start;
			pa_start_cnt = pa_start;
			if (data.f_order > 1)
			{
				// Coefficients of the first 4th order section
				// (complex conjugate lowpass pole pair)

				si = -2.0 * poles[0];
				a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;

				best[0] = 1;		// Setting gain
				// Coeffs for first 4th order filter section
				
				den_prev_array[0] = 1.0;
				// Bandstop sections use the lowpass-to-bandstop substitution, which places the
				// omega terms differently from the bandpass form.
				den_prev_array[1] = -2.0 * c_bp * (analog_omega * si +
										2.0 * analog_omega * analog_omega) / a0;
				den_prev_array[2] = 2.0 * ((2.0 * c_bp * c_bp + 1.0) *
										analog_omega * analog_omega - 1.0) / a0;
				den_prev_array[3] = -2.0 * c_bp * (analog_omega * -si +
										2.0 * analog_omega * analog_omega) / a0;
				den_prev_array[4] = (1.0 - si * analog_omega + analog_omega 
									* analog_omega) / a0;

				// Coeffs for 1st fourth order numerator sec.
				
				num_prev_array[0] = analog_omega * analog_omega / a0;
				// The numerator's roots are the notch zeros near the centre frequency given by
				// c_bp.
				num_prev_array[1] = -4.0 * c_bp * (analog_omega *
											 analog_omega / a0);
				num_prev_array[2] = (4.0 * c_bp * c_bp + 2.0) *
						(analog_omega * analog_omega / a0);
				num_prev_array[3] = -4.0 * c_bp * (analog_omega *
											 analog_omega / a0);
				num_prev_array[4] = analog_omega * analog_omega / a0;

				best[0] *= num_prev_array[0];
				// Set zeros/poles for display 
				best[zr_start] = 1;
				// Both zeros of the pair get the same positive angle, atan(analog_ctr) / pi,
				// unlike the bandpass branch which stores an opposite sign for the second.
				best[za_start] = Math.atan(analog_ctr) / Math.PI;
				zr_start++;
				za_start++;
				best[zr_start] = 1;
				best[za_start] = Math.atan(analog_ctr) / Math.PI;
				
				polzer = data.polyroots4(den_prev_array);
				best[pr_start] = polzer[0];
				best[pa_start] = polzer[1];
				pr_start++;
				pa_start++;
				best[pr_start] = polzer[2];
				best[pa_start] = polzer[3];
				taps = taps - 2;
			
				for (i = 1; i < (data.f_order + 1) / 2; i++)
				{
					if ((taps == 0) || (taps == 1))
					{
						/*********************************************/
						/* Odd order,last (1st) order section        */
						/* Please note that a 1st order lowpass  */
						/* section will make a 2nd order BS      */
						/*********************************************/

						// Calculate coefficients
						//  corresponding to this section
						// Allocate space for the coefficients
						// from this section plus the one we've
						// already calculated
						den_curr_array = new double[3];
						num_curr_array = new double[3];
						den_next_array = new double[den_prev_array.length
						+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
						num_curr_array.length - 1];

						// Get coefficients
						a0 = analog_omega + 1.0;
						den_curr_array[0] = 1;
						den_curr_array[1] = -(2.0 * c_bp * analog_omega) / a0;
						den_curr_array[2] = -(1.0 - analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Now do the coefficients of the numerator 
						num_curr_array[0] = analog_omega / a0;
						num_curr_array[1] = -2.0 * c_bp * analog_omega / a0;
						num_curr_array[2] = analog_omega / a0;
						mult(num_prev_array, num_curr_array, num_next_array);
						den_prev_array = den_next_array;
						num_prev_array = num_next_array;

						best[0] *= num_curr_array[0];
						// Set zeros for display 
						zr_start++;
						best[zr_start] = 1;
						za_start++;
						best[za_start] = Math.atan(analog_ctr) / Math.PI;

						// disc is assigned to the field here, not to a local as in the bandpass
						// branch.
						disc = den_curr_array[1] * den_curr_array[1] -
										4.0 * den_curr_array[2];
						if (disc > 0)
						{
							//real, distinct poles
							// Set zeros/poles for later on display 
							pr_start++;
							best[pr_start] = 0.5 * (-den_curr_array[1] +
										Math.sqrt(disc));
							for (int i3 = pa_stop; i3 > pa_start_cnt; i3--)
							{
								best[i3] = best[i3 - 1];
							}
							pa_start_cnt++;
							pr_start++;
							best[pr_start] = 0.5 * (-den_curr_array[1] -
							                    Math.sqrt(disc));
							pr_stop++;
						} else
						{
							pr_start++;
							pa_start++;
							best[pr_start] = Math.sqrt(den_curr_array[2]);
							best[pa_start] = Math.acos(-den_curr_array[1] /
								 (2.0 * best[pr_start])) / (2 * Math.PI);					
						}
					} else // 4th order section
					{
						den_curr_array = new double[5];
						num_curr_array = new double[5];
						den_next_array = new double[den_prev_array.length
									+ den_curr_array.length - 1];
						num_next_array = new double[num_prev_array.length +
										num_curr_array.length - 1];

						// Get coefficients of this section
						si = -2.0 * poles[2 * i];
						a0 = 1.0 + si * analog_omega + analog_omega * analog_omega;
			
						// den coeffs for second 4th order filter section
						den_curr_array[0] = 1.0;
						den_curr_array[1] = -2.0 * c_bp * (analog_omega * si +
										2.0 * analog_omega * analog_omega) / a0;
						den_curr_array[2] = 2.0 * ((2.0 * c_bp * c_bp + 1.0) *
										analog_omega * analog_omega - 1.0) / a0;
						den_curr_array[3] = -2.0 * c_bp * (analog_omega * 
					         -si + 2.0 * analog_omega * analog_omega) / a0;
						den_curr_array[4] = (1.0 - si * analog_omega + analog_omega
															 * analog_omega) / a0;
						mult(den_prev_array, den_curr_array, den_next_array);
						den_prev_array = den_next_array;

						// Coeffs of 4th order num. sec.
						num_curr_array[0] = analog_omega * analog_omega / a0;
						num_curr_array[1] = -4.0 * c_bp * (analog_omega *
												 analog_omega / a0);
						num_curr_array[2] = (4.0 * c_bp * c_bp + 2.0) *
							(analog_omega * analog_omega / a0);
						num_curr_array[3] = -4.0 * c_bp * (analog_omega *
												 analog_omega / a0);
						num_curr_array[4] = analog_omega * analog_omega / a0;
						mult(num_prev_array, num_curr_array, num_next_array);
						num_prev_array = num_next_array;
			
						best[0] *= num_curr_array[0];
						// Set zeros for display 
						zr_start++;
						za_start++;
						best[zr_start] = 1;
						best[za_start] = Math.atan(analog_ctr) / Math.PI;
						zr_start++;
						za_start++;
						best[zr_start] = 1;
						best[za_start] = Math.atan(analog_ctr) / Math.PI;
						
						polzer = data.polyroots4(den_curr_array);
						// Set poles for later on display 
						pr_start++;
						pa_start++;
						best[pr_start] = polzer[0];
						best[pa_start] = polzer[1];
						pr_start++;
						pa_start++;
						best[pr_start] = polzer[2];
						best[pa_start] = polzer[3];
						taps = taps - 2;
					}
				}
			}
			filterorder = 2 * data.f_order;
		}

		// Coefficient j multiplies z^-j, hence the negative lag. The products hold filterorder + 1
		// coefficients; a first-order design has written its own above.
		if (data.f_order > 1)
		for (j = 0; j <= filterorder; j++)
		{
			data.real_ar_coef[j] = den_prev_array[j];
			data.real_ar_lag[j] = -j;
			data.real_ma_coef[j] = num_prev_array[j];
			data.real_ma_lag[j] = -j;
		}	
		// The passband gain is given in dB: 10^(dB / 20), so 6 dB multiplies best[0] by about
		// 1.995.
		best[0] *= Math.pow(10, data.pass_gain / 20.0);

		// This is the digital order: N for lowpass and highpass, 2N for bandpass and bandstop, and
		// 0 if no type matched.
		return filterorder;

	}

	/**
	 * Polynomial product (convolution): next[i + j] += ip[i] * op[j]. next must hold ip.length +
	 * op.length - 1 entries and start at zero. For example, [1, a] * [1, b] = [1, a + b, ab].
	 */
	public void mult(double[] ip, double[] op, double[] next)
	{
		for (int i = 0; i < ip.length; i++)
		{
			int index = i;
			for (int j = 0; j < op.length; j++)
			{
				next[index] += (ip[i] * op[j]);
				index++;
			}
		}
	}

	public double[] getBest()
	{
		return best;
	}
	
	/**
	 * Returns the group bounds as pairs: zero radii, zero angles, pole radii, pole angles. Each
	 * pair is a start and an inclusive stop index into best.
	 */
	public int[] getPZpointers ( )
	{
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
