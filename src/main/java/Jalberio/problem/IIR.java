/*
 * Scores candidate filter designs for a differential-evolution optimiser. Each trial vector holds
 * a gain at index 0, followed by pole, zero, minimum-phase-pair and allpass radii and angles at
 * inherited index ranges. evaluate expands those roots into numerator and denominator polynomials
 * with coeffi_a and coeffi_b, which multiply first- and second-order factors through convolve and
 * may quantise them. It then samples the magnitude and group delay of that design, cascaded with a
 * fixed filter portion, against piecewise-linear upper and lower masks. boundsCheck pulls
 * out-of-range radii back toward an origin vector, and completed moves phase from unquantised to
 * quantised optimisation, which decides whether evaluate quantises.
 */
package Jalberio.problem;

import Jalberio.de.T_DEOptimizer;

public class IIR extends DEProblem 
{
  /**
   * Indices compared with callingScreen.getDesignIdentifierIdx(). Only MeteorFIR, MeteorFIRmf and
   * Parks_McClellan are tested in this class; they switch coeffi_a to the coeff1 taps and gdel_ab
   * to a fixed half-order delay.
   */
  static final int  Z_plane_design=0;
  static final int Butterw=1;
  static final int Chebyshev_T1=2;
  static final int Chebyshev_T2=3;
  static final int EllipticF=4;
  static final int MeteorFIR=5;
  static final int MeteorFIRmf=6;
  static final int Parks_McClellan=7;
  /**
   * Sizes every coefficient and delay-line buffer. A product polynomial whose length lens+lenf-1
   * exceeds 480 would index past the end of convolve's arrays, so the total design degree must
   * stay below it.
   */
  public static final int MAXDEGREE=480;
   /**
    * Hold the coefficients of the design scored by the most recent evaluate call, replaced on
    * every call; coeffi_a and coeffi_b build into fresh local arrays of the same names.
    */
   double[] numCoeffs=new double[MAXDEGREE];
   double[] denCoeffs=new double[MAXDEGREE];
   /**
    * FIR taps that coeffi_a scales by the gain for the FIR design indices; it needs at least
    * num_deg+1 entries.
    */
   double[] coeff1=new double[MAXDEGREE];
  public IIR()
  {
   // Starts at zero; evaluate recomputes it on every call before using it to shift the group-delay
   // limits.
   gd_offset=0.0; 
  }
  
  /**
   * Decides from the best cost mincost, the phase and callingScreen.getQuant() whether
   * optimisation ends. With quantisation requested, a cost near 1e-6 in phase 0 moves to phase 1
   * and returns false, so the run continues with quantised coefficients. This test comes first, so
   * even a cost of 1e-13 in phase 0 cannot end such a run. A true result needs a cost of at most
   * 1e-12 together with phase 2 (set in this class only by setPhase) or no quantisation, and it
   * resets phase to 0.
   */
  public boolean completed()
  {
     if (mincost <= 1.0000000000000002e-06 &&
        phase == 0 && callingScreen.getQuant()>0 ) // move on to quantisation
     {
        phase = 1;
        return false;
     }
     if (mincost <= 1e-12 && 
         (phase == 2 || callingScreen.getQuant()<=0) )
     {
        phase = 0;
      return true;
     }
      return false;
  }

   public int getPhase()
   {
    return phase;
   }  

   public void setPhase(int i_phase)
   {
     phase=i_phase;
   }
 
 /**
  * Returns a repaired copy of trialVector. Each radius outside its allowed band is replaced by a
  * random point between the origin vector's value and the violated bound, so repairs stay near a
  * known position instead of being clipped onto the bound.
  */
 public double[] boundsCheck(T_DEOptimizer t_DEOptimizer,
                             double[] originVector,
                             double[] trialVector, 
                             int maxdim)
 {
  // Only the first D entries are copied, so maxdim must be at least D; any further entries stay 0.
  double[] temp=new double[maxdim];
  int i;
  double d_polerad_restr_high,d_zerorad_restr_low,d_zerorad_restr_high;
      
  // The restriction bounds are read from callingScreen on every call, so changes to them apply to
  // the next trial vector.
  d_polerad_restr_high=callingScreen.getPoleRadiusRestr();
  d_zerorad_restr_low=callingScreen.getZeroRadiusRestrLow();
  d_zerorad_restr_high=callingScreen.getZeroRadiusRestrHigh();
  
  for (i=0;i<D;i++)
   temp[i]=trialVector[i];

  // pole radii stable restriction
  for (i=pr_start;i<=pr_stop;i++)
   {
    // Example: a bound of 0.99, an origin of 0.9 and a trial of 1.2 give 0.9 + u*0.09 with u in
    // [0,1), which lands in [0.9, 0.99). The second test then sees this value and leaves it alone.
    if (temp[i]>d_polerad_restr_high)
        temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(d_polerad_restr_high-originVector[i]);
    if (temp[i]<-d_polerad_restr_high)
        temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(-d_polerad_restr_high-originVector[i]);
   }
  
  // all pass zero radii restriction
  for (i=zar_start;i<=zar_stop;i++)
   {
    // Allpass radii get the pole bound because coeffi_b places allpass poles at these radii, while
    // their zeros sit at the reciprocals.
    if (temp[i]>d_polerad_restr_high)
        temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(d_polerad_restr_high-originVector[i]);
    if (temp[i]<-d_polerad_restr_high)
        temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(-d_polerad_restr_high-originVector[i]);
   }
  
  // real zero radii restriction
  if(!((zr_start==zr_stop)&&(zr_start==0)))
  {
   // Runs only when zr_start and zr_stop are not both 0. Index 0 holds the gain that coeffi_a
   // multiplies in, so it must never be clamped as a zero radius.
   for (i=zr_start;i<=zr_stop;i++)
    {
     // Magnitudes strictly between 0 and the low bound are pushed outward; an exact 0 fails both
     // sign tests and is kept. The side is chosen by the origin's sign, not the trial's: with low
     // 0.1, origin -0.5 and trial 0.05, the result is -0.5 + u*0.4, which is negative.
     if ((temp[i]>0.0 && temp[i]<d_zerorad_restr_low) || (temp[i]<0.0 && temp[i]>-d_zerorad_restr_low))
     {
      if (originVector[i]>0.0)
          temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(d_zerorad_restr_low-originVector[i]);
      else
          temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(-d_zerorad_restr_low-originVector[i]);
     }
     // Applied after the low-bound repair, so it also checks the value that repair produced; the
     // target sign again follows the origin vector.
     if (temp[i]>d_zerorad_restr_high || temp[i]<-d_zerorad_restr_high)
     {
      if (originVector[i]>0.0)
          temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(d_zerorad_restr_high-originVector[i]);
      else
          temp[i]=originVector[i]+t_DEOptimizer.deRandom.nextDouble()*(-d_zerorad_restr_high-originVector[i]);
     }
    }
  }
  return(temp);
 }
    
/**
 * Returns three costs for one trial vector: cost[0] is the squared magnitude-mask violation,
 * cost[1] the squared group-delay violation, and cost[2] the weighted total. All three carry the
 * radius penalties. Only positive violations count, so a response inside both masks scores 0.
 */
public double[] evaluate(T_DEOptimizer t_DEOptimizer,
                         double[] trialVector,
                         int dim)
{
double d_fraction;
double x,y,z,res;
double max_err_mag,max_err_gd;
double mse_err_mag,mse_err_gd,mse_err,max_err;
double gd_max;
double[] temp=new double[D];
int i,j;
boolean freeze_constraints;
int i_interval_samples=100;
// Weights group-delay error against magnitude error in cost[2].
double gd_weight=10.0;

/**
 *   0..magnitude error,1..group delay error
 *   2..mse
 */
double[] cost = new double[3];

 // When frozen, no group-delay offset is searched, so the limits are used as given (gd_offset
 // stays 0).
 freeze_constraints=callingScreen.getFreezingStateOfGdConstraints();
 for (i=0;i<D;i++)
   temp[i]=trialVector[i];
  
 // get coefficients of running design
  if (phase > 0)
  {
   // From phase 1 onward the coefficients are quantised with the screen's quantisation value and
   // structure index, so the cost seen by the optimiser is the cost of the quantised design.
   denCoeffs=coeffi_b(temp, callingScreen.getQuant(), callingScreen.getStructId());
   numCoeffs=coeffi_a(temp, callingScreen.getQuant(), callingScreen.getStructId());
  }
  else // no quantisation
  {
   // A quantisation of -1 disables every quantising branch in coeffi_a and coeffi_b, since those
   // branches need quant > 0.
   denCoeffs=coeffi_b(temp, -1L, callingScreen.getStructId());
   numCoeffs=coeffi_a(temp, -1L, callingScreen.getStructId());
  }
 
 // evaluate: magnitude response
 mse_err = 0.0;
 max_err = 0.0;
 // Each pair of adjacent mask points forms a segment; a mask with fewer than two points adds
 // nothing. Each segment is sampled at the i_no_samples fractions in da_sampling.
 if (i_mag_upper_len > 1)
  for (j = 0; j < i_mag_upper_len - 1; j++)
  {
   int i_a=get_a_degree();
   int i_b=get_b_degree();
   d_fraction = 2.0*(da_mag_upper_omega[j+1] - da_mag_upper_omega[j]);
   for (i = 0; i < i_no_samples; i++)
   {
    // Interpolates the frequency inside the segment: a fraction of 0.5 on a segment from 0.1 to
    // 0.2 gives x = 0.15.
    x=da_mag_upper_omega[j] + (da_mag_upper_omega[j+1] - da_mag_upper_omega[j])*da_sampling[i];
    // The design and the fixed filter portion are cascaded by adding their logarithmic (decibel)
    // magnitudes, which equals the log of the product of their magnitudes.
    y=20.0*Math.log(amag_ab(numCoeffs,
                      denCoeffs,
                      i_a,
                      i_b,
                      x))*d_one_over_log10+
      20.0*Math.log(amag_ff(x))*d_one_over_log10;
    // The limit is interpolated with the same fraction, so mask values are linear between points.
    z = da_mag_upper_limit[j] + (da_mag_upper_limit[j+1] - da_mag_upper_limit[j])*da_sampling[i];
    // Only overshoot above the upper limit adds to the error; a response 2 dB over adds 4, and one
    // below it adds nothing.
    res=y-z;
    if (res > 0.0)
      mse_err += res*res;
    if (res > max_err)
      max_err = res;
   }
  }
 // The lower mask mirrors the upper one; its violations are added to the same sum, so cost[0]
 // covers both masks.
 if (i_mag_lower_len > 1)
  for (j = 0; j < i_mag_lower_len - 1; j++)
  {
   int i_a=get_a_degree();
   int i_b=get_b_degree();
   d_fraction = 2.0*(da_mag_lower_omega[j+1] - da_mag_lower_omega[j]);
   for (i = 0; i < i_no_samples; i++)
   {
    x=da_mag_lower_omega[j] + (da_mag_lower_omega[j+1] - da_mag_lower_omega[j])*da_sampling[i];
    y=20.0*Math.log(amag_ab(numCoeffs,
                      denCoeffs,
                      i_a,
                      i_b,
                      x))*d_one_over_log10+
      20.0*Math.log(amag_ff(x))*d_one_over_log10;
    z = da_mag_lower_limit[j] + (da_mag_lower_limit[j+1] - da_mag_lower_limit[j])*da_sampling[i];
    // The sign is reversed here so that falling below the lower limit gives a positive violation.
    res=z-y;
    if (res > 0.0)
      mse_err += res*res;
    if (res > max_err)
      max_err = res;
   }
  }

 mse_err_mag=mse_err;
 // Stored before the constraint penalties, which later scale this entry in place.
 cost[0]=mse_err;
 max_err_mag=max_err;
  
 // evaluate: group delay response
 mse_err = 0.0;
 max_err = 0.0;
 gd_max=0.0;
 gd_offset=0.0;
 // The offset search below runs only when an upper group-delay mask exists, so with lower limits
 // alone the offset stays 0.
 if (i_gd_upper_len > 1)
 {
   if(!freeze_constraints)
    {
     for (j = 0; j < i_gd_upper_len - 1; j++)
     {
       int i_a=get_a_degree();
       int i_b=get_b_degree();
       d_fraction = 2.0*(da_gd_upper_omega[j+1] - da_gd_upper_omega[j]);
       for (i = 0; i < i_no_samples; i++)
       {
        x=da_gd_upper_omega[j] + (da_gd_upper_omega[j+1] - da_gd_upper_omega[j])*da_sampling[i];
        y=gdel_ab(numCoeffs,
                  denCoeffs,
                  i_a,
                  i_b,
                  x)+gdel_ff(x);
        z = da_gd_upper_limit[j] + (da_gd_upper_limit[j+1] - da_gd_upper_limit[j])*da_sampling[i];
        res=y-z;
        // This first pass only records the worst excess; the squared error is summed in the pass
        // after the offset is known.
        if (res > 0.0)
         if (res > gd_max) gd_max=res;
       }
     }
      // The upper limits yield the worst excess of group delay over the limit. The lower limits
      // below yield the worst deficit. The larger of the two wins, and the offset goes negative
      // for a deficit. Shifting both limits by it stops a constant delay shift of the whole
      // response from being penalised. With neither limit violated the offset stays 0.
      gd_offset=gd_max; // excess gd
      gd_max=0.0;
      // A lower mask with fewer than two points makes this loop run zero times, leaving the
      // deficit at 0.
      for (j = 0; j < i_gd_lower_len - 1; j++)
      {
       int i_a=get_a_degree();
       int i_b=get_b_degree();
       d_fraction = 2.0*(da_gd_lower_omega[j+1] - da_gd_lower_omega[j]);
       for (i = 0; i < i_no_samples; i++)
       {
        x=da_gd_lower_omega[j] + (da_gd_lower_omega[j+1] - da_gd_lower_omega[j])*da_sampling[i];
        y=gdel_ab(numCoeffs,
                  denCoeffs,
                  i_a,
                  i_b,
                  x)+gdel_ff(x);
        z = da_gd_lower_limit[j] + (da_gd_lower_limit[j+1] - da_gd_lower_limit[j])*da_sampling[i];
        res=z-y;
        if (res > 0.0)
         if (res > gd_max) gd_max=res;
       }
      }
      // Example: a worst excess of 3 and a worst deficit of 5 give an offset of -5, which lowers
      // both limits by 5. With equal excess and deficit the strict comparison keeps the positive
      // offset.
      if (gd_max>gd_offset)
       gd_offset=-gd_max; // deficit gd
    }

  // Second pass over the upper mask, now with both limits shifted by gd_offset, accumulating
  // squared excess exactly as the magnitude loops do.
  for (j = 0; j < i_gd_upper_len - 1; j++)
  {
   int i_a=get_a_degree();
   int i_b=get_b_degree();
   d_fraction = 2.0*(da_gd_upper_omega[j+1] - da_gd_upper_omega[j]);
   for (i = 0; i < i_no_samples; i++)
   {
    x=da_gd_upper_omega[j] + (da_gd_upper_omega[j+1] - da_gd_upper_omega[j])*da_sampling[i];
    y=gdel_ab(numCoeffs,
              denCoeffs,
              i_a,
              i_b,
              x)+gdel_ff(x);
    z = da_gd_upper_limit[j] + (da_gd_upper_limit[j+1] - da_gd_upper_limit[j])*da_sampling[i];
    z+=gd_offset; // keep the newly established offset
    res=y-z;
    if (res > 0.0)
     mse_err += res*res;
    
    if (res > max_err)
      max_err = res;
   }
  }
 }
 // Runs whether or not an upper mask exists; without one, gd_offset is still 0 here.
 if (i_gd_lower_len > 1)
  for (j = 0; j < i_gd_lower_len - 1; j++)
  {
   int i_a=get_a_degree();
   int i_b=get_b_degree();
   d_fraction = 2.0*(da_gd_lower_omega[j+1] - da_gd_lower_omega[j]);
   for (i = 0; i < i_no_samples; i++)
   {
    x=da_gd_lower_omega[j] + (da_gd_lower_omega[j+1] - da_gd_lower_omega[j])*da_sampling[i];
    y=gdel_ab(numCoeffs,
              denCoeffs,
              i_a,
              i_b,
              x)+gdel_ff(x);
    z = da_gd_lower_limit[j] + (da_gd_lower_limit[j+1] - da_gd_lower_limit[j])*da_sampling[i];
    z+=gd_offset; // keep the newly established offset
    res=z-y;
    if (res > 0.0)
      mse_err += res*res;
    if (res > max_err)
      max_err = res;
   }
  }

 mse_err_gd=mse_err;
 cost[1]=mse_err;
 max_err_gd=max_err;

 // Example: a magnitude error of 0.5 and a group-delay error of 0.02 give 0.5 + 10*0.02 = 0.7.
 mse_err = mse_err_mag+gd_weight*mse_err_gd;
 if (max_err_mag > max_err_gd) 
  max_err = max_err_mag;
  else
  max_err = max_err_gd;
 
 // Constraint-Handling Begin

 for (i=pr_start;i<=pr_stop;i++)
  {
    // A pole or allpass radius of magnitude above 1 scales each cost by (1+4|r|) and adds 400|r|.
    // Example: r = 1.2 turns 0.1 into 0.1*5.8 + 480 = 480.58; r = -1.2 gives the same through the
    // mirrored branch. Each offending radius applies the penalty again, on top of the earlier
    // ones.
    if (temp[i]>1.0)
    {  
      mse_err=mse_err*(1.0+4.f*temp[i])+400.0*temp[i];
      cost[0]=cost[0]*(1.0+4.f*temp[i])+400.0*temp[i];
      cost[1]=cost[1]*(1.0+4.f*temp[i])+400.0*temp[i];
    }
    if (temp[i]>1.0)
      max_err=max_err*(1.0+4.f*temp[i]);

    if (temp[i]<-1.0)
    {  
      mse_err=mse_err*(1.0-4.f*temp[i])-400.0*temp[i];
      cost[0]=cost[0]*(1.0-4.f*temp[i])-400.0*temp[i];
      cost[1]=cost[1]*(1.0-4.f*temp[i])-400.0*temp[i];
    }
    if (temp[i]<-1.0)
      max_err=max_err*(1.0-4.f*temp[i]);
  }

  // Allpass radii are penalised the same way, since their poles also sit at these radii.
  for (i=zar_start;i<=zar_stop;i++)
  {
    if (temp[i]>1.0)
    {  
      mse_err=mse_err*(1.0+4.f*temp[i])+400.0*temp[i];
      cost[0]=cost[0]*(1.0+4.f*temp[i])+400.0*temp[i];
      cost[1]=cost[1]*(1.0+4.f*temp[i])+400.0*temp[i];
    }
    if (temp[i]>1.0)
      max_err=max_err*(1.0+4.f*temp[i]);

    if (temp[i]<-1.0)
    {  
      mse_err=mse_err*(1.0-4.f*temp[i])-400.0*temp[i];
      cost[0]=cost[0]*(1.0-4.f*temp[i])-400.0*temp[i];
      cost[1]=cost[1]*(1.0-4.f*temp[i])-400.0*temp[i];
    }
    if (temp[i]<-1.0)
      max_err=max_err*(1.0-4.f*temp[i]);
  }

 // Constraint Handling End
  
  cost[2]=mse_err;
  // cost[2] holds the weighted sum with penalties; cost[0] and cost[1] hold penalties but no
  // weighting.
  return(cost);	
}  
      
/**
 * Computes the magnitude directly from the roots rather than from coefficients. Each factor
 * 1-2r·cos(angle)+r² is the squared distance from the frequency point to a root, and the square
 * root of the zero product over the pole product is returned.
 */
public double amag(double[] params,double x)     // A(z)
{
  double prod;
  double r2,r2inv;
  double sum;
  double rinv; //reciprocal
  int k,k1,k2;

 /*  numerator */
  sum=1.0;
  prod=params[0]*params[0]; /* dummy assignment and scaling factor */
  // The gain enters squared because every factor is a squared distance; the final square root then
  // yields |gain| times the distance ratio.
  sum=params[0]*params[0]; /* scaling */
  prod=1.0;
  if( num_deg > 0 )
   {
    /* take care of the angle zeros */
    for(k=0;k<no_zero_angles;k++)
    {
     /* angle r angle r zeros */
     k1=k+zr_start;
     k2=k+za_start;
     r2=params[k1]*params[k1];
     // Each angle contributes a conjugate pair, one factor at x minus the angle and one at x plus
     // it, so the response is that of a real-coefficient filter.
     prod*=(1.0-2.0*params[k1]* Math.cos(pi2*(x-params[k2]) )+r2)*
           (1.0-2.0*params[k1]* Math.cos(pi2*(x+params[k2]) )+r2);
    }
    if( no_zero_radii > no_zero_angles )      /* the real zero */
    {
     r2=params[zr_stop]*params[zr_stop];
     prod*=1.0-2.0*params[zr_stop]* Math.cos(pi2*x)+r2;
    }
    sum*=prod;
   }

  /* minimum phase pairs */
  prod=1.0;
  // Each minimum-phase pair is multiplied with its mirror root at radius 1/r, so four factors per
  // angle and two for the real one.
  if( nzlin_pair > 0 )
   {
    for(k=0;k<no_linzero_angles;k++)
    {
     k1=k+zlr_start;
     k2=k+zla_start;
     r2=params[k1]*params[k1];
     // Radii at most MINI in size are nudged by MINI before inverting, so a zero radius gives a
     // very large but finite reciprocal.
     if(Math.abs(params[k1])>MINI) // division by zero check 
      {
       rinv=1.0/params[k1];
       r2inv=1.0/r2;
      }
     else
      {
       if(params[k1] > 0.0)
        {
         rinv=1.0/(params[k1]+MINI);
         r2inv=1.0/(r2+MINI);
        }
       else
        {
         rinv=1.0/(params[k1]-MINI);
         r2inv=1.0/(r2+MINI);
        }  
      }
     prod*=(1.0-2.0*params[k1]* Math.cos(pi2*(x-params[k2]) )+r2)*
         (1.0-2.0*params[k1]* Math.cos(pi2*(x+params[k2]) )+r2)*
         (1.0-2.0*rinv* Math.cos(pi2*(x-params[k2]) )+r2inv)*
         (1.0-2.0*rinv* Math.cos(pi2*(x+params[k2]) )+r2inv);
    }
    if( no_linzero_radii > no_linzero_angles ) /* the real minimum phase zero */
    {
     r2=params[zlr_stop]*params[zlr_stop];
     if(Math.abs(params[zlr_stop])>MINI) // division by zero check 
      {
       rinv=1.0/params[zlr_stop];
       r2inv=1.0/r2;
      }
     else
      {
       if(params[zlr_stop] > 0.0)
        {
         rinv=1.0/(params[zlr_stop]+MINI);
         r2inv=1.0/(r2+MINI);
        }
       else
        {
         rinv=1.0/(params[zlr_stop]-MINI);
         r2inv=1.0/(r2+MINI);
        }  
      }
     prod*=(1.0-2.0*params[zlr_stop]* Math.cos(pi2*x)+r2)*
         (1.0-2.0*rinv* Math.cos(pi2*x)+r2inv);
    }
    sum*=prod;
   }  

  /* denominator: stable poles */
  prod=1.0;
  if( denom_deg > 0 )
   {
    /* take care of the angle poles */
    for(k=0;k<no_pole_angles;k++)
    {
     /* angle r angle r poles */
     k1=k+pr_start;
     k2=k+pa_start;
     r2=params[k1]*params[k1];
     prod*=(1.0-2.0*params[k1]* Math.cos(pi2*(x-params[k2]) )+r2)*
           (1.0-2.0*params[k1]* Math.cos(pi2*(x+params[k2]) )+r2);
    }
    if( no_pole_radii > no_pole_angles )      /* the real pole */
    {
     r2=params[pr_stop]*params[pr_stop];
     prod*=1.0-2.0*params[pr_stop]* Math.cos(pi2*x)+r2;
    }
    // division by zero check
    if(prod<MINI) prod=MINI;
   }

  /* division */
  sum=Math.sqrt(sum /(prod));
  // The pole product was floored at MINI just above, so a pole on the evaluation point gives a
  // large finite magnitude instead of a division by zero.
  return sum;
}

/* group delay of the pole-zero set, including minimum phase and allpass sections */

public double gdel(double[] params,double x)
{
  // Sums a group delay term per root set: zero terms are subtracted, stable-pole and allpass-pole
  // terms added, and the allpass reciprocal zeros subtracted. The minimum-phase pairs add a
  // constant.
  double r2;
  double dn1,dn2;
  double c1,c2;
  double sum;
  int k,k1,k2;

  sum=0.0;
 /*  group delay numerator */
  if( num_deg > 0 )
   {
    /* angle zeros */
    for(k=0;k<no_zero_angles;k++)
    {
     /* angle r angle r zeros */
     k1=k+zr_start;
     k2=k+za_start;
     r2=params[k1]*params[k1];
     c1=params[k1]* Math.cos(pi2*(x-params[k2]));  /* a */
     c2=params[k1]* Math.cos(pi2*(x+params[k2]));  /* a-1 */
     // dn1 and dn2 are the squared distances from the frequency point to the two conjugate roots,
     // the same factors that amag multiplies.
     dn1=1.0-2.0*c1+r2;
     dn2=1.0-2.0*c2+r2;

     // A root on the evaluation point makes this distance 0. Replacing it with ±MINI, keeping its
     // sign, keeps the quotient finite.
     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     if(Math.abs(dn2)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn2>=0.0)
      dn2=MINI;
     else
      dn2=-MINI;
     }
     sum-=2.0+(1.0-c1)/dn1+(1.0-c2)/dn2;
    }
    if( no_zero_radii > no_zero_angles )     /* the real gd numer terms */
    {
     r2=params[zr_stop]*params[zr_stop];
     c1=params[zr_stop]* Math.cos(pi2*x);  /* a */
     dn1=1.0-2.0*c1+r2;
     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     sum-=1.0+(1.0-c1)/dn1;
    }
   }

 /* minimum phase */
  if( nzlin_pair > 0 )
  {
      // A root at r together with its mirror at 1/r forms a linear-phase factor whose delay is
      // half its degree. Each angle's four zeros add 2 and the real pair adds 1, whatever the
      // radius.
      for(k=0;k<no_linzero_angles;k++)
      {
          sum+=2.0;
      }
      if( no_linzero_radii > no_linzero_angles )     /* the real minimum phase zero */
      {
          sum+=1.0;
      }
  }

  /* denominator: stable poles */
  if( denom_deg > 0 )
   {
    /* angle poles */
    for(k=0;k<no_pole_angles;k++)
    {
     /* angle r angle r poles */
     k1=k+pr_start;
     k2=k+pa_start;
     r2=params[k1]*params[k1];
     c1=params[k1]* Math.cos(pi2*(x-params[k2]));  /* a */
     c2=params[k1]* Math.cos(pi2*(x+params[k2]));  /* a-1 */
     dn1=1.0-2.0*c1+r2;
     dn2=1.0-2.0*c2+r2;

     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     if(Math.abs(dn2)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn2>=0.0)
      dn2=MINI;
     else
      dn2=-MINI;
     }
     sum+=2.0+(1.0-c1)/dn1+(1.0-c2)/dn2;
    }
    if( no_pole_radii > no_pole_angles )     /* the real gd denom terms */
    {
     r2=params[pr_stop]*params[pr_stop];
     c1=params[pr_stop]* Math.cos(pi2*x);  /* a */
     dn1=1.0-2.0*c1+r2;
     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     sum+=1.0+(1.0-c1)/dn1;
    }
   }

  /* denominator: allpass */
  double rinv; //reciprocal
  // Terms for allpass poles at radius r come first, then terms for the matching zeros outside the
  // circle using 1/r², so both sides of each allpass section are counted.
  if( no_allp_radii > 0 )
   {
    /* angle poles */
    for(k=0;k<no_allp_angles;k++)
    {
     /* angle r  */
     k1=k+zar_start;
     k2=k+zaa_start;
     r2=params[k1]*params[k1];
     c1=params[k1]* Math.cos(pi2*(x-params[k2]));  /* a */
     c2=params[k1]* Math.cos(pi2*(x+params[k2]));  /* a-1 */
     dn1=1.0-2.0*c1+r2;
     dn2=1.0-2.0*c2+r2;

     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     if(Math.abs(dn2)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn2>=0.0)
      dn2=MINI;
     else
      dn2=-MINI;
     }
     sum+=2.0+(1.0-c1)/dn1+(1.0-c2)/dn2;
    }
    if( no_allp_radii > no_allp_angles )     /* the real gd 'anti pole factors' */
    {
     r2=params[zar_stop]*params[zar_stop];
     c1=params[zar_stop]* Math.cos(pi2*x);  /* a */
     dn1=1.0-2.0*c1+r2;
     if(Math.abs(dn1)<MINI) // division by zero check 
      {
    // singularities of the derivative expressions
    if(dn1>=0.0)
     dn1=MINI;
    else
     dn1=-MINI;
      }
     sum+=1.0+(1.0-c1)/dn1;
    }
    for(k=0;k<no_allp_angles;k++)             /* zeros outside the circle */
    {
     /* angle r  */
     k1=k+zar_start;
     k2=k+zaa_start;
     r2=params[k1]*params[k1];
     // Both branches of the sign test add MINI to r², so the guard behaves the same for either
     // sign.
     if(Math.abs(params[k1])>MINI) // division by zero check 
      {
    rinv=1.0/r2;
      }
     else
      {
       if(params[k1] > 0.0)
        rinv=1.0/(r2+MINI);
       else
        rinv=1.0/(r2+MINI);
      }
     c1=params[k1]* Math.cos(pi2*(x-params[k2]));  /* a */
     c2=params[k1]* Math.cos(pi2*(x+params[k2]));  /* a-1 */
     dn1=1.0-2.0*c1+rinv;
     dn2=1.0-2.0*c2+rinv;

     if(Math.abs(dn1)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn1>=0.0)
      dn1=MINI;
     else
      dn1=-MINI;
     }
     if(Math.abs(dn2)<MINI) /* take care of possibility of an unstable filter */
     {
     // singularities of the derivative expressions
     if(dn2>=0.0)
      dn2=MINI;
     else
      dn2=-MINI;
     }
     sum-=2.0+(1.0-c1)/dn1+(1.0-c2)/dn2;
    }
    if( no_allp_radii > no_allp_angles )     /* the real gd 'anti pole factors' */
    {
     r2=params[zar_stop]*params[zar_stop];
     if(Math.abs(params[zar_stop])>MINI) // division by zero check 
      {
       rinv=1.0/r2;
      }
     else
      {
       if(params[zar_stop] > 0.0)
        rinv=1.0/(r2+MINI);
       else
        rinv=1.0/(r2+MINI);
      }
     c1=params[zar_stop]* Math.cos(pi2*x);  /* a */
     dn1=1.0-2.0*c1+rinv;
     if(Math.abs(dn1)<MINI) // division by zero check 
      {
    // singularities of the derivative expressions
    if(dn1>=0.0)
     dn1=MINI;
    else
     dn1=-MINI;
      }
     sum-=1.0+(1.0-c1)/dn1;
    }
    // Both returns give the same sum; this one is just reached when allpass sections exist.
    return sum;
   }
  return sum;
 }

 /**
  * Multiplies two polynomials by pushing signal through a delay line of length lenf and taking the
  * dot product with filter at each step. coeffi_a and coeffi_b pass the running product as filter
  * and a new factor as signal. Example: [1,a] with [1,b] gives [1, a+b, ab].
  */
 public double[] convolve(double[] signal,
                          double[] filter, 
                          int lenf, 
                          int lens)
{
 int i,j,k;
 int lenc;
 double ch;
 double[] x=new double[MAXDEGREE];
 double[] result=new double[MAXDEGREE];

 // The product of lengths lenf and lens has lens+lenf-1 coefficients; all must fit in MAXDEGREE.
 lenc= lens+ lenf- 1;

  /* zero the delay line */
  for (j = 0; j < lenf; j++)
     x[j] = 0.0;
  for (j = 0; j < lenc; j++) /* handle first portion with zero padding */
   {
   // Shifting from the top down keeps each older sample intact until it has been copied one place
   // further.
   for (k = lenf - 1; k > 0; k--)  /* move data down the delay line */
    x[k] = x[k-1];
   if (j < lens)
      x[0]= signal[j];
    else
     x[0]= 0.0;  /* last portion starts with zero padding */

   /* now do the convolution sum */
   ch= 0.0;
   for (i = 0; i < lenf; i++)
     ch+= filter[i]*x[i];
   result[j]= ch;
  }
  return result;
 }

   /**
    * Returns 1/x, nudged by 1e-16 away from zero when |x| is at most 1e-16. An exact 0 falls into
    * the negative branch and returns -1e16.
    */
   public double safe_invert(double x)
   {
      double rinv=0.0;
      double MINI=1.0e-16; //smallest number
      if(Math.abs(x)>MINI) // division
      {
       rinv=1.0/x;
      }
      else
      {
       if(x > 0.0)
        rinv=1.0/(x+MINI);
       else
        rinv=1.0/(x-MINI);
      }
     return rinv;
    }

     /**
      * Stores the caller's array itself, so later changes the caller makes to it are seen by
      * coeffi_a.
      */
     public void setCoefficients(double coeff2[])
     {
      coeff1=coeff2;
     }

     /**
      * Builds the numerator from best by multiplying one factor per real zero, per zero angle (a
      * conjugate pair), per minimum-phase pair and its mirror, and per allpass reciprocal zero. It
      * then scales by the gain best[0]. Structure index 1 quantises each factor before
      * multiplying; index 0 quantises the finished product. Entries past the degree stay 0.
      */
     public double[] coeffi_a(double best[], long quant, int struct_idx) 
    {
     double signal[]=new double[MAXDEGREE];
     double numCoeffs[]=new double[MAXDEGREE];
     // The FIR design indices skip the root expansion and use the coeff1 taps instead.
     if ((callingScreen.getDesignIdentifierIdx()!=MeteorFIR)&&(callingScreen.getDesignIdentifierIdx()!=MeteorFIRmf)
         &&(callingScreen.getDesignIdentifierIdx()!=Parks_McClellan))
     {
      int icnt; int lens; 
      int lenf; /* will be degree on exit plus 1 */
      int j;
      int i;
      double rinv;
      /* initialise */
      for(i=0;i<MAXDEGREE;i++)
       numCoeffs[i]=0.0;
       
       // With no zeros of any kind the numerator is the gain alone; it is quantised for any
       // structure index when quant > 0.
       if(num_deg==0&&nzlin_pair==0&&nzallp_pair==0)
       {
        // NOTE: there are no zeros in the design
        if(quant>0)
         numCoeffs[0]=Math.floor(best[0]*quant)/quant;
        else
         numCoeffs[0]=best[0];  
        return(numCoeffs);
       }
      for(i=0;i<MAXDEGREE;i++)   signal[i]=0.0;
    
      /* start manipulation */
      lenf=0;
       if(num_deg!=0)
        {
         if( no_zero_radii > no_zero_angles )      /* the real zero */
         {
          icnt=0;
          // More radii than angles means the surplus radii are real zeros, stored at the end of
          // the zero-radius range; a single one gives the factor 1 - r·z^-1.
          if((no_zero_radii-no_zero_angles)==1)
           {
            numCoeffs[0]=1.0;numCoeffs[1]=-best[icnt+zr_stop];
            lenf=2;
            if((quant>0) && (struct_idx==1))
             {
              numCoeffs[0]=Math.floor(numCoeffs[0]*quant)/quant; 
              numCoeffs[1]=Math.floor(numCoeffs[1]*quant)/quant;
             }
           }
          else
          if((no_zero_radii-no_zero_angles)==2)
           {
            // Two real zeros r1 and r2 give 1 - (r1+r2)·z^-1 + r1·r2·z^-2.
            numCoeffs[0]=1.0;numCoeffs[1]=-(best[icnt+zr_stop-1]+best[icnt+zr_stop]); // real
            numCoeffs[2]=best[icnt+zr_stop-1]*best[icnt+zr_stop];
            lenf=3;
            if((quant>0) && (struct_idx==1))
             {
              numCoeffs[0]=Math.floor(numCoeffs[0]*quant)/quant; 
              numCoeffs[1]=Math.floor(numCoeffs[1]*quant)/quant; 
              numCoeffs[2]=Math.floor(numCoeffs[2]*quant)/quant; 
             }
           }
          else 
          if((no_zero_radii-no_zero_angles)>2)
           {
            // init
            j=(no_zero_radii-no_zero_angles);
            // Example with 5 real zeros: the seed uses zr_stop-4 and zr_stop-3, the loop uses
            // zr_stop-2 and zr_stop-1 leaving j = 1, and the last step uses zr_stop alone.
            numCoeffs[0]=1.0;
            numCoeffs[1]=-(best[icnt+zr_stop-(j-1)]+best[icnt+zr_stop-(j-2)]);
            numCoeffs[2]=best[icnt+zr_stop-(j-1)]*best[icnt+zr_stop-(j-2)];
            lenf=3;
            if((quant>0) && (struct_idx==1))
             {
              numCoeffs[0]=Math.floor(numCoeffs[0]*quant)/quant; 
              numCoeffs[1]=Math.floor(numCoeffs[1]*quant)/quant;
              numCoeffs[2]=Math.floor(numCoeffs[2]*quant)/quant;
             }
            // do-work
            j=j-2;
            // Real zeros are consumed two at a time as second-order factors; an odd leftover is
            // handled below.
            while(j>=2)
            {
             signal[2]=best[icnt+zr_stop-(j-1)]*best[icnt+zr_stop-(j-2)];  /*  2nd order */
             signal[1]=-(best[icnt+zr_stop-(j-1)]+best[icnt+zr_stop-(j-2)]);       /*  1st order */
             signal[0]=1.0;
             lens=3;
             if((quant>0) && (struct_idx==1))
             {
              signal[0]=Math.floor(signal[0]*quant)/quant;
              signal[1]=Math.floor(signal[1]*quant)/quant;
              signal[2]=Math.floor(signal[2]*quant)/quant;
             }
             numCoeffs=convolve(signal,numCoeffs,lenf,lens);
             lenf=lens+lenf-1;
             j=j-2;      
            }
            // The remaining single real zero is always at zr_stop.
            if(j==1)
            {
             signal[1]=-best[icnt+zr_stop];                            /*  1st order */
             signal[0]=1.0;
             lens=2;
             if((quant>0) && (struct_idx==1))
             {
              signal[0]=Math.floor(signal[0]*quant)/quant;
              signal[1]=Math.floor(signal[1]*quant)/quant;
             }
             numCoeffs=convolve(signal,numCoeffs,lenf,lens);
             lenf=lens+lenf-1;
             j=j-1;
            }
        }
       }
          else // no real degeneracy
          {
           icnt=0;
           /* first time no convolution necessary */
           numCoeffs[0]=1.0;
            // Without real zeros the first angle pair seeds the product, 1 - 2r·cos(pi2·θ)·z^-1 +
            // r²·z^-2, and icnt starts the loop below at the second angle.
            numCoeffs[1]=-2.0*best[icnt+zr_start]*Math.cos(pi2*best[icnt+za_start]);
            numCoeffs[2]=best[icnt+zr_start]*best[icnt+zr_start];
           lenf=3;
            if((quant>0) && (struct_idx==1))
             {
              numCoeffs[0]=Math.floor(numCoeffs[0]*quant)/quant; 
              numCoeffs[1]=Math.floor(numCoeffs[1]*quant)/quant;
              numCoeffs[2]=Math.floor(numCoeffs[2]*quant)/quant;
             }
           icnt=icnt+1;
         }
        // After the real-zero branch icnt is 0, so every angle is multiplied in here; after the
        // seed it starts at 1.
        for(;icnt<no_zero_angles;icnt++)
        {
          signal[2]=best[icnt+zr_start]*best[icnt+zr_start];  /*  2nd order */
          signal[1]=-2.0*best[icnt+zr_start]*Math.cos(pi2*best[icnt+za_start]);       /*  1st order */
          signal[0]=1.0;    /*  0th order */
          lens=3;
          if((quant>0) && (struct_idx==1))
          {
           signal[0]=Math.floor(signal[0]*quant)/quant;
           signal[1]=Math.floor(signal[1]*quant)/quant;
           signal[2]=Math.floor(signal[2]*quant)/quant;
          }
          numCoeffs=convolve(signal,numCoeffs,lenf,lens);
          lenf=lens+lenf-1;
        }
       }
       else
       {
        /* first time no convolution necessary */
        numCoeffs[0]=1.0;
        lenf=1;
       }
        // Each minimum-phase pair adds its factor at radius r and a second factor at 1/r with the
        // same angle, so the numerator degree grows by four per angle and by two for the real
        // pair.
        if(nzlin_pair!=0)
         {
          for(icnt=0;icnt<no_linzero_angles;icnt++)
          {
           // min phase zeros
           signal[2]=best[icnt+zlr_start]*best[icnt+zlr_start];  /*  2nd order */
           signal[1]=-2.0*best[icnt+zlr_start]*Math.cos(pi2*best[icnt+zla_start]);       /*  1st order */
           signal[0]=1.0;    /*  0th order */
           lens=3;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
            signal[2]=Math.floor(signal[2]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
           // reciprocal pair of zeros outside the circle
           rinv=safe_invert(best[icnt+zlr_start]);
           // The reciprocal radius comes from safe_invert, so a zero radius gives 1/(±1e-16)
           // instead of infinity.
           signal[2]=rinv*rinv;  /*  2nd order */
           signal[1]=-2.0*rinv*Math.cos(pi2*best[icnt+zla_start]);       /*  1st order */
           signal[0]=1.0;    /*  0th order */
           lens=3;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
            signal[2]=Math.floor(signal[2]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
          }
          if(no_linzero_radii>no_linzero_angles)
          {
           // min phase zeros
           signal[1]=-best[zlr_stop];
           signal[0]=1.0;    /*  0th order */
           lens=2;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
           // outside the circle
           rinv=safe_invert(best[zlr_stop]);
           signal[1]=-rinv;
           signal[0]=1.0;    /*  0th order */
           lens=2;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
      }
     }
             // Only the reciprocal allpass zeros go into the numerator; the matching poles at
             // radius r are built in coeffi_b.
             if(nzallp_pair!=0)
         {
          for(icnt=0;icnt<no_allp_angles;icnt++)
          {
           // allpass zeros outside the circle
           rinv=safe_invert(best[icnt+zar_start]);
           signal[2]=rinv*rinv;  /*  2nd order */
           signal[1]=-2.0*rinv*Math.cos(pi2*best[icnt+zaa_start]);       /*  1st order */
           signal[0]=1.0;    /*  0th order */
           lens=3;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
            signal[2]=Math.floor(signal[2]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
          }
          if(no_allp_radii>no_allp_angles)
          {
           // allpass zero outside the circle
           rinv=safe_invert(best[zar_stop]);
           signal[1]=-rinv;
           signal[0]=1.0;  /*  0th order */
           lens=2;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
           }
           numCoeffs=convolve(signal,numCoeffs,lenf,lens);
           lenf=lens+lenf-1;
          }
         }
        // The gain multiplies the whole product. With structure index 1 this product of quantised
        // factors is not quantised again.
        for(i=0;i<lenf;i++)
         numCoeffs[i]*=best[0]; // multiply coeffients by gain
        // Quantising uses floor(v·q)/q, which rounds down to a multiple of 1/q. Example: q = 8
        // turns -0.3 into floor(-2.4)/8 = -0.375.
        if((quant>0)&&(struct_idx==0))
        {
         double q=quant;
         for(i=0;i<lenf;i++)
         numCoeffs[i]=Math.floor(numCoeffs[i]*q)/q;
         return numCoeffs;   
        }   
        else 
         return numCoeffs; 
     }
     else
     {
      // FIR taps are gain times coeff1 for num_deg+1 entries, each quantised on its own when quant
      // > 0.
      int lenf=num_deg+1;
     for(int i=0;i<lenf;i++)
      if(quant>0)
      {
       double q=quant;
       numCoeffs[i]=Math.floor(best[0]*coeff1[i]*q)/q;
      }
      else
       numCoeffs[i]=best[0]*coeff1[i];  
     return numCoeffs;
    } // end of FIR handling
   }
  
     /**
      * Builds the denominator with leading 1 from the stable poles and the allpass poles,
      * quantised the same way as coeffi_a. With neither present it returns all zeros. This is
      * harmless because get_b_degree is then 0, and amag_ab and gdel_ab use 1 for the denominator
      * at degree 0.
      */
     public double[] coeffi_b(double best[], long quant, int struct_idx) 
     {
      double signal[]=new double[MAXDEGREE];           
      double denCoeffs[]=new double[MAXDEGREE];
         int lenf;
      int icnt; int lens;
      /* initialise */
      for(int i=0;i<MAXDEGREE;i++)   denCoeffs[i]=0.0;
    
      if(denom_deg!=0||nzallp_pair!=0)
       {
       for(int i=0;i<MAXDEGREE;i++)   signal[i]=0.0;
         lenf=0;
      if( denom_deg != 0 )
       {
        if( no_pole_radii > no_pole_angles )      /* the real pole */
         {
          icnt=0;
          // One or two surplus pole radii form real poles at the end of the pole-radius range, as
          // for real zeros in coeffi_a.
          if((no_pole_radii-no_pole_angles)==1)
           {
            denCoeffs[0]=1.0;
            denCoeffs[1]=-best[icnt+pr_stop];
            lenf=2;
            if((quant>0) && (struct_idx==1))
             {
              denCoeffs[0]=Math.floor(denCoeffs[0]*quant)/quant; 
              denCoeffs[1]=Math.floor(denCoeffs[1]*quant)/quant;
             }
           }
          else
          if((no_pole_radii-no_pole_angles)==2)
          {
            denCoeffs[0]=1.0;
            denCoeffs[1]=-(best[icnt+pr_stop-1]+best[icnt+pr_stop]); // real
            denCoeffs[2]=best[icnt+pr_stop-1]*best[icnt+pr_stop];
            lenf=3;
            if((quant>0) && (struct_idx==1))
             {
              denCoeffs[0]=Math.floor(denCoeffs[0]*quant)/quant; 
              denCoeffs[1]=Math.floor(denCoeffs[1]*quant)/quant; 
              denCoeffs[2]=Math.floor(denCoeffs[2]*quant)/quant; 
             }
           }
         }
          else // no real degeneracy
          {
           icnt=0;
           /* first time no convolution necessary */
           denCoeffs[0]=1.0;
            denCoeffs[1]=-2.0*best[icnt+pr_start]*Math.cos(pi2*best[icnt+pa_start]);
            denCoeffs[2]=best[icnt+pr_start]*best[icnt+pr_start];
           lenf=3;
            if((quant>0) && (struct_idx==1))
             {
              denCoeffs[0]=Math.floor(denCoeffs[0]*quant)/quant; 
              denCoeffs[1]=Math.floor(denCoeffs[1]*quant)/quant;
              denCoeffs[2]=Math.floor(denCoeffs[2]*quant)/quant;
             }
           icnt=icnt+1;
         }
        for(;icnt<no_pole_angles;icnt++)
         {
          signal[2]=best[icnt+pr_start]*best[icnt+pr_start];  /*  2nd order */
          signal[1]=-2.0*best[icnt+pr_start]*Math.cos(pi2*best[icnt+pa_start]);       /*  1st order */
          signal[0]=1.0;    /*  0th order */
          lens=3;
          if((quant>0) && (struct_idx==1))
          {
           signal[0]=Math.floor(signal[0]*quant)/quant;
           signal[1]=Math.floor(signal[1]*quant)/quant;
           signal[2]=Math.floor(signal[2]*quant)/quant;
          }
          denCoeffs=convolve(signal,denCoeffs,lenf,lens);
          lenf=lens+lenf-1;
        }
       }
      else
       {
        /* first time no convolution necessary */
        denCoeffs[0]=1.0;
        lenf=1;
       }
         if(nzallp_pair!=0)
         {
          // Allpass poles use the same radius and angle as the reciprocal zeros in coeffi_a, so
          // each allpass section keeps unit magnitude.
          for(icnt=0;icnt<no_allp_angles;icnt++)
          {
           // allpass poles
           signal[2]=best[icnt+zar_start]*best[icnt+zar_start];  /*  2nd order */
           signal[1]=-2.0*best[icnt+zar_start]*Math.cos(pi2*best[icnt+zaa_start]);       /*  1st order */
           signal[0]=1.0;    /*  0th order */
           lens=3;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
            signal[2]=Math.floor(signal[2]*quant)/quant;
           }
           denCoeffs=convolve(signal,denCoeffs,lenf,lens);
           lenf=lens+lenf-1;
          }    
         
          if(no_allp_radii>no_allp_angles)
          {
           // allpass real pole
           signal[1]=-best[zar_stop];
           signal[0]=1.0;    /*  0th order */
           lens=2;
           if((quant>0) && (struct_idx==1))
           {
            signal[0]=Math.floor(signal[0]*quant)/quant;
            signal[1]=Math.floor(signal[1]*quant)/quant;
           }
           denCoeffs=convolve(signal,denCoeffs,lenf,lens);
           lenf=lens+lenf-1;
          }
         }
        // Structure index 0 quantises the finished denominator; the leading 1 stays 1 under floor.
        if((quant>0)&&(struct_idx==0))
        {
         double q=quant;
         for(int i=0;i<lenf;i++)
         denCoeffs[i]=Math.floor(denCoeffs[i]*q)/q;
         return denCoeffs;   
        }   
        else 
         return denCoeffs;   
       }
      else 
       return denCoeffs;  
     }

         /* ANALYTICAL MAGNITUDE FROM COEFFICIENTS */

    public double amag_ab(double numCoeffs[],double denCoeffs[],int a_degree,int b_degree,double x)
     {
        // Evaluates both polynomials as sums of c_i·e^(j·pi2·x·i) and returns the square root of
        // the ratio of squared magnitudes. Example: numerator [1,1] with denominator degree 0 at x
        // = 0 gives sqrt(4/1) = 2. At degree 0 only numCoeffs[0] is read, and the denominator
        // counts as 1.
        double d_mag_a=0.0;

        if (a_degree>0)
        {
            double ya_real=0.0;
            double ya_imag=0.0;
            for(int i=a_degree;i>0;i--)
            {
                ya_real+=numCoeffs[i]*Math.cos(pi2*x*i);
                ya_imag+=numCoeffs[i]*Math.sin(pi2*x*i);
            }
            ya_real+=numCoeffs[0];
            d_mag_a=ya_real*ya_real+ya_imag*ya_imag;
        }
        else
            d_mag_a=numCoeffs[0]*numCoeffs[0];

     double d_mag_b=0.0;
        if (b_degree>0)
        {
            double yb_real=0.0;
            double yb_imag=0.0;
            for(int i=b_degree;i>0;i--)
            {
                yb_real+=denCoeffs[i]*Math.cos(pi2*x*i);
                yb_imag+=denCoeffs[i]*Math.sin(pi2*x*i);
            }
            yb_real+=denCoeffs[0];
            d_mag_b=yb_real*yb_real+yb_imag*yb_imag;
            // Flooring the squared denominator at 1e-24 caps the magnitude near a pole instead of
            // dividing by zero.
            if(d_mag_b<1e-24) d_mag_b=1e-24;
        }
        else
            d_mag_b=1.0;
    return Math.sqrt(d_mag_a/d_mag_b);
    }

    /* ANALYTICAL GROUP DELAY  */

    public double gdel_ab(double numCoeffs[], double denCoeffs[], int a_degree, int b_degree,double x)
    {
    // Computes the group delay in samples from coefficients as the numerator's phase slope minus
    // the denominator's. Each slope is (I'·R - R'·I)/|P|², with derivatives taken with respect to
    // the angle pi2·x, so no pi2 factor appears. For the FIR design indices it returns half the
    // numerator degree.
    double g=0.0;
    if(callingScreen.getDesignIdentifierIdx()!=MeteorFIR&&
        callingScreen.getDesignIdentifierIdx()!=MeteorFIRmf&&
        callingScreen.getDesignIdentifierIdx()!=Parks_McClellan)
    {
    double Ra = 0.0, Ia = 0.0, Rap = 0.0, Iap = 0.0, mag_a;

        if (a_degree>0)
        {
            for(int i=a_degree;i>0;i--)
            {
                // Rap and Iap are the derivatives of Ra and Ia; each term's index i is the factor
                // from the chain rule.
                Ra+=numCoeffs[i]*Math.cos(pi2*x*i);
                Ia+=numCoeffs[i]*Math.sin(pi2*x*i);
            // Differentiated terms
                Rap-=numCoeffs[i]*i*Math.sin(pi2*x*i); // angular frequency multiplied out
                Iap+=numCoeffs[i]*i*Math.cos(pi2*x*i);
            }
            Ra+=numCoeffs[0];
            mag_a=Ra*Ra+Ia*Ia;
            if(mag_a<1e-12) mag_a=1e-12;
        }
        else
            mag_a=numCoeffs[0]*numCoeffs[0];

        double Rb = 0.0, Ib = 0.0, Rbp = 0.0, Ibp = 0.0, mag_b;
        if (b_degree>0)
        {
            for(int i=b_degree;i>0;i--)
            {
                Rb+=denCoeffs[i]*Math.cos(pi2*x*i);
                Ib+=denCoeffs[i]*Math.sin(pi2*x*i);
            // Differentiated terms
                Rbp-=denCoeffs[i]*i*Math.sin(pi2*x*i); // angular frequency multiplied out
                Ibp+=denCoeffs[i]*i*Math.cos(pi2*x*i);
            }
            Rb+=denCoeffs[0];
            mag_b=Rb*Rb+Ib*Ib;
            if(mag_b<1e-24) mag_b=1e-24;
        }
        else
            mag_b=1.0;

        // This sign is reversed again before returning, so the result is numerator slope minus
        // denominator slope.
        g=    -(Iap*Ra-Rap*Ia)/mag_a+   // numerator
            (Ibp*Rb-Rbp*Ib)/mag_b;
  
        // When quant is at most 0 and only minimum-phase pairs exist, the computed value is
        // replaced by the exact half-degree delay: two angles plus a real zero give 2+2+1 = 5
        // after the final sign flip.
        if (quant<=0) // unquantised design
        // special case: only minimum phase zero pairs
        if (nzlin_pair>0&&denom_deg==0&&num_deg==0&&nzallp_pair==0)
        {
            g=0.0;

                for(int k=0;k<no_linzero_angles;k++)
                {
                    g+=2.0;
                }
                if( no_linzero_radii > no_linzero_angles )     /* the real minimum phase zero */
                {
                    g+=1.0;
                }
            g=-g;
        }

        // catch annoying zero-order case
        if(a_degree==0 && b_degree==0) return 0.0;

        g=-g;
    }
    else
    {
     // A linear-phase FIR of degree 30 has a constant delay of 15 samples. This branch also
     // handles gdel_ff, so the fixed portion gets half its degree too.
     g=a_degree/2.0;
    }
    
        return(g);
    }

/**
 * Each minimum-phase pair counts twice because coeffi_a adds both the root and its mirror; allpass
 * sections add one. Example: num_deg 4, nzlin_pair 2 and nzallp_pair 3 give 4+4+3 = 11.
 */
public int get_a_degree()
{
    return num_deg+nzlin_pair*2+nzallp_pair;
 }

/**
 * Allpass sections raise the denominator degree by the same amount they add to the numerator.
 */
public int get_b_degree()
{
    return denom_deg+nzallp_pair;
}

/* Fixed filter portion that describes any higher order portion necessary to realise filter
   from complex zero-pole set */

public double amag_ff(double x)
{
    double d_mag;

    // With a numerator, the fixed portion's magnitude comes from amag_ab alone and d_k is not
    // applied. d_k scales only the denominator-only case and stands alone as a pure gain.
    if(i_a_deg>0)
        d_mag=amag_ab(da_ff_a,da_ff_b,i_a_deg,i_b_deg,x);
    else
        if(i_b_deg>0)
            d_mag=d_k*amag_ab(da_ff_a,da_ff_b,i_a_deg,i_b_deg,x);
        else
            d_mag=d_k; // gain only

    return d_mag;
}

/**
 * Uses the same gdel_ab path as the design, including the FIR half-degree branch, so the fixed
 * portion's delay adds consistently in evaluate.
 */
public double gdel_ff(double x)
{
    return gdel_ab(da_ff_a,da_ff_b,i_a_deg,i_b_deg,x);
}
 
}
