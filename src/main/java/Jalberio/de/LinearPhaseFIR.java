package Jalberio.de;

import Jalberio.problem.Data;

/**
 * Linear-phase FIR designs of the tolerance scheme: equiripple and maximally flat.
 * (placeholder: to be written)
 */
public class LinearPhaseFIR
{
	public int MaxD;
	public Data data;
	double[] h = new double[1];

	public LinearPhaseFIR(int n)
	{
		MaxD = n;
	}

	public void set_data(Data d)
	{
		data = d;
	}

	public int real_filter_equiripple()
	{
		return 0;
	}

	public int real_filter_maxflat()
	{
		return 0;
	}

	public double[] getCoefficients()
	{
		return h;
	}
}
