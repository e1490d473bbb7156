/*
 * Computes an elliptic (Cauer) lowpass prototype from its order, passband ripple in dB and
 * passband and stopband edges; the constructor stores these and runs cauerCoeffs once, which fills
 * the public arrays. Each section i from 1 to numSecs has zeros at ±j·sqrt(aa[i]) and poles that
 * are the roots of s² + bb[i]·s + cc[i]. poles and zeros keep (real, imaginary) pairs at indexes
 * 2(i-1) and 2(i-1)+1. Odd orders add a real pole at -pZero, and hZero holds the overall gain
 * factor.
 */
package Jalberio.de;

public class EllipLowpass
{
    public double [] aa = new double [40];
    public double [] bb = new double [40];
    public double [] cc = new double [40];
    public double [] poles = new double [40];
    public double [] zeros = new double [40];
    public int numSecs, order;
    public double maxPassLoss, omegaPass, omegaStop;
    public double hZero, pZero;

    EllipLowpass(int n, double pass_ripple, double wp, double ws)
    {
		order = n;
        maxPassLoss = pass_ripple;
        omegaPass = wp;
        omegaStop = ws;
		cauerCoeffs();
    }

    public void cauerCoeffs()
    {
        int i=0, m=0;
        double denom=0.0, disc=0.0, k=0.0, kk=0.0, mu=0.0, numer=0.0, q=0.0, term=0.0, u=0.0, vv=0.0, sum=0.0, 
            ww=0.0, xx=0.0, yy=0.0 ;

        // k is the ratio of passband to stopband edge; above 1 the square root below goes NaN.
        k = omegaPass / omegaStop;
        kk = Math.sqrt(Math.sqrt(1.0 - k * k));
        u = .5 * ((1.0 - kk) / (1.0 + kk));
        // q is built from u by a four-term series.
        q = 150.0 * Math.pow(u, 13.0);
        q += 15.0 * Math.pow(u, 9.0);
        q += 2.0 * Math.pow(u, 5.0);
        q += u;
        // At zero ripple denom is 0, so the log below becomes infinite.
        numer = Math.pow(10.0, maxPassLoss / 20.0) + 1.0;
        denom = Math.pow(10.0, maxPassLoss / 20.0) - 1.0;
        vv = Math.log(numer / denom) / (2 * order);
        sum = 0;

        // Both series are cut off after a few terms: m = 0..4 here and m = 1..4 in the next loop.
        for (m = 0; m < 5; m++)
        {
            term = Math.pow(-1, m);
            term *= Math.pow(q, m * (m + 1));
            term *= sinh((2 * m + 1) * vv);
            sum += term;
        }
        numer = 2 * sum * Math.sqrt(Math.sqrt(q));
        sum = 0;
        for (m = 1; m < 5; m++)
        {
            term = Math.pow(-1, m);
            term *= Math.pow(q, m * m);
            term *= cosh(2 * m * vv);
            sum += term;
        }
        denom = 1 + 2 * sum;
        pZero = Math.abs(numer / denom);
        ww = 1 + k * pZero * pZero;
        ww = Math.sqrt(ww * (1 + pZero * pZero / k));
        // r is floor(order/2): order 4 gives 2 sections, and order 5 also gives 2 plus the real
        // pole added below.
        int r = (order - order % 2) / 2;
        numSecs = r;
        for (i = 1; i <= r; i++)
        {
            // For order 5, mu is 1 and 2; for order 4, mu is 0.5 and 1.5.
            if ( (order % 2) == 1)
            {
                mu = i;
            }
            else
            {
                mu = i - .5;
            }
            sum = 0;
            for (m = 0; m < 5; m++)
            {
                term = Math.pow( -1, m);
                term *= Math.pow(q, m * (m + 1));
                term *= Math.sin( (2 * m + 1) * Math.PI * mu / order);
                sum += term;
            }
            numer = 2 * sum * Math.sqrt(Math.sqrt(q));
            sum = 0;
            for (m = 1; m < 5; m++)
            {
                term = Math.pow( -1, m);
                term *= Math.pow(q, m * m);
                term *= Math.cos(2 * m * Math.PI * mu / order);
                sum += term;
            }
            denom = 1 + 2 * sum;
            xx = numer / denom;
            yy = 1 - k * xx * xx;
            yy = Math.sqrt(yy * (1 - xx * xx / k));
            // The zero lies on the imaginary axis at sqrt(aa[i]) = 1/|xx|.
            aa[i] = 1 / (xx * xx);
            zeros[2 * (i - 1)] = 0.0;
            zeros[2 * (i - 1) + 1] = Math.sqrt(aa[i]);
            denom = 1.0 + Math.pow( (pZero * xx), 2.0);
            bb[i] = 2.0 * pZero * yy / denom;
            denom = denom * denom;
            numer = Math.pow(pZero * yy, 2.0) + Math.pow(xx * ww, 2.0);
            cc[i] = numer / denom;
            disc = bb[i]*bb[i] - 4 * cc[i];
            // A negative discriminant stores the pole with positive imaginary part (-b/2,
            // sqrt(-disc)/2); otherwise it stores the real root -b/2 + sqrt(disc)/2 with zero
            // imaginary part.
            if (disc < 0)
            {
                poles[2 * (i - 1)] = -.5 * bb[i];
                poles[2 * (i - 1) + 1] = .5 * Math.sqrt( -disc);
            }
            else
            {
                poles[2 * (i - 1)] = -.5 * bb[i] + .5 * Math.sqrt(disc);
                poles[2 * (i - 1) + 1] = 0;
            }
        }
        // After the loop i equals r+1, so the real pole goes to slot 2r; for order 5 that is
        // indexes 4 and 5.
        if ( (order % 2) == 1)
        {
            poles[2 * (i - 1)] = -pZero;
            poles[2 * (i - 1) + 1] = 0;
        }
        // hZero is the product of cc[i]/aa[i] over all sections, times pZero for odd orders or
        // 10^(-ripple/20) for even orders.
        term = 1;
        for (i = 1; i <= r; i++)
        {
            term = term * cc[i] / aa[i];
        }
        if ( (order % 2) == 1)
        {
            term = term * pZero;
        }
        else
        {
            term = term * Math.pow(10, maxPassLoss / -20.0);
        }
        hZero = term;
    }
    
    public double cosh(double x)
    {
        return (Math.exp(x) + Math.exp(-x)) / 2;
    }

    public double sinh(double x)
    {
        return (Math.exp(x) - Math.exp( -x)) / 2;
    }
}
