/*
 * Designs a Chebyshev type II (inverse Chebyshev) IIR filter from the band edges, transition width
 * and ripple limits in a shared Data object, which set_data must supply before
 * real_filter_chebyshev2 runs. That method checks the inputs, prewarps the edges with tan, derives
 * a clamped order, builds normalized analog poles and stopband zeros, and maps each prototype
 * section into a digital section with a bilinear transform. mult convolves each section into
 * running denominator and numerator products, which end up in Data's AR and MA arrays. Section
 * roots go into the best vector as radius and angle entries, getPZpointers reports where they lie,
 * and best[0] holds the gain.
 */
package Jalberio.de;

import static java.lang.Math.acos;
import static java.lang.Math.atan;
import static java.lang.Math.ceil;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

import Jalberio.problem.Data;
import Jalberio.screen.JalberioScreen;

/**
 * Every intermediate of a design lives in instance fields. One instance therefore serves one
 * design call at a time, and its results (best and the block bounds) stay readable until the next
 * call.
 */
public class Chebyshev2 {

    public JalberioScreen callingScreen;

    /**
     * Upper bound for the order: every band section clamps data.f_order to MaxD / 2. A MaxD of 10
     * allows order 5, which the band types then realize as filterorder 10.
     */
    public int MaxD;
    /**
     * Result vector held by reference, so the caller sees every write. Index 0 is the overall
     * gain, followed by four blocks: zero radii, zero angles, pole radii and pole angles. Angles
     * are fractions of the sample rate. The array must reach index pa_stop, which is 2N for
     * lowpass and highpass and 4N for bandpass and bandstop.
     */
    public double[] best;
    /**
     * Inclusive bounds of the four blocks in best. The *_start fields double as write cursors and
     * are advanced while sections are stored, so after a design they point at the last slot
     * written, not at the block start.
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
     * Block starts saved before the cursors move; getPZpointers reports these. pa_start_cnt also
     * moves up by one each time a band design stores two real poles and shifts the pole-angle
     * block.
     */
    public int zr_start_cnt;
    public int za_start_cnt;
    public int pr_start_cnt;
    public int pa_start_cnt;

    /**
     * Receives the four values data.polyroots4 returns for a quartic section; the first two go to
     * one radius/angle pair, the last two to the next pair.
     */
    double polzer[] = new double[4];
    /**
     * Polynomial buffers in powers of z^-1. *_prev holds the product accumulated so far, *_curr
     * the section being added and *_next the zero-filled product that mult writes. Each section
     * reallocates curr and next to the lengths it needs, after which prev takes next.
     */
    double[] den_curr_array = new double[5];
    double[] den_prev_array = new double[5];
    double[] den_next_array = new double[den_curr_array.length + den_prev_array.length -1 ];
    double[] num_curr_array = new double[5];
    double[] num_prev_array = new double[5];
    double[] num_next_array = new double[num_curr_array.length + num_prev_array.length -1 ];

    /**
     * Prewarped analog band edges: fp is the passband edge and fs the stopband edge, in the
     * mapping of the chosen band type. analog_omega is the scale that multiplies the normalized
     * prototype magnitudes.
     */
    double analog_fp;
    double analog_fs;
    double analog_fa;
    double analog_fb;
    double analog_omega;
    /**
     * Geometric centre sqrt(tan(wa/2)·tan(wb/2)) of the bandstop passband edges. The bandstop
     * first-order zero uses it as its notch frequency.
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
     * Centre term of the band transforms, sin(wa+wb)/(sin wa + sin wb), which equals
     * cos((wa+wb)/2)/cos((wa-wb)/2).
     */
    double c_bp;
    double c_bs;
    double a;
    /**
     * epsilon_pass and epsilon_stop are sqrt(10^(dB/10) - 1) of the passband ripple and the
     * stopband attenuation. Their ratio, weighed against freq_ratio, fixes the order.
     */
    double epsilon_pass;
    double epsilon_stop;
    double ripple_ratio;
    double freq_ratio;

    /**
     * Band selectors. real_filter_chebyshev2 clears all four and sets at most one from
     * data.filtertype: 1 lowpass, 2 highpass, 4 bandpass, 8 bandstop.
     */
    boolean lp_flag = false;
    boolean hp_flag = false;
    boolean bp_flag = false;
    boolean bs_flag = false;

    /**
     * Shared problem object. It is read for the specification and written with the chosen order
     * and with the AR/MA coefficients and lags.
     */
    public Data data;


    /**
     * Keeps the caller's result array and the order limit. data stays null until set_data is
     * called.
     */
    public Chebyshev2(double[] best, int n) {

        this.best = best;
        this.MaxD = n;

    }

    /**
     * Must be called before real_filter_chebyshev2, whose first check dereferences data.
     */
    public void set_data(Data data){
        this.data = data;
    }


    /**
     * Runs a complete design and returns the realized order: data.f_order for lowpass and
     * highpass, and twice that for bandpass and bandstop. It returns 0 when a check fails or no
     * band type matches filtertype.
     */
    public int real_filter_chebyshev2() {

        int filterorder = 0;

        // Each check prints a message and returns 0 before any field or Data value has been
        // changed.
        if (  data.sample_frequency <= 0) {

            System.out.println("Sample Frequency must be greater than 0.");
            return 0;

        }

        if (  data.f_lower < 0) {

            System.out.println("Lower cut-off frequency must be greater than 0.");
            return 0;

        }

        // Equal edges pass this check; only a reversed pair is rejected.
        if (data.f_upper < data.f_lower) {


            System.out.println("Upper passband frequency  must be greater than the lower passband frequency.");
            return 0;

        }

        if (  data.delta <= 0) {


            System.out.println("Transition bandwidth must be greater than 0.");
            return 0;

        }

        if (  data.stop_ripple < 0) {

            System.out.println("Stopband Attenuation must be greater than zero.");
            return 0;

        }

        // With a non-negative pass_ripple, this keeps epsilon_stop/epsilon_pass above 1, so the
        // log(x + sqrt(x² - 1)) terms in the order formula stay real.
        if ( data.stop_ripple <=  data.pass_ripple ) {


            System.out.println("Passband ripple may not fall below stopband.");
            return 0;

        }


        // The incoming order is only checked here; every recognized band type overwrites
        // data.f_order below.
        if ( data.f_order< 0){

            System.out.println("Filter order cannot be negative.");
            return 0;
        }



        // The flags are fields, so without this reset they would carry over a previous design's
        // type.
        lp_flag = false;
        hp_flag = false;
        bp_flag = false;
        bs_flag = false;
        // Each design starts its products afresh: a section writes only its leading terms.
        den_prev_array = new double[5];
        num_prev_array = new double[5];

        if (  data.filtertype == 1 ) {

            lp_flag = true;
        } else if (  data.filtertype == 2 ) {

            hp_flag = true;
        } else if (  data.filtertype == 4 ) {

            bp_flag = true;
        } else if (  data.filtertype == 8 ) {

            bs_flag = true;
        }


        // Stopband edges sit one transition width outside the passband: f_lower=200, f_upper=300
        // and delta=50 give 150 and 350. The bandstop section redefines them inside the band.
        pb_1 =  data.f_lower;
        pb_2 =  data.f_upper;
        sb_1 =  data.f_lower -  data.delta;
        sb_2 =  data.f_upper +  data.delta;


        //******************************************************
        //*       LOWPASS section                              *
        //******************************************************


        if (  lp_flag == true) {


            // Bilinear prewarping: tan(π·f/fs) gives the analog frequency that a digital edge
            // lands on. The lowpass edge is f_upper; with fs=1000 and f_upper=100, analog_fp =
            // tan(0.314) ≈ 0.325.
            analog_fp = Math.tan(Math.PI * pb_2 /  data.sample_frequency);
            analog_fs = Math.tan(Math.PI * sb_2 /  data.sample_frequency);


            // Ripple in dB becomes the Chebyshev epsilon, e.g. 1 dB gives sqrt(10^0.1 - 1) ≈ 0.509
            // and 40 dB gives ≈ 99.99.
            epsilon_pass = sqrt(pow(10, data.pass_ripple / 10.0) - 1.0);
            epsilon_stop = sqrt(pow(10, data.stop_ripple / 10.0) - 1.0);
            ripple_ratio = epsilon_stop / epsilon_pass;

            freq_ratio = analog_fs / analog_fp;

            // Order N = ceil(acosh(ripple_ratio)/acosh(freq_ratio)), with acosh written as log(x +
            // sqrt(x² - 1)). With 1 dB and 40 dB the ratio is ≈ 196.5 and its acosh ≈ 5.97; a
            // freq_ratio of 2 gives acosh ≈ 1.32, so N = ceil(4.54) = 5.
            data.f_order = (int) ceil(log(ripple_ratio + sqrt(ripple_ratio*ripple_ratio - 1.0)) / log(freq_ratio + sqrt(  freq_ratio*freq_ratio - 1.0)));
            // Clamped first to at least 2 and then to at most MaxD/2. The second clamp wins, so a
            // MaxD of 2 or 3 yields order 1 and a MaxD below 2 yields 0.
            if (  data.f_order< 2) data.f_order = 2;
            if (  data.f_order > MaxD / 2) data.f_order = MaxD / 2;

            // Scaling by the stopband edge puts normalized frequency 1 on that edge, so the
            // prototype zeros, all of magnitude at least 1, fall inside the stopband.
            analog_omega = analog_fs;

        }

        //******************************************************
        //*       end of LOWPASS section                            *
        //******************************************************


        //******************************************************
        //*       HIGHPASS section                             *
        //******************************************************


        if (  hp_flag == true) {


            // Highpass edges use 1/tan, which inverts the frequency axis on top of prewarping. The
            // stopband edge f_lower - delta therefore maps above the passband edge and freq_ratio
            // stays above 1.
            analog_fp = 1.0 / Math.tan(Math.PI * pb_1 /  data.sample_frequency);
            analog_fs = 1.0 / Math.tan(Math.PI * sb_1 /  data.sample_frequency);

            epsilon_pass = sqrt(pow(10, data.pass_ripple / 10.0) - 1.0);
            epsilon_stop = sqrt(pow(10, data.stop_ripple / 10.0) - 1.0);
            ripple_ratio = epsilon_stop / epsilon_pass;

            freq_ratio = analog_fs / analog_fp;


            data.f_order = (int) ceil(log(ripple_ratio + sqrt(ripple_ratio*ripple_ratio - 1.0)) / log(freq_ratio + sqrt(  freq_ratio*freq_ratio - 1.0)));
            if (  data.f_order< 2) data.f_order = 2;
            if (  data.f_order > MaxD / 2) data.f_order = MaxD / 2;
            analog_omega = analog_fs;

        }

        //******************************************************
        //*       end of HIGHPASS section                           *
        //******************************************************


        //******************************************************
        //*       BANDPASS section                             *
        //******************************************************


        if (  bp_flag == true) {


            // Digital edge frequencies in radians per sample, 2π·f/fs.
            double omega_pa = 2 * Math.PI * pb_1 /  data.sample_frequency;
            double omega_pb = 2 * Math.PI * pb_2 /  data.sample_frequency;
            // For fs=1000 and edges 200 and 300 Hz, wa=0.4π and wb=0.6π, so sin(wa+wb)=0 and
            // c_bp=0: the centre term of a band centred at fs/4.
            c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + Math.sin(omega_pb));


            // Prototype passband edge under the bandpass mapping (c - cos w)/sin w. With c_bp=0
            // and wb=0.6π this is 0.309/0.951 ≈ 0.325; abs() discards the sign.
            analog_fp = Math.abs((c_bp - Math.cos(omega_pb)) / Math.sin(omega_pb));

            double omega_sa = 2 * Math.PI * sb_1 /  data.sample_frequency;
            double omega_sb = 2 * Math.PI * sb_2 /  data.sample_frequency;

            double analog_fs1 = (c_bp - Math.cos(omega_sa)) / Math.sin(omega_sa);
            double analog_fs2 = (c_bp - Math.cos(omega_sb)) / Math.sin(omega_sb);
            // Both stopband edges are mapped and the smaller magnitude is kept, because the
            // stopband edge closest to the passband sets the order.
            analog_fs = min(Math.abs(analog_fs1), Math.abs(analog_fs2));


            epsilon_pass = sqrt(pow(10, data.pass_ripple / 10.0) - 1.0);
            epsilon_stop = sqrt(pow(10, data.stop_ripple / 10.0) - 1.0);

            ripple_ratio = epsilon_stop / epsilon_pass;

            freq_ratio = analog_fs / analog_fp;

            data.f_order = (int) ceil(log(ripple_ratio + sqrt(ripple_ratio*ripple_ratio - 1.0)) / log(freq_ratio + sqrt(  freq_ratio*freq_ratio - 1.0)));
            if (  data.f_order< 2) data.f_order = 2;
            if (  data.f_order> MaxD / 2) data.f_order = MaxD / 2;

            analog_omega = analog_fs;

        }


        //*************************************************************
        //*     BANDSTOP section                                      *
        //*************************************************************


        if (  bs_flag == true) {


            double omega_pa = 2 * Math.PI * pb_1 /  data.sample_frequency;
            double omega_pb = 2 * Math.PI * pb_2 /  data.sample_frequency;
            c_bp = Math.sin(omega_pa + omega_pb) / (Math.sin(omega_pa) + Math.sin(omega_pb));

            // analog_fp here comes from the complement of the passband width, tan(0.5·(π - (wb -
            // wa))), not from a single edge.
            analog_fp = tan(0.5 * (Math.PI - (omega_pb - omega_pa)));


            // For bandstop the stopband lies inside the passband edges. The edges therefore move
            // inward by delta, overwriting the values set before the band sections.
            sb_1 = pb_1 +  data.delta;
            sb_2 = pb_2 -  data.delta;

            double omega_sa = 2 * Math.PI * sb_1 /  data.sample_frequency;
            double omega_sb = 2 * Math.PI * sb_2 /  data.sample_frequency;

            double analog_fp1 = tan(0.5 * omega_pa);
            double analog_fp2 = tan(0.5 * omega_pb);
            // Used below as the notch centre of an odd order's closing section.
            analog_ctr = Math.sqrt(Math.abs(analog_fp1) * Math.abs(analog_fp2));

            double analog_fs1 = tan(0.5 * omega_sa);
            double analog_fs2 = tan(0.5 * omega_sb);

            // Each stopband edge goes through |Ωs(Ω1 - Ω2)/(Ωs² - Ω1Ω2)| of the half-angle
            // tangents, and the smaller result serves directly as freq_ratio.
            double analog_fa =
                    min(Math.abs(analog_fs1 * (analog_fp1 - analog_fp2) / (analog_fs1 * analog_fs1 - analog_fp1 * analog_fp2)),
                            Math.abs(analog_fs2 * (analog_fp1 - analog_fp2) / (analog_fs2 * analog_fs2 - analog_fp1 * analog_fp2)));

            freq_ratio = analog_fa;

            epsilon_pass = sqrt(pow(10, data.pass_ripple / 10.0) - 1.0);
            epsilon_stop = sqrt(pow(10, data.stop_ripple / 10.0) - 1.0);
            ripple_ratio = epsilon_stop / epsilon_pass;

            data.f_order = (int) ceil(log(ripple_ratio + sqrt(ripple_ratio*ripple_ratio - 1.0)) / log(freq_ratio + sqrt(  freq_ratio*freq_ratio - 1.0)));
            if (  data.f_order< 2) data.f_order = 2;
            if (  data.f_order > MaxD / 2) data.f_order = MaxD / 2;


            // analog_omega becomes analog_fp·cosh(acosh(ripple_ratio)/N). If arcosh prints and
            // returns 0 for an argument below 1, cosh(0)=1 leaves analog_fp unchanged.
            double inv_hyp_cos = arcosh(epsilon_stop / epsilon_pass) /  data.f_order;
            analog_omega = analog_fp * cosh(inv_hyp_cos);

        }


        double realpole_butterworth = 0.0;
        double imagpole_butterworth = 0.0;
        // Sized by the clamped order, but the loop below fills only the first ceil(N/2) magnitudes
        // and the first 2·ceil(N/2) pole and zero slots; the rest stay 0.
        double poles[] = new double[2*data.f_order];
        double abs_poles[] = new double[data.f_order];
        double zeros[] = new double[2*data.f_order];
        double abs_zeros[] = new double[data.f_order];

        int i=0,k=0;

        // del is epsilon_stop again, and mu = asinh(del)/N via log(del + sqrt(del² + 1)). 40 dB
        // and N=3 give del ≈ 99.99 and mu ≈ 5.30/3 ≈ 1.77.
        double del = sqrt(pow(10,0.1*data.stop_ripple) - 1 );
        double mu = log(del + sqrt(del*del+1))/data.f_order;

      // One point of each conjugate pair is stored as (re, im) at k = 2i. For odd N the last index
      // holds the lone real pole.
      for( i=0; i<(data.f_order+1)/2; i++){

           // Butterworth angle θ = π/2 + (2i+1)π/(2N), in the left half plane. For N=3, i=0 gives
           // θ = 2π/3 (cos -0.5, sin 0.866) and i=1 gives θ = π.
           realpole_butterworth =  cos(Math.PI / 2 +(2*i+1)*Math.PI / (2*data.f_order));
           imagpole_butterworth =  sin(Math.PI / 2 +(2*i+1)*Math.PI / (2*data.f_order));

           // Zeros lie on the imaginary axis at 1/sin θ, so every stored real part is 0; N=3, i=0
           // gives 1/0.866 ≈ 1.155. When sin θ is near zero, as at θ = π for odd N, the zero
           // becomes 1. That slot belongs to the real pole, whose first-order section builds its
           // coefficients without it.
           zeros[k] = 0;
           if( Math.abs( imagpole_butterworth) > 1e-9 )
               zeros[k+1] = 1/imagpole_butterworth;
           else zeros[k+1] = 1;
            abs_zeros[i] = Math.abs(zeros[k+1]) ;

           // Chebyshev-shaped point sinh(mu)·cos θ + j·cosh(mu)·sin θ, written out with
           // exponentials.
           double  re = (Math.exp(mu) - Math.exp(-mu))*realpole_butterworth/2 ;
           double im =  (Math.exp(mu) + Math.exp(-mu))*imagpole_butterworth/2 ;

           // The prototype pole is the reciprocal of that point, (re - j·im)/(re² + im²). Its real
           // part stays negative and its imaginary part changes sign.
           poles[k] =  re/ (re*re + im*im) ;
           poles[k+1] =  -im/ (re*re + im*im);
           abs_poles[i] = sqrt(poles[k] * poles[k] + poles[k + 1] * poles[k + 1]);

           k += 2;

      }


        // Per-section analog values: omega and omegaz are pole and zero magnitudes scaled by
        // analog_omega. si and zi are -2·real part/magnitude, the damping term of s² + si·ω·s +
        // ω². a0 and a1 hold the current section's bilinear normalizers.
        double omega[] = new double[data.f_order];
        double a0 = 0.0;
        double si[] = new double[data.f_order];

        double omegaz[] = new double[data.f_order];
        double a1 = 0.0;
        double zi[] = new double[data.f_order];


        // Lowpass implementation
      if (  lp_flag == true)
        {


            // Layout for order N: ceil(N/2) zero radii, floor(N/2) zero angles, ceil(N/2) pole
            // radii and floor(N/2) pole angles. Each biquad adds one radius and one angle, and an
            // odd order's closing first-order section adds a radius alone. N=5 gives zr 1..3, za
            // 4..5, pr 6..8, pa 9..10.
            int taps = 0;

            taps =             data.f_order;

            zr_start = 1;
            zr_stop = zr_start + taps / 2 + taps % 2 - 1;
            za_start = zr_stop + 1;
            za_stop = za_start + taps / 2 - 1;
            pr_start = za_stop + 1;
            pr_stop = pr_start + taps / 2 + taps % 2 - 1;
            pa_start = pr_stop + 1;
            pa_stop = pa_start + taps / 2 - 1;

            zr_start_cnt = zr_start;
            za_start_cnt = za_start;
            pr_start_cnt = pr_start;
            pa_start_cnt = pa_start;

            // Reached only when MaxD/2 clamps the order to 1. ω/(s+ω) becomes (ω/(ω+1))·(1 +
            // z^-1)/(1 + ((ω-1)/(ω+1))·z^-1), written straight into Data because the product
            // arrays are not involved.
            if (  data.f_order == 1)
            {


                omega[0] = abs_poles[0] * analog_omega;
                a0 = omega[0] + 1.0;

                data.real_ar_coef[0] = 1.0;
                data.real_ar_lag[0] = 0;
                data.real_ar_coef[1] = (omega[0] - 1.0) / a0;
                data.real_ar_lag[1] = -1;
                data.real_ma_coef[0] = (omega[0]) / a0;
                data.real_ma_lag[0] = 0;
                data.real_ma_coef[1] = omega[0] / a0;
                data.real_ma_lag[1] = -1;

                // First-order entries store the real root itself in the radius slot: the zero at z
                // = -1 and the pole at (1-ω)/(1+ω).
                best[zr_start] = -1.0;
                best[pr_start] = -data.real_ar_coef[1];
                best[0] = omega[0] / a0;

            }

            else if (  data.f_order > 1)
            {
                // First biquad: (s² + zi·ωz·s + ωz²)/(s² + si·ω·s + ω²) with s = (1 - z^-1)/(1 +
                // z^-1). Each polynomial is divided by its z^0 coefficient, a1 for zeros and a0
                // for poles. zi is 0 because every stored zero has a zero real part.
                zi[0] = -2.0 * zeros[0] / abs_zeros[0];
                omegaz[0] = abs_zeros[0] * analog_omega;
                a1 = 1.0 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];

                si[0] = -2.0 * poles[0] / abs_poles[0];
                omega[0] = abs_poles[0] * analog_omega;
                a0 = 1.0 + si[0] * omega[0] + omega[0] * omega[0];

                best[0] = 1.0;
                den_prev_array[0] = 1.0;
                den_prev_array[1] = (2.0 * omega[0] * omega[0] - 2.0) / a0;
                den_prev_array[2] = (1.0 - si[0] * omega[0] + omega[0] * omega[0]) / a0;

                num_prev_array[0] = 1.0;
                num_prev_array[1] = (2.0 * omegaz[0] * omegaz[0] - 2.0) / a1;
                num_prev_array[2] = (1.0 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;


                // For 1 + c1·z^-1 + c2·z^-2 with roots r·e^(±jθ), c2 = r² and c1 = -2r·cos θ. The
                // radius is therefore sqrt(c2) and θ/(2π) the angle. With zi = 0 the zero's c2 is
                // exactly 1, so the zeros sit on the unit circle.
                best[zr_start] = sqrt(num_prev_array[2]);
                best[za_start] = acos(-num_prev_array[1] / (2 * best[zr_start])) / (2*Math.PI);
                best[pr_start] = sqrt(den_prev_array[2]);
                best[pa_start] = acos(-den_prev_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                // Section gain (ω²/a0)/(ωz²/a1): ω²/ωz² gives the analog section unity DC gain,
                // and a0 and a1 move into the gain once both polynomials start with 1.
                best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);

                // taps counts the order still to be placed; exactly 1 left means the final section
                // is first order.
                taps -= 2;

                // For N=5 this runs i=1 as a biquad (taps 3→1) and i=2 as the first-order section.
                for ( i = 1; i<(data.f_order+1)/2; i++)
                {
                    // Closing first-order section of an odd order, using the real pole at index i.
                    // Its zero is z = -1, so the numerator is (1, 1).
                    if (taps == 0 || taps == 1)
                    {

																// Fresh arrays of length len(prev) + len(curr) - 1,
																// because mult adds into next and needs it
																// zero-filled.
																den_curr_array = new double[2];
                                num_curr_array = new double[2];
                                den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = omegaz[i] + 1.0;

                        omega[i] = abs_poles[i] * analog_omega;

                        a0 = omega[i] + 1.0;


                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = (omega[i] - 1.0) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = 1.0;

                        mult(num_prev_array, num_curr_array, num_next_array);

                        // Cursors advance before writing, since the first section already wrote at
                        // the block starts.
                        zr_start += 1;
                        best[zr_start] = -1.0;
                        pr_start += 1;
                        best[pr_start] = -den_curr_array[1];
                        // Gain of ω/(s+ω) after the bilinear transform, ω/(ω+1).
                        best[0] = best[0] * (omega[i] / a0);


                        // Only now does num_prev take its product; den_prev was already switched
                        // right after its mult.
                        den_prev_array = den_next_array;
                        num_prev_array = num_next_array;
                    }

                    else
                    {

                        									// Further biquads use the pole and zero pair stored
                        									// at index 2i.
                        									den_curr_array = new double[3];
                                    num_curr_array = new double[3];
                                    den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                    num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        zi[i] = -2.0 * zeros[2 * i] / abs_zeros[i];
                        a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];

                        omega[i] = abs_poles[i] * analog_omega;
                        si[i] = -2.0 * poles[2 * i] / abs_poles[i];

                        a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];

                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = (2.0 * omega[i] * omega[i] - 2.0) / a0;
                        den_curr_array[2] = (1.0 - si[i] * omega[i] + omega[i] * omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = (2.0 * omegaz[i] * omegaz[i] - 2.0) / a1;
                        num_curr_array[2] = (1.0 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;

                        mult(num_prev_array, num_curr_array, num_next_array);
                        num_prev_array = num_next_array;

                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = sqrt(num_curr_array[2]);
                        best[za_start] = acos(-num_curr_array[1] / (2 * best[zr_start])) / (2*Math.PI);
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = sqrt(den_curr_array[2]);
                        best[pa_start] = acos(-den_curr_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                        // Accumulates the same per-biquad gain factor as the first section.
                        best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);

                        taps -= 2;
                    }
                }
            }
            // Lowpass realizes exactly data.f_order.
            filterorder =   data.f_order;

        }




        // HIGHPASS implementation
        if (  hp_flag == true)
        {


            // Same layout and section order as the lowpass, with every z^-1 coefficient negated.
            // This equals replacing z by -z in the lowpass sections, which moves the first-order
            // zero to z = +1.
            int taps = 0;

            taps =                       data.f_order;

            zr_start = 1;
            zr_stop = zr_start + taps / 2 + taps % 2 - 1;
            za_start = zr_stop + 1;
            za_stop = za_start + taps / 2 - 1;
            pr_start = za_stop + 1;
            pr_stop = pr_start + taps / 2 + taps % 2 - 1;
            pa_start = pr_stop + 1;
            pa_stop = pa_start + taps / 2 - 1;

            zr_start_cnt = zr_start;
            za_start_cnt = za_start;
            pr_start_cnt = pr_start;
            pa_start_cnt = pa_start;

            // Order 1: (ω/(ω+1))·(1 - z^-1)/(1 - ((ω-1)/(ω+1))·z^-1).
            if (  data.f_order == 1)
            {


                omega[0] = abs_poles[0] * analog_omega;
                a0 = omega[0] + 1.0;

                data.real_ar_coef[0] = 1.0;
                data.real_ar_lag[0] = 0;
                data.real_ar_coef[1] = -(omega[0] - 1.0) / a0;
                data.real_ar_lag[1] = -1;
                data.real_ma_coef[0] = (omega[0]) / a0;
                data.real_ma_lag[0] = 0;
                data.real_ma_coef[1] = (-omega[0]) / a0;
                data.real_ma_lag[1] = -1;

                // Real zero at z = +1 and real pole at (ω-1)/(ω+1), stored as signed radii.
                best[zr_start] = 1.0;
                best[pr_start] = -data.real_ar_coef[1];
                best[0] = omega[0] / a0;

            }

            else if (  data.f_order > 1)
            {
                zi[0] = -2.0 * zeros[0] / abs_zeros[0];
                omegaz[0] = abs_zeros[0] * analog_omega;
                a1 = 1.0 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];

                si[0] = -2.0 * poles[0] / abs_poles[0];
                omega[0] = abs_poles[0] * analog_omega;
                a0 = 1.0 + si[0] * omega[0] + omega[0] * omega[0];

                best[0] = 1.0;
                den_prev_array[0] = 1.0;
                den_prev_array[1] = -(2.0 * omega[0] * omega[0] - 2.0) / a0;
                den_prev_array[2] = (1.0 - si[0] * omega[0] + omega[0] * omega[0]) / a0;

                num_prev_array[0] = 1.0;
                num_prev_array[1] = -(2.0 * omegaz[0] * omegaz[0] - 2.0) / a1;
                num_prev_array[2] = (1.0 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;

                // With c1 negated, each angle is 0.5 minus the lowpass angle, because acos(-x) = π
                // - acos(x).
                best[zr_start] = sqrt(num_prev_array[2]);
                best[za_start] = acos(-num_prev_array[1] / (2 * best[zr_start])) / (2*Math.PI);
                best[pr_start] = sqrt(den_prev_array[2]);
                best[pa_start] = acos(-den_prev_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);

                taps -= 2;

                for ( i = 1; i<(data.f_order+1)/2; i++)
                {
                    // Closing first-order section; its denominator term is negated and its zero is
                    // z = +1.
                    if (taps == 0 || taps == 1)
                    {

																den_curr_array = new double[2];
                                num_curr_array = new double[2];
                                den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = omegaz[i] + 1.0;

                        omega[i] = abs_poles[i] * analog_omega;

                        a0 = omega[i] + 1.0;


                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = -(omega[i] - 1.0) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = -1.0;

                        mult(num_prev_array, num_curr_array, num_next_array);

                        zr_start += 1;
                        best[zr_start] = 1.0;
                        pr_start += 1;
                        best[pr_start] = -den_curr_array[1];
                        best[0] = best[0] * (omega[i] / a0);


                        den_prev_array = den_next_array;
                        num_prev_array = num_next_array;
                    }

                    else
                    {

                        									den_curr_array = new double[3];
                                    num_curr_array = new double[3];
                                    den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                    num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        zi[i] = -2.0 * zeros[2 * i] / abs_zeros[i];
                        a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];

                        omega[i] = abs_poles[i] * analog_omega;
                        si[i] = -2.0 * poles[2 * i] / abs_poles[i];

                        a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];

                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = -(2.0 * omega[i] * omega[i] - 2.0) / a0;
                        den_curr_array[2] = (1.0 - si[i] * omega[i] + omega[i] * omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = -(2.0 * omegaz[i] * omegaz[i] - 2.0) / a1;
                        num_curr_array[2] = (1.0 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;

                        mult(num_prev_array, num_curr_array, num_next_array);
                        num_prev_array = num_next_array;

                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = sqrt(num_curr_array[2]);
                        best[za_start] = acos(-num_curr_array[1] / (2 * best[zr_start])) / (2*Math.PI);
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = sqrt(den_curr_array[2]);
                        best[pa_start] = acos(-den_curr_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                        best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);

                        taps -= 2;
                    }
                }
            }
            // Highpass realizes exactly data.f_order.
            filterorder =   data.f_order;

        }



        // BANDPASS implementation


        if (  bp_flag == true) {


            // Each prototype biquad becomes a quartic holding two radius/angle pairs, so blocks
            // hold N entries. For odd N the closing section adds two real zeros (±1) without
            // angles, giving N+1 zero radii and N-1 zero angles. N=3 gives zr 1..4, za 5..6, pr
            // 7..9, pa 10..12.
            int taps = 0;

            taps =                   data.f_order;

            zr_start = 1;
            if (taps % 2 != 0 && bs_flag != true) zr_stop = zr_start + taps; else zr_stop = zr_start + taps - 1;
            za_start = zr_stop + 1;
            if (taps % 2 != 0 && bs_flag != true) za_stop = za_start + taps - 2; else za_stop = za_start + taps - 1;
            pr_start = za_stop + 1;
            pr_stop = pr_start + taps - 1;
            pa_start = pr_stop + 1;
            pa_stop = pa_start + taps - 1;

            zr_start_cnt = zr_start;
            za_start_cnt = za_start;
            pr_start_cnt = pr_start;
            pa_start_cnt = pa_start;

            // Order 1: with s = (1 - 2c·z^-1 + z^-2)/(1 - z^-2), ω/(s+ω) has denominator (1+ω) -
            // 2c·z^-1 + (1-ω)z^-2 and numerator ω(1 - z^-2), normalized by a0 = ω+1.
            if (  data.f_order == 1)
            {


                omega[0] = abs_poles[0] * analog_omega;
                a0 = omega[0] + 1.0;

                data.real_ar_coef[0] = 1.0;
                data.real_ar_lag[0] = 0;
                data.real_ar_coef[1] = -(2 * c_bp) / a0;
                data.real_ar_lag[1] = -1;
                data.real_ar_coef[2] = (1 - omega[0]) / a0;
                data.real_ar_lag[2] = -2;
                data.real_ma_coef[0] = (omega[0]) / a0;
                data.real_ma_lag[0] = 0;
                data.real_ma_coef[1] = 0.0;
                data.real_ma_lag[1] = -1;
                data.real_ma_coef[2] = -omega[0] / a0;
                data.real_ma_lag[2] = -2;

                best[0] = omega[0] / a0;

                // The zeros z = +1 and z = -1 take two radius slots and no angle.
                if (  bp_flag == true) {
                    best[zr_start] = 1.0;
                    zr_start += 1;
                    best[zr_start] = -1.0;
                }

                if (  bs_flag == true) {
                    best[0] = bs_gain * best[0];
                    zr_start += 1;
                    best[zr_start] = 1.0;
                    za_start += 1;
                    best[za_start] = atan(analog_ctr) / Math.PI;
                }

                // Pole radius and angle come from the quadratic exactly as for a biquad.
                best[pr_start] = sqrt(data.real_ar_coef[2]);
                best[pa_start] = acos(-data.real_ar_coef[1] / (2 * best[pr_start])) / (2*Math.PI);

            }

            else if (  data.f_order > 1)
            {
                // First quartic: the biquad under s = (1 - 2c·z^-1 + z^-2)/(1 - z^-2) gives five
                // coefficients, e.g. a z^-2 term of 2(2c² + 1 - ω²), normalized by a0 for poles
                // and a1 for zeros.
                zi[0] = -2.0 * zeros[0] / abs_zeros[0];
                omegaz[0] = abs_zeros[0] * analog_omega;
                a1 = 1.0 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];

                si[0] = -2.0 * poles[0] / abs_poles[0];
                omega[0] = abs_poles[0] * analog_omega;
                a0 = 1.0 + si[0] * omega[0] + omega[0] * omega[0];

                best[0] = 1.0;
                den_prev_array[0] = 1.0;
                den_prev_array[1] = 2.0 * c_bp * ((-si[0] * omega[0]) - 2.0) / a0;
                den_prev_array[2] = 2.0 * (2.0 * c_bp * c_bp + 1 - omega[0] * omega[0]) / a0;
                den_prev_array[3] = -2.0 * c_bp * ((omega[0] * -si[0]) + 2) / a0;
                den_prev_array[4] = (1.0 - si[0] * omega[0] + omega[0] * omega[0]) / a0;

                num_prev_array[0] = 1.0;
                num_prev_array[1] = 2.0 * c_bp * ((-zi[0] * omegaz[0]) - 2.0) / a1;
                num_prev_array[2] = 2.0 * (2.0 * c_bp * c_bp + 1 - omegaz[0] * omegaz[0]) / a1;
                num_prev_array[3] = -2.0 * c_bp * ((omegaz[0] * -zi[0]) + 2) / a1;
                num_prev_array[4] = (1.0 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;

                // Per-section gain uses the same factor as the lowpass biquads.
                best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);


                // polyroots4 receives the whole quartic. Its four results are stored as two
                // radius/angle pairs, the second pair one slot after the first.
                polzer = data.polyroots4(num_prev_array);
                best[zr_start] = polzer[0];
                best[za_start] = polzer[1];
                zr_start += 1;
                za_start += 1;
                best[zr_start] = polzer[2];
                best[za_start] = polzer[3];
                polzer = data.polyroots4(den_prev_array);
                best[pr_start] = polzer[0];
                best[pa_start] = polzer[1];
                pr_start += 1;
                pa_start += 1;
                best[pr_start] = polzer[2];
                best[pa_start] = polzer[3];



                taps -= 2;

                for ( i = 1; i<(data.f_order+1)/2; i++)
                {
                    // Closing first-order section of an odd order: the real pole maps to a
                    // quadratic, and the zeros to 1 - z^-2.
                    if (taps == 0 || taps == 1)
                    {
																den_curr_array = new double[3];
                                num_curr_array = new double[3];
                                den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = omegaz[i] + 1.0;

                        omega[i] = abs_poles[i] * analog_omega;

                        a0 = omega[i] + 1.0;


                        // Denominator 1 - (2c/a0)z^-1 + ((1-ω)/a0)z^-2 with a0 = ω+1, as in the
                        // order-1 case.
                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = -(2 * c_bp) / a0;
                        den_curr_array[2] = (1 - omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = 0.0;
                        num_curr_array[2] = -1.0;

                        mult(num_prev_array, num_curr_array, num_next_array);

                        den_prev_array = den_next_array;
                        num_prev_array = num_next_array;

                        // Gain of the first-order section, ω/(ω+1).
                        best[0] = best[0] * (omega[i] / a0);

                        zr_start += 1;
                        best[zr_start] = 1.0;
                        zr_start += 1;
                        best[zr_start] = -1.0;

                        // disc = c1² - 4c2 decides whether the quadratic's poles are real. c1 =
                        // -0.5 and c2 = -0.2 give disc 1.05 and real poles (0.5 ± 1.025)/2, about
                        // 0.762 and -0.262.
                        double disc = den_curr_array[1] * den_curr_array[1] - 4.0 * den_curr_array[2];

                        if (disc > 0)
                        {

                            pr_start += 1;
                            // Two real poles need a radius slot each but no angle. The pole angles
                            // already written therefore move up one slot, from pa_stop down to
                            // pa_start_cnt+1; the radius block grows by one and the angle block
                            // starts one later. For N=3, pr becomes 7..10 and pa 11..12, and the
                            // angle at 10 moves to 11.
                            best[pr_start] = 0.5 * (-den_curr_array[1] + sqrt(disc));
                            for (int i1 = pa_stop; i1 > pa_start_cnt; i1--)
                            {
                                best[i1] = best[i1 - 1];
                            }
                            pa_start_cnt += 1;
                            pr_start += 1;
                            best[pr_start] = 0.5 * (-den_curr_array[1] - sqrt(disc));
                            pr_stop += 1;

                        }

                        else
                        {
                            // Complex pair: one radius and one angle as for a biquad, so the block
                            // sizes stay unchanged.
                            pr_start += 1;
                            pa_start += 1;
                            best[pr_start] = sqrt(den_curr_array[2]);
                            best[pa_start] = acos(-den_curr_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                        }


                    }

                    else
                    {
                        															// Further quartics use the biquad pair stored at
                        															// index 2i.
                        															den_curr_array = new double[5];
                                        num_curr_array = new double[5];
                                        den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                        num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        zi[i] = -2.0 * zeros[2 * i] / abs_zeros[i];
                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];

                        si[i] = -2.0 * poles[2 * i] / abs_poles[i];
                        omega[i] = abs_poles[i] * analog_omega;
                        a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];

                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = 2.0 * c_bp * ((-si[i] * omega[i]) - 2) / a0;
                        den_curr_array[2] = 2.0 * (2 * c_bp * c_bp + 1 - omega[i] * omega[i]) / a0;
                        den_curr_array[3] = -2.0 * c_bp * ((omega[i] * -si[i]) + 2) / a0;
                        den_curr_array[4] = (1.0 - si[i] * omega[i] + omega[i] * omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = 2.0 * c_bp * ((-zi[i] * omegaz[i]) - 2) / a1;
                        num_curr_array[2] = 2.0 * (2 * c_bp * c_bp + 1 - omegaz[i] * omegaz[i]) / a1;
                        num_curr_array[3] = -2.0 * c_bp * ((omegaz[i] * -zi[i]) + 2) / a1;
                        num_curr_array[4] = (1.0 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;

                        mult(num_prev_array, num_curr_array, num_next_array);
                        num_prev_array = num_next_array;

                        best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);

                        // Roots come from this section's own quartic, not from the accumulated
                        // product.
                        polzer = data.polyroots4(num_curr_array);
                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = polzer[0];
                        best[za_start] = polzer[1];
                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = polzer[2];
                        best[za_start] = polzer[3];
                        polzer = data.polyroots4(den_curr_array);
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = polzer[0];
                        best[pa_start] = polzer[1];
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = polzer[2];
                        best[pa_start] = polzer[3];



                        taps -= 2;
                    }
                }
            }
            // Band transforms double the degree, so the realized order is 2N.
            filterorder = 2 *   data.f_order;

        }


        // BANDSTOP implementation


        if (  bs_flag == true) {


            // Blocks are N entries each here, because the closing section's zero pair lies on the
            // unit circle and takes both a radius and an angle. N=3 gives zr 1..3, za 4..6, pr
            // 7..9, pa 10..12.
            int taps = 0;

            taps =                   data.f_order;

            zr_start = 1;
            if (taps % 2 != 0 && bs_flag != true) zr_stop = zr_start + taps; else zr_stop = zr_start + taps - 1;
            za_start = zr_stop + 1;
            if (taps % 2 != 0 && bs_flag != true) za_stop = za_start + taps - 2; else za_stop = za_start + taps - 1;
            pr_start = za_stop + 1;
            pr_stop = pr_start + taps - 1;
            pa_start = pr_stop + 1;
            pa_stop = pa_start + taps - 1;

            zr_start_cnt = zr_start;
            za_start_cnt = za_start;
            pr_start_cnt = pr_start;
            pa_start_cnt = pa_start;

            if (  data.f_order == 1)
            {
            }

            else if (  data.f_order > 1)
            {
                // The biquad under s = (1 - z^-2)/(1 - 2c·z^-1 + z^-2) gives a quartic whose z^-1
                // term is -2c(si·ω + 2ω²), normalized by a0 or a1.
                zi[0] = -2.0 * zeros[0] / abs_zeros[0];
                omegaz[0] = abs_zeros[0] * analog_omega;
                a1 = 1.0 + zi[0] * omegaz[0] + omegaz[0] * omegaz[0];

                si[0] = -2.0 * poles[0] / abs_poles[0];
                omega[0] = abs_poles[0] * analog_omega;
                a0 = 1.0 + si[0] * omega[0] + omega[0] * omega[0];

                best[0] = 1.0;
                den_prev_array[0] = 1.0;
                den_prev_array[1] = -2.0 * c_bp * ((omega[0] * si[0]) + 2 * omega[0] * omega[0]) / a0;
                den_prev_array[2] = 2.0 * (((2 * c_bp * c_bp) + 1) * omega[0] * omega[0] - 1) / a0;
                den_prev_array[3] = -2.0 * c_bp * ((omega[0] * -si[0]) + 2 * omega[0] * omega[0]) / a0;
                den_prev_array[4] = (1.0 - si[0] * omega[0] + omega[0] * omega[0]) / a0;

                num_prev_array[0] = 1.0;
                num_prev_array[1] = -2.0 * c_bp *
                        ((omegaz[0] * zi[0]) + 2 * omegaz[0] * omegaz[0]) / a1;
                num_prev_array[2] = 2.0 * (((2 * c_bp * c_bp) + 1) * omegaz[0] * omegaz[0] - 1) / a1;
                num_prev_array[3] = -2.0 * c_bp * ((omegaz[0] * -zi[0]) + 2 * omegaz[0] * omegaz[0]) / a1;
                num_prev_array[4] = (1.0 - zi[0] * omegaz[0] + omegaz[0] * omegaz[0]) / a1;

                best[0] = best[0] * (omega[0] * omega[0] / a0) / (omegaz[0] * omegaz[0] / a1);

                // As in the bandpass, the four polyroots4 results become two radius/angle pairs.
                polzer = data.polyroots4(num_prev_array);
                best[zr_start] = polzer[0];
                best[za_start] = polzer[1];
                zr_start += 1;
                za_start += 1;
                best[zr_start] = polzer[2];
                best[za_start] = polzer[3];
                polzer = data.polyroots4(den_prev_array);
                best[pr_start] = polzer[0];
                best[pa_start] = polzer[1];
                pr_start += 1;
                pa_start += 1;
                best[pr_start] = polzer[2];
                best[pa_start] = polzer[3];


                taps -= 2;

                for ( i = 1; i<(data.f_order+1)/2; i++)
                {
                    // Closing first-order section: ω/(s+ω) under the same transform gives
                    // denominator (1+ω) - 2cω·z^-1 + (ω-1)z^-2 and numerator ω(1 - 2c·z^-1 +
                    // z^-2).
                    if (taps == 0 || taps == 1)
                    {

                        																den_curr_array = new double[3];
                                        num_curr_array = new double[3];
                                        den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                        num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = omegaz[i] + 1.0;

                        omega[i] = abs_poles[i] * analog_omega;

                        a0 = omega[i] + 1.0;


                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = -(2 * c_bp * omega[i]) / a0;
                        den_curr_array[2] = -(1 - omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        // Zeros of 1 - 2c·z^-1 + z^-2 lie on the unit circle at the angle whose
                        // cosine is c.
                        num_curr_array[1] = -2 * c_bp;
                        num_curr_array[2] = 1.0;

                        mult(num_prev_array, num_curr_array, num_next_array);

                        den_prev_array = den_next_array;
                        num_prev_array = num_next_array;

                        best[0] = best[0] * (omega[i] / a0);

                        zr_start += 1;
                        // The zero pair is stored as radius 1 with angle atan(analog_ctr)/π: the
                        // frequency w with tan(w/2) = analog_ctr, as a fraction of the sample
                        // rate.
                        best[zr_start] = 1.0;
                        za_start += 1;
                        best[za_start] = atan(analog_ctr) / Math.PI;

                        // Same real-versus-complex test on the pole quadratic as in the bandpass.
                        disc = den_curr_array[1] * den_curr_array[1] - 4.0 * den_curr_array[2];

                        if (disc > 0)
                        {

                            // Two real poles widen the radius block and shift the stored pole
                            // angles up one slot, as in the bandpass case.
                            pr_start += 1;
                            best[pr_start] = 0.5 * (-den_curr_array[1] + sqrt(disc));
                            for (int i1 = pa_stop; i1 > pa_start_cnt; i1--)
                            {
                                best[i1] = best[i1 - 1];
                            }
                            pa_start_cnt += 1;
                            pr_start += 1;
                            best[pr_start] = 0.5 * (-den_curr_array[1] - sqrt(disc));
                            pr_stop += 1;

                        }

                        else
                        {
                            // Complex pair stored as one radius and one angle.
                            pr_start += 1;
                            pa_start += 1;
                            best[pr_start] = sqrt(den_curr_array[2]);
                            best[pa_start] = acos(-den_curr_array[1] / (2 * best[pr_start])) / (2*Math.PI);
                        }
                    }

                    else
                    {
                        															den_curr_array = new double[5];
                                        num_curr_array = new double[5];
                                        den_next_array = new double[den_prev_array.length + den_curr_array.length -1 ];
                                        num_next_array = new double[num_prev_array.length + num_curr_array.length -1 ];

                        zi[i] = -2.0 * zeros[2 * i] / abs_zeros[i];
                        omegaz[i] = abs_zeros[i] * analog_omega;
                        a1 = 1.0 + zi[i] * omegaz[i] + omegaz[i] * omegaz[i];

                        si[i] = -2.0 * poles[2 * i] / abs_poles[i];
                        omega[i] = abs_poles[i] * analog_omega;
                        a0 = 1.0 + si[i] * omega[i] + omega[i] * omega[i];

                        den_curr_array[0] = 1.0;
                        den_curr_array[1] = -2.0 * c_bp * ((omega[i] * si[i]) + 2 * omega[i] * omega[i]) / a0;
                        den_curr_array[2] = 2.0 * (((2 * c_bp * c_bp) + 1) * omega[i] * omega[i] - 1) / a0;
                        den_curr_array[3] = -2.0 * c_bp * ((omega[i] * -si[i]) + 2 * omega[i] * omega[i]) / a0;
                        den_curr_array[4] = (1.0 - si[i] * omega[i] + omega[i] * omega[i]) / a0;

                        mult(den_prev_array, den_curr_array, den_next_array);
                        den_prev_array = den_next_array;

                        num_curr_array[0] = 1.0;
                        num_curr_array[1] = -2.0 * c_bp * ((omegaz[i] * zi[i]) + 2 * omegaz[i] * omegaz[i]) / a1;
                        num_curr_array[2] = 2.0 * (((2 * c_bp * c_bp) + 1) * omegaz[i] * omegaz[i] - 1) / a1;
                        num_curr_array[3] = -2.0 * c_bp * ((omegaz[i] * -zi[i]) + 2 * omegaz[i] * omegaz[i]) / a1;
                        num_curr_array[4] = (1.0 - zi[i] * omegaz[i] + omegaz[i] * omegaz[i]) / a1;

                        mult(num_prev_array, num_curr_array, num_next_array);
                        num_prev_array = num_next_array;

                        best[0] = best[0] * (omega[i] * omega[i] / a0) / (omegaz[i] * omegaz[i] / a1);

                        polzer = data.polyroots4(num_curr_array);
                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = polzer[0];
                        best[za_start] = polzer[1];
                        zr_start += 1;
                        za_start += 1;
                        best[zr_start] = polzer[2];
                        best[za_start] = polzer[3];
                        polzer = data.polyroots4(den_curr_array);
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = polzer[0];
                        best[pa_start] = polzer[1];
                        pr_start += 1;
                        pa_start += 1;
                        best[pr_start] = polzer[2];
                        best[pa_start] = polzer[3];


                        taps -= 2;
                    }
                }
            }
            // Bandstop, like bandpass, realizes twice the prototype order.
            filterorder = 2 *   data.f_order;
        }


        // Lags are stored as non-positive offsets, so index i is the coefficient of z^-i. The
        // products hold filterorder+1 coefficients; a first-order design has written its own above.
        if (data.f_order > 1)
        for(i=0;i<= filterorder;i++)
        {
            data.real_ar_coef[i] = den_prev_array[i];
            data.real_ar_lag[i] = -i;
            data.real_ma_coef[i] = num_prev_array[i];
            data.real_ma_lag[i] = -i;

        }

        // The pass gain in dB scales only the stored gain, not the AR/MA coefficients; 6 dB
        // multiplies best[0] by about 1.995.
        best[0] *= pow(10,  data.pass_gain/20.0);

        return filterorder;


    }



    /**
     * Convolves the coefficient sequences ip and op, adding each product into next at index j+k,
     * so (1, a)·(1, b) gives (1, a+b, ab). next must be zero-filled and at least ip.length +
     * op.length - 1 long, because its contents are added to rather than replaced.
     */
    public void mult(double[] ip, double[] op, double[] next){

        int index;

        for(int j=0;j<ip.length;j++) {
            index = j;
            for(int k=0;k<op.length;k++){
                next[index] += ip[j]*op[k];
                index++;
            }

        }

    }

    /**
     * Returns the same array the constructor received, with the last design's values.
     */
    public double[] getBest(){
        return best;
    }

    /**
     * Hyperbolic cosine from exponentials; the bandstop design scales analog_fp by it.
     */
    public double cosh(double x){

        return (Math.exp(x) + Math.exp(-x))/2;

    }

    public double sinh(double x){
        return (Math.exp(x) - Math.exp(-x))/2;

    }

    /**
     * Prints a message and returns 0 for x below 1, where the real arcosh is undefined. The
     * bandstop design passes ripple_ratio here.
     */
    public double arcosh(double x){
        double res;

        if(x<1){
            res = 0;
            System.out.println("Error! Argument for arcosh() < 1");
        }

        else res = Math.log(x + sqrt(x*x-1));

        return res;

    }

    /**
     * Same log form the prototype computes inline for mu.
     */
    public double arsinh(double x){
        return Math.log(x + sqrt(x*x+1));

    }

    /**
     * Returns, in order, the start and stop of the zero-radius, zero-angle, pole-radius and
     * pole-angle blocks. Starts come from the *_cnt fields because the *_start cursors end on the
     * last slot written. All values belong to the most recent design call.
     */
    public int[] getPZpointers() {
        int[] pointers = new int[8];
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
