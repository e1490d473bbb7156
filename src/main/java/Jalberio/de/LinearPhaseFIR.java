package Jalberio.de;

import java.util.ArrayList;

import Jalberio.problem.Data;

import org.apache.commons.math3.exception.MathIllegalArgumentException;
import org.apache.commons.math3.exception.MathIllegalStateException;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.QRDecomposition;
import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Linear-phase FIR designs of the tolerance scheme: equiripple and maximally flat.
 *
 * Both designs are symmetric (h[n] = h[N-n]), so H(w) = exp(-jwN/2) A(w) with the real amplitude
 * A(w) = sum_{n=0}^{N/2} c_n h[n] cos((N/2 - n) w), c_n = 1 for the centre tap (N even) and 2
 * otherwise. The scheme asks for g*rp <= |A| <= g on the passbands and |A| <= g*rs on the
 * stopbands, g = 10^(pass_gain/20), rp = 10^(-pass_ripple/20), rs = 10^(-stop_ripple/20).
 * Both methods return the degree N (taps - 1), or 0 if the input is invalid or no N <= MaxD fits.
 */
public class LinearPhaseFIR
{
	public int MaxD;
	public Data data;
	double[] h = new double[1];

	double g, rp, rs;					// passband level, lower passband and stopband limits (relative)
	double[][] pass, stop;				// bands as {w_low, w_high} in rad, 0..pi
	double[] passPts, stopPts;			// band edges and centres, for the quick maxflat test
	double c0;							// cos of the centre of maximal flatness (maxflat)

	public LinearPhaseFIR(int n)
	{
		MaxD = n;
	}

	public void set_data(Data d)
	{
		data = d;
	}

	public double[] getCoefficients()
	{
		return h;
	}

	/**
	 * Checks the data and fills the bands. Returns false (after printing the reason) if the
	 * scheme can not be used.
	 */
	boolean setup()
	{
		if (data == null)
		{
			System.out.println("No tolerance scheme data.");
			return false;
		}
		double fs = data.sample_frequency;
		if (fs <= 0.0)
		{
			System.out.println("Sample Frequency must be greater than 0.");
			return false;
		} else if (data.filtertype != 1 && data.filtertype != 2 && data.filtertype != 4 && data.filtertype != 8)
		{
			System.out.println("Filter type must be low pass, high pass, band pass or band stop.");
			return false;
		} else if (data.f_lower < 0.0)
		{
			System.out.println("Lower cut-off frequency must be greater than 0.");
			return false;
		} else if (data.f_upper < data.f_lower)
		{
			System.out.println("Upper passband frequency  must be greater than the lower passband frequency.");
			return false;
		} else if (data.f_upper > 0.5 * fs)
		{
			System.out.println("Upper passband frequency must not exceed half the sample frequency.");
			return false;
		} else if (data.delta <= 0.0)
		{
			System.out.println("Transition bandwidth must be greater than 0.");
			return false;
		} else if (data.pass_ripple <= 0.0)
		{
			System.out.println("Passband ripple must be greater than 0.");
			return false;
		} else if (data.stop_ripple <= data.pass_ripple)
		{
			System.out.println("Passband ripple may not fall below stopband.");
			return false;
		} else if (MaxD < 2)
		{
			System.out.println("Maximum FIR degree must be at least 2.");
			return false;
		}
		g = Math.pow(10.0, data.pass_gain / 20.0);
		rp = Math.pow(10.0, -data.pass_ripple / 20.0);
		rs = Math.pow(10.0, -data.stop_ripple / 20.0);

		double wl = 2.0 * Math.PI * data.f_lower / fs;
		double wu = 2.0 * Math.PI * data.f_upper / fs;
		double wd = 2.0 * Math.PI * data.delta / fs;
		double pi = Math.PI;
		boolean ok = true;
		switch (data.filtertype)
		{
		case 1:
			ok = wu > 0.0 && wu + wd < pi;
			pass = new double[][] {{0.0, wu}};
			stop = new double[][] {{wu + wd, pi}};
			c0 = 1.0;
			break;
		case 2:
			ok = wl - wd > 0.0 && wl < pi;
			pass = new double[][] {{wl, pi}};
			stop = new double[][] {{0.0, wl - wd}};
			c0 = -1.0;
			break;
		case 4:
			// A stopband that would start at or beyond the band end is left out.
			ok = wu > wl && (wl - wd > 0.0 || wu + wd < pi);
			pass = new double[][] {{wl, wu}};
			if (wl - wd <= 0.0) stop = new double[][] {{wu + wd, pi}};
			else if (wu + wd >= pi) stop = new double[][] {{0.0, wl - wd}};
			else stop = new double[][] {{0.0, wl - wd}, {wu + wd, pi}};
			c0 = 0.5 * (Math.cos(wl) + Math.cos(wu));
			break;
		default:
			ok = wl + wd <= wu - wd && wu < pi;
			pass = new double[][] {{0.0, wl}, {wu, pi}};
			stop = new double[][] {{wl + wd, wu - wd}};
			c0 = 0.5 * (Math.cos(wl + wd) + Math.cos(wu - wd));
		}
		if (!ok)
		{
			System.out.println("Transition band does not fit between 0 and half the sample frequency.");
			return false;
		}
		// band edges plus the centre of flatness (or of the zeros for the band stop)
		passPts = new double[2 * pass.length + 1];
		stopPts = new double[2 * stop.length + 1];
		for (int i = 0; i < pass.length; i++) { passPts[2 * i] = pass[i][0]; passPts[2 * i + 1] = pass[i][1]; }
		for (int i = 0; i < stop.length; i++) { stopPts[2 * i] = stop[i][0]; stopPts[2 * i + 1] = stop[i][1]; }
		if (data.filtertype == 8) { passPts[2 * pass.length] = 0.0; stopPts[2 * stop.length] = Math.acos(c0); }
		else { passPts[2 * pass.length] = Math.acos(c0); stopPts[2 * stop.length] = stop[0][0]; }
		return true;
	}

	/** Amplitude A(w) of the symmetric impulse response t of degree N. */
	static double amp(double[] t, int N, double w)
	{
		double a = 0.0;
		for (int n = 0; 2 * n <= N; n++)
			a += (2 * n == N ? 1.0 : 2.0) * t[n] * Math.cos((0.5 * N - n) * w);
		return a;
	}

	/** Grid over the bands with about 'per' points per radian (band edges included). */
	static double[] grid(double[][] bands, double per)
	{
		ArrayList<Double> l = new ArrayList<Double>();
		for (double[] b : bands)
		{
			int k = (int) Math.ceil((b[1] - b[0]) * per);
			if (k < 2) k = 2;
			for (int i = 0; i <= k; i++) l.add(b[0] + (b[1] - b[0]) * i / k);
		}
		double[] r = new double[l.size()];
		for (int i = 0; i < r.length; i++) r[i] = l.get(i);
		return r;
	}

	/** {max |A| on the passbands, min |A| on the passbands, max |A| on the stopbands}. */
	double[] measure(double[] t, int N)
	{
		// about 32 points per cosine period keeps the missed part of a ripple peak below 0.01 dB
		double per = 32.0 * (N / 2 + 1) / Math.PI;
		double[] r = {0.0, Double.MAX_VALUE, 0.0};
		for (double w : grid(pass, per))
		{
			double a = Math.abs(amp(t, N, w));
			r[0] = Math.max(r[0], a);
			r[1] = Math.min(r[1], a);
		}
		for (double w : grid(stop, per)) r[2] = Math.max(r[2], Math.abs(amp(t, N, w)));
		return r;
	}

	/***********************************************************/
	/* Equiripple: minimax linear program per degree           */
	/***********************************************************/

	public int real_filter_equiripple()
	{
		if (!setup()) return 0;
		boolean oddOk = data.filtertype == 1 || data.filtertype == 4;	// type II has a zero at pi
		int maxE = MaxD - MaxD % 2;

		// Kaiser's estimate with the ripples of the centred design
		double d1 = (1.0 - rp) / (1.0 + rp), d2 = 2.0 * rs / (1.0 + rp);
		double est = (-10.0 * Math.log10(d1 * d2) - 13.0) / (14.6 * data.delta / data.sample_frequency);
		int n0 = 2 * (int) Math.round(est / 2.0);
		n0 = Math.max(2, Math.min(maxE, n0));

		// lo: largest even degree known to fail, hi: smallest even degree known to fit
		int lo = 0, hi = -1, step = 2;
		double[] ht = null, t = eqDesign(n0);
		if (t != null)
		{
			hi = n0;
			ht = t;
			while (hi - step > lo)
			{
				t = eqDesign(hi - step);
				if (t == null) { lo = hi - step; break; }
				hi -= step;
				ht = t;
				step *= 2;
			}
		} else
		{
			lo = n0;
			while (hi < 0 && lo < maxE)
			{
				int m = Math.min(lo + step, maxE);
				t = eqDesign(m);
				if (t != null) { hi = m; ht = t; }
				else { lo = m; step *= 2; }
			}
		}
		if (hi < 0)
		{
			if (oddOk && MaxD % 2 == 1 && (t = eqDesign(MaxD)) != null) { h = t; return MaxD; }
			System.out.println("No equiripple FIR of degree <= " + MaxD + " meets the tolerance scheme.");
			return 0;
		}
		while (hi - lo > 2)
		{
			int m = lo + 2 * ((hi - lo) / 4);
			t = eqDesign(m);
			if (t != null) { hi = m; ht = t; }
			else lo = m;
		}
		// one less with an odd length (type II) for low pass and band pass
		if (oddOk && hi > 1 && (t = eqDesign(hi - 1)) != null) { hi--; ht = t; }
		h = ht;
		return hi;
	}

	/**
	 * Minimax design of degree N on a grid: minimise d subject to |W (A - D)| <= d, with D and
	 * the passband weight centred in [rp, 1] and the stopband weighted by the ratio of the
	 * allowed deviations. Returns the impulse response scaled to the scheme, or null if it
	 * does not fit on the dense check grid.
	 *
	 * The solver gets the dual program, which has one row per coefficient instead of two per grid
	 * point: maximise sum W_i D_i (v_i - u_i) over u, v >= 0 with sum W_i phi_i (u_i - v_i) = 0
	 * and sum (u_i + v_i) = 1. Its optimum equals the minimax error and the grid points with
	 * u_i > 0 (error +d) or v_i > 0 (error -d) are the extremal points, from which the
	 * coefficients follow by solving the K+1 equations W_i (A_i - D_i) = +-d.
	 */
	double[] eqDesign(int N)
	{
		int K = N / 2 + 1;
		double dp = 0.5 * (1.0 - rp), dc = 0.5 * (1.0 + rp), ws = dp / rs;
		// 16 points per cosine period, plus the edges
		double per = 16.0 * K / Math.PI;
		double[] wp = grid(pass, per), wst = grid(stop, per);
		int P = wp.length + wst.length;
		double[][] phi = new double[P][K];	// W_i phi_n(w_i)
		double[] wd = new double[P];		// W_i D_i
		for (int i = 0; i < P; i++)
		{
			boolean p = i < wp.length;
			double w = p ? wp[i] : wst[i - wp.length], wt = p ? 1.0 : ws;
			for (int n = 0; n < K; n++) phi[i][n] = wt * (2 * n == N ? 1.0 : 2.0) * Math.cos((0.5 * N - n) * w);
			wd[i] = p ? dc : 0.0;
		}
		ArrayList<LinearConstraint> c = new ArrayList<LinearConstraint>();
		for (int n = 0; n <= K; n++)
		{
			double[] r = new double[2 * P];
			for (int i = 0; i < P; i++)
			{
				r[i] = n < K ? phi[i][n] : 1.0;
				r[P + i] = n < K ? -phi[i][n] : 1.0;
			}
			c.add(new LinearConstraint(r, Relationship.EQ, n < K ? 0.0 : 1.0));
		}
		double[] obj = new double[2 * P];
		for (int i = 0; i < P; i++) { obj[i] = -wd[i]; obj[P + i] = wd[i]; }
		PointValuePair s;
		try
		{
			s = new SimplexSolver().optimize(new MaxIter(100000), new LinearObjectiveFunction(obj, 0.0),
				new LinearConstraintSet(c), GoalType.MAXIMIZE, new NonNegativeConstraint(true));
		} catch (MathIllegalStateException e)
		{
			System.out.println("Linear program for degree " + N + " failed: " + e.getMessage());
			return null;
		}
		if (s.getValue() > dp) return null;	// even the grid optimum misses the scheme
		double[] y = s.getPoint();
		double ymax = 0.0;
		for (double v : y) ymax = Math.max(ymax, v);
		ArrayList<Integer> act = new ArrayList<Integer>();
		for (int i = 0; i < 2 * P; i++) if (y[i] > 1e-12 * ymax) act.add(i);
		double[][] a = new double[act.size()][K + 1];
		double[] b = new double[act.size()];
		for (int r = 0; r < a.length; r++)
		{
			int i = act.get(r) % P;
			System.arraycopy(phi[i], 0, a[r], 0, K);
			a[r][K] = act.get(r) < P ? -1.0 : 1.0;
			b[r] = wd[i];
		}
		double[] x;
		try
		{
			x = new QRDecomposition(new Array2DRowRealMatrix(a, false)).getSolver()
				.solve(new ArrayRealVector(b, false)).toArray();
		} catch (MathIllegalArgumentException e)
		{
			System.out.println("Extremal points of degree " + N + " do not determine the filter.");
			return null;
		}
		double[] t = new double[N + 1];
		for (int n = 0; n < K; n++) t[n] = t[N - n] = x[n];

		// scale so that rp <= |A| <= 1 on the passbands and |A| <= rs on the stopbands (times g),
		// as near to the centre of the passband tolerance as the stopband allows
		double[] m = measure(t, N);
		double lo = rp / m[1], hi = Math.min(1.0 / m[0], m[2] > 0.0 ? rs / m[2] : Double.MAX_VALUE);
		if (!(lo <= hi)) return null;
		double sc = Math.max(lo, Math.min(hi, Math.sqrt(rp / (m[0] * m[1]))));
		for (int n = 0; n <= N; n++) t[n] *= g * sc;
		return t;
	}

	/***********************************************************/
	/* Maximally flat                                          */
	/***********************************************************/

	/**
	 * The designs are F(c) = ((1-c)/(1-c0))^p ((1+c)/(1+c0))^q T(c), c = cos w, where T is the
	 * Taylor polynomial of degree L-1 at c0 of the reciprocal of the factor in front, so that
	 * F = 1 + O((c-c0)^L): p zeros at w = 0, q zeros at w = pi and flatness L at c0 (Herrmann's
	 * low pass for c0 = 1, p = 0). The degree is N = 2(p+q+L-1). A band stop is 1 - F with c0 at
	 * the stopband centre, so there L is the zero order at the centre and p, q the flatness at
	 * w = 0 and pi. For every N the split with the best margin that fits is kept.
	 */
	public int real_filter_maxflat()
	{
		if (!setup()) return 0;
		int type = data.filtertype;
		boolean inv = type == 8;
		for (int N = 2; N <= MaxD; N += 2)
		{
			int M = N / 2;
			double bestMargin = -1.0;
			double[] best = null;
			for (int p = 0; p <= M; p++)
			{
				if ((type == 1 && p > 0) || (type == 2 && p < 1)) continue;
				for (int q = 0; p + q <= M; q++)
				{
					if ((type == 1 && q < 1) || (type == 2 && q > 0)) continue;
					int L = M + 1 - p - q;
					double[] tc = taylor(p, q, L, c0);
					if (!quickTest(p, q, tc, c0, inv)) continue;
					double[] t = flatTaps(p, q, tc, c0, inv, N);
					double[] m = measure(t, N);
					double margin = Math.min(data.pass_ripple - 20.0 * Math.log10(m[0] / m[1]),
						m[2] > 0.0 ? 20.0 * Math.log10(m[0] / m[2]) - data.stop_ripple : 999.0);
					if (margin >= 0.0 && margin > bestMargin)
					{
						bestMargin = margin;
						for (int n = 0; n <= N; n++) t[n] *= g / m[0];
						best = t;
					}
				}
			}
			if (best != null)
			{
				h = best;
				return N;
			}
		}
		System.out.println("No maximally flat FIR of degree <= " + MaxD + " meets the tolerance scheme.");
		return 0;
	}

	/** Taylor coefficients in u = c - c0 of ((1-c)/(1-c0))^-p ((1+c)/(1+c0))^-q, degree L-1. */
	static double[] taylor(int p, int q, int L, double c0)
	{
		double a = 1.0 - c0, b = 1.0 + c0;
		double[] t = new double[L];
		t[0] = 1.0;
		for (int j = 0; j + 1 < L; j++)
		{
			if (p == 0) t[j + 1] = -(q + j) * t[j] / (b * (j + 1));
			else if (q == 0) t[j + 1] = (p + j) * t[j] / (a * (j + 1));
			else	// from (a-u)(b+u) f' = ((p b - q a) + (p+q) u) f
				t[j + 1] = ((p * b - q * a - (a - b) * j) * t[j]
					+ (j > 0 ? (p + q + j - 1) * t[j - 1] : 0.0)) / (a * b * (j + 1));
		}
		return t;
	}

	/** Amplitude of the maximally flat design at c = cos w. */
	static double flat(int p, int q, double[] tc, double c0, boolean inv, double c)
	{
		double u = c - c0, s = 0.0;
		for (int j = tc.length - 1; j >= 0; j--) s = s * u + tc[j];
		if (p > 0) s *= Math.pow((1.0 - c) / (1.0 - c0), p);
		if (q > 0) s *= Math.pow((1.0 + c) / (1.0 + c0), q);
		return inv ? 1.0 - s : s;
	}

	/**
	 * Necessary conditions from the band edges and centres only: with Pmin <= mn and
	 * Pmax >= mx, a fit needs mn >= rp mx and stopband values <= rs Pmax <= rs mn / rp.
	 */
	boolean quickTest(int p, int q, double[] tc, double c0, boolean inv)
	{
		double mn = Double.MAX_VALUE, mx = 0.0;
		for (double w : passPts)
		{
			double a = Math.abs(flat(p, q, tc, c0, inv, Math.cos(w)));
			mn = Math.min(mn, a);
			mx = Math.max(mx, a);
		}
		if (!(mn >= rp * mx)) return false;
		for (double w : stopPts)
			if (!(Math.abs(flat(p, q, tc, c0, inv, Math.cos(w))) <= rs * mn / rp)) return false;
		return true;
	}

	/** Impulse response from samples of the amplitude at w = pi m / M (inverse DCT-I). */
	static double[] flatTaps(int p, int q, double[] tc, double c0, boolean inv, int N)
	{
		int M = N / 2;
		double[] s = new double[M + 1], t = new double[N + 1];
		for (int m = 0; m <= M; m++) s[m] = flat(p, q, tc, c0, inv, Math.cos(Math.PI * m / M));
		for (int k = 0; k <= M; k++)
		{
			double a = 0.0;
			for (int m = 0; m <= M; m++)
				a += (m == 0 || m == M ? 0.5 : 1.0) * s[m] * Math.cos(Math.PI * k * m / M);
			a *= (k == 0 || k == M ? 1.0 : 2.0) / M;
			if (k == 0) t[M] = a;
			else t[M - k] = t[M + k] = 0.5 * a;
		}
		return t;
	}
}
