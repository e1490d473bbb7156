/*
 * Random source seeded from the clock unless given a nonzero seed, with helpers giving an int in
 * 0..max-1 and a double in (-range, range] for positive arguments.
 */
package Jalberio.de;

import java.util.Random;

public class DERandom extends Random
{
    public DERandom() 
    {
    	setMySeed(0L);
    }

    public void setMySeed(long seed) 
    {
		if (seed == 0L)
		{
		    seed = System.currentTimeMillis();
		}
	setSeed(seed);
    }
    
    public final int nextValue(int max)
    {
		return (int)(nextDouble() * max);
    }
	public final double nextValue(double range) 
	{
		return (range * (1.0 - 2.0*nextDouble()));
    }
}
