package Jalberio.problem;

/**
 * Holds the filter design parameters and coefficient tables; fields are public and are set
 * directly or through the setters below.
 */
public class Data {
	public int filtertype;
	public double center_frequency;		//center frequency
	public int f_order;					//filter order
	public double bandwidth;			//band width
	public double attenuation = 10.0;	//attenuation
	public double roll_off;				//roll off factor
	public double max_min_thresh;		//thresh value
	public double pass_gain;			//pass band gain
	public double pass_ripple = 3.0;	//ripple in passband
	public double stop_ripple = 10.0;	//ripple in stopband
	public double sample_frequency = 1.0;	//sampling frequency
	public double f_lower = 0.1;		//lower frequency of passband
	public double f_upper = 0.25;		//upper frequency of passband
	public double delta = 0.02;			//difference frequency 
	public int PM_maxband;				//max band number
	public double critical_frequency;	//critical frequency
	public double stopband_frequency;	//stopband frequency
	public int band_number;
	/**
	 * Field initialisers run in order, so this must stay above the four arrays it sizes; changing
	 * it later does not resize them.
	 */
	public int max_num_coefs = 200;		//Maximum number of coefs.
	public double[] real_ma_coef = new double[max_num_coefs];
	public int[] real_ma_lag = new int [max_num_coefs];
	public double[] real_ar_coef = new double[max_num_coefs];
	public int[] real_ar_lag = new int [max_num_coefs];
	public int zeroX;

  Data(){
  }

  //***************************************************************//
  //In: double fl:  lower passband frequency
  //Out: 
  //Effect : Sets lower passband frequency
  public void set_f_lower(double f_l){
	
	f_lower = f_l;
	return ;
  }
 
 //***************************************************************//
  //In: double fu:  upper passband frequency
  //Out: 
  //Effect : Sets upper passband frequency
  public void set_f_upper(double f_u){
	
	f_upper = f_u;
	return ;
  }

//***************************************************************//
  //In: double delta_f: difference between band edge frequency and ideal edge frequency
  //Out: 
  //Effect : sets the delta frequency
  public void set_delta(double delta_f){	
	delta = delta_f; 
	return ; 
  }

 //***************************************************************//
  //In: double g: pass band gain
  //Out: 
  //Effect : sets pass band gain
  public void set_gain(double g){	
	pass_gain = g; 
	return ;
  }
  
 //***************************************************************//
  //In: double p_r:  peak to peak ripple in passband
  //Out: 
  //Effect : sets the pass band ripple
  public void set_pass_ripple(double p_r){	
	pass_ripple = p_r;
	return ;
  }

 //***************************************************************//
  //In: double s_a:  attenuation (ripple) in the stop band
  //Out: 
  //Effect : sets the stop band ripple (the attenuation)
  public void set_stop_attn(double s_a){	
	stop_ripple = s_a; 
	return ; 
  }
  
//***************************************************************//
//In: int f_t: filtertype
//Out: 
//Effect : sets filtertype
public void set_filtertype(int f_t){	
  filtertype = f_t;
  return ;
}

//***************************************************************//
//In: int f_o: filter order
//Out: 
//Effect : sets the filter order
public void set_filterorder(int f_o){	 
   f_order = f_o;
  return ;
}

  /**
   * Finds the roots of a monic quartic by dividing out quadratic factors x^2 + alfa1*x + beta1 in
   * turn. coeff needs five entries, highest power first. Returns {radius, frequency, radius,
   * frequency} for two roots of different radius, frequency being angle / (2*pi). Example: root
   * 0.5+0.5i gives radius 0.7071 and frequency 0.125.
   */
  public double[] polyroots4 (double[] coeff) {
	  double TOLERANCE=1.0E-12;
	  double alfa1=0.0,alfa2=0.0;
	  double beta1=0.0,beta2=0.0;
	  double delta1=0.0,delta2=0,delta3=0;
	  int i=0,j=0,k=0,done=0;
	  // limit is shared by both factor searches; when it runs out, r is returned still all zero.
	  int count=0,limit=1000;
	  /*  assumes coeff[0]=1.0  */
	  int n=4,n1=5,n2=6;
	  double[] a = new double[n2];
	  double[] b = new double[n2];
	  double[] c = new double[n2];
	  double[] d = new double[n2];
	  double[] r = new double[4];
	  double[] real = new double[n2];
	  double[] imag = new double[n2];

	  // a is one-based: a[1] holds coeff[0].
	  for (i=0;i<=n;i++) a[i+1] = coeff[i];
	  count=0;
	 
	  //extract quadratic factors until fewer than two roots remain
	  while (true) {
		 // Each factor search restarts from the guess x^2 + 0.5x + 0.5.
		 alfa1=0.5;
		 beta1=0.5;
		 done=0;
		 while (done == 0) {
			b[0]=0.0;
			d[0]=0.0;
			b[1]=1.0;
			d[1]=1.0;
			j=1;
			k=0;
			for (i=2;i<=n1;i++) {
			  b[i]=a[i]-alfa1*b[j]-beta1*b[k];
			  d[i]=b[i]-alfa1*d[j]-beta1*d[k];
			  j=j+1;
			  k=k+1;
			}
			j=n-1;
			k=n-2;
			// Newton step for alfa and beta from the remainder terms in b and their derivatives in
			// d; a zero delta1 makes the steps infinite or NaN.
			delta1=d[j]*d[j]-(d[n]-b[n])*d[k];
			alfa2=(b[n]*d[j]-b[n1]*d[k])/delta1;
			beta2=(b[n1]*d[j]-(d[n]-b[n])*b[n])/delta1;
			alfa1=alfa1+alfa2;
			beta1=beta1+beta2;
			if (--limit < 0) {
			  System.out.println("cannot find polynomial roots");
			  return r;
			}
			if (Math.abs(alfa2) < TOLERANCE && Math.abs(beta2) < TOLERANCE) done=1;
		 }
		 // A negative discriminant gives a complex pair, otherwise two real roots.
		 delta1=alfa1*alfa1-4.0*beta1;
		 if (delta1 < 0.0) {
			delta2=Math.sqrt(Math.abs(delta1))/2.0;
			delta3=-alfa1/2.0;
			real[count]=delta3;
			imag[count]=delta2;
			real[count+1]=delta3;
			imag[count+1]=delta2;
		 }
		 else {
			delta2=Math.sqrt(delta1);
			real[count]=(delta2-alfa1)/2.0;
			imag[count]=0.0;
			real[count+1]=(delta2+alfa1)/(-2.0);
			imag[count+1]=0.0;
		 }

		 count=count+2;
		 // Deflate: the quotient coefficients in b become the polynomial for the next pass.
		 n = n-2;
		 n1 = n1 - 2;
		 n2 = n2 - 2;
		 if (n >= 2) {
			for (i=1;i<=n1;i++) a[i]=b[i];
		 }
		 if (n < 2) {
			// Only reached for odd degree; n goes 4, 2, 0, so it never is here.
			if (n == 1) {
			  real[count]=-b[2];
			  imag[count]=0.0;
			}
			// Stored imaginary parts are never negative, so for a negative real part pi minus the
			// reference angle keeps frequency within 0 to 0.5.
			r[0]=Math.sqrt(real[0]*real[0]+imag[0]*imag[0]);
			if (real[0] >= 0.0) r[1]=Math.atan(imag[0]/real[0])/(2.0*Math.PI);
			else r[1]=(Math.PI-Math.atan(Math.abs(imag[0]/real[0])))/(2.0*Math.PI);
			i=1;
			r[2]=Math.sqrt(real[i]*real[i]+imag[i]*imag[i]);
			// Two roots of one complex pair share a radius, so the second root is then taken from
			// index 2.
			if (Math.abs(r[2]-r[0]) < TOLERANCE) {
			  i=2;
			  r[2]=Math.sqrt(real[i]*real[i]+imag[i]*imag[i]);
			}
			if (real[i] >= 0.0) r[3]=Math.atan(imag[i]/real[i])/(2.0*Math.PI);
			else
			  r[3]=(Math.PI-Math.atan(Math.abs(imag[i]/real[i])))/(2.0*Math.PI);
			return r;
		 }
	  }
  }
}
