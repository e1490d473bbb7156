package Jalberio.de;

import Jalberio.problem.DEProblem;
import Jalberio.problem.IIR;
import Jalberio.screen.JalberioScreen;

import java.awt.EventQueue;

/**
 * Differential Evolution engine of Jalberio. JalberioScreen passes every design call through it.
 * The Z-plane design runs generation after generation on a worker thread; the other design
 * methods compute their filter once on that thread and end by themselves.
 */
public class T_DEOptimizer implements Runnable {

  /**
   * Design identifiers compared with getDesignIdentifierIdx.
   */
  static final int Z_plane_design = 0;
  static final int Butterw = 1;
  static final int Chebyshev_T1 = 2;
  static final int Chebyshev_T2 = 3;
  static final int EllipticF = 4;
  static final int MeteorFIR = 5;
  static final int MeteorFIRmf = 6;

  /**
   * Highest digital order of the classical designs: the elliptic prototype holds 40 sections'
   * worth of poles and zeros, and its order is capped at MAXORDER/2.
   */
  static final int MAXORDER = 80;
  /**
   * Highest FIR degree, the numerator degree limit of the Filter Realization card.
   */
  static final int MAXFIRDEGREE = 257;

  JalberioScreen callingScreen;

  public int current_problem, current_strategy, NP, NP2, Refresh;
  public double F, Cr, Range, gd_offset;
  public double[] best = new double[1];
  public DERandom deRandom = new DERandom();

  DEProblem problem = new IIR();
  int D;
  double[][] da_population;
  double[] da_cost;
  int i_generation, i_evaluation;
  double d_mincost;

  Thread worker;
  volatile boolean b_running = false;
  volatile boolean b_design_pending = false;
  boolean b_design_success;

  public T_DEOptimizer(JalberioScreen jalberioScreen)
  {
    callingScreen = jalberioScreen;
  }

/*
--------------------------
Life-cycle
--------------------------
 */

  /**
   * Starts a fresh, idle worker; an older one ends after its current generation.
   */
  public synchronized void start()
  {
    b_running = false;
    b_design_pending = false;
    worker = new Thread(this, "T_DEOptimizer");
    worker.setDaemon(true);
    worker.start();
    notifyAll();
  }

  public synchronized void stop()
  {
    b_running = false;
    b_design_pending = false;
    worker = null;
    notifyAll();
  }

  public void run()
  {
    Thread me = Thread.currentThread();
    while (worker == me)
    {
      boolean b_design = false, b_completed = false, b_refresh = false;
      synchronized (this)
      {
        while (worker == me && !b_running && !b_design_pending)
        {
          try { wait(); } catch (InterruptedException e) { return; }
        }
        if (worker != me) return;
        if (b_design_pending)
        {
          b_design_pending = false;
          b_design = true;
        }
        else
        {
          b_completed = nextGeneration();
          if (b_completed) b_running = false;
          b_refresh = (Refresh > 0) && (i_generation % Refresh == 0);
        }
      }
      // The screen is told outside the lock, so Pause and Stop never wait on a redraw.
      if (b_design)
      {
        designFilter();
        done();
      }
      else if (b_completed)
      {
        callingScreen.setStatus("Design completed");
        done();
      }
      else if (b_refresh)
      {
        callingScreen.updateObservers();
        try { Thread.sleep(DEProblem.NAPTIME); } catch (InterruptedException e) { return; }
      }
    }
  }

  /**
   * The end of a run resets the Activity card on the event thread, where the user's clicks are
   * handled too.
   */
  void done()
  {
    try
    {
      EventQueue.invokeAndWait(() -> callingScreen.done());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

/*
--------------------------
Control
--------------------------
 */

  /**
   * Builds the problem from the wizard's cards: tolerance schemes, fixed filter, zeros and poles.
   */
  public synchronized void initProblem()
  {
    callingScreen.setParameters();
    problem = new IIR();
    problem.init_tolerance_scheme(callingScreen);
    problem.load_fixed_filter(callingScreen, 0);
    problem.getPolesAndZeros(callingScreen);
    problem.computePoleZeroPointers(callingScreen);
    problem.initMisc(callingScreen);
    D = problem.getLength();
    best = new double[D];
    best[0] = callingScreen.presetA0();
    problem.setBest(best);
    i_generation = i_evaluation = 0;
    d_mincost = 0.0;
  }

  /**
   * Reads the magnitude tolerance scheme into the problem's data for the classical and FIR
   * designs.
   */
  public synchronized void initLR()
  {
    problem.init_tolerance_scheme(callingScreen);
    problem.parseToleranceScheme(callingScreen);
  }

  public synchronized void initDesignSuccessFlag()
  {
    b_design_success = false;
  }

  public synchronized void optStart()
  {
    if (callingScreen.getDesignIdentifierIdx() != Z_plane_design)
    {
      b_design_pending = true;
      notifyAll();
      return;
    }
    callingScreen.setParameters();
    problem.initMisc(callingScreen);
    D = problem.getLength();
    if (best.length != D) best = new double[D];
    problem.setBest(best);
    i_generation = i_evaluation = 0;

    da_population = new double[NP][D];
    da_cost = new double[NP];
    // The gains spread over (0, 2*A0]: one gain shared by every member would never change.
    for (int i = 0; i < NP; i++)
    {
      da_population[i][0] = callingScreen.getA0()*(1.0 + deRandom.nextValue(1.0));
      for (int j = 1; j < D; j++) da_population[i][j] = deRandom.nextValue(Range);
    }
    evaluatePopulation();
    callingScreen.setStatus("Optimizing");
    b_running = true;
    notifyAll();
  }

  /**
   * Halts the run and returns once the current generation is finished; population and counters
   * stay for optResume.
   */
  public void makeNotReady()
  {
    b_running = false;
    synchronized (this) { }
  }

  public synchronized void optResume()
  {
    if (da_population == null) return;
    callingScreen.setParameters();
    b_running = true;
    notifyAll();
  }

  public void optIdle()
  {
    makeNotReady();
  }

  /**
   * Designs the filter chosen on the Filter Realization card from the parsed tolerance scheme and
   * lays the problem out for its zeros and poles.
   */
  public synchronized void start_FilterDesign()
  {
    int i_design = callingScreen.getDesignIdentifierIdx();
    int i_order = 0;
    int[] pointers = null;
    double[] da_h = null;
    double[] da_best = new double[2*MAXORDER+1];

    if (i_design == MeteorFIR || i_design == MeteorFIRmf)
    {
      LinearPhaseFIR fir = new LinearPhaseFIR(MAXFIRDEGREE);
      fir.set_data(problem.data);
      if (i_design == MeteorFIR) i_order = fir.real_filter_equiripple();
      else i_order = fir.real_filter_maxflat();
      da_h = fir.getCoefficients();
    }
    else
    {
      if (i_design == Butterw)
      {
        Butterworth design = new Butterworth(da_best, MAXORDER);
        design.set_data(problem.data);
        i_order = design.real_filter_butterworth();
        pointers = design.getPZpointers();
      }
      else if (i_design == Chebyshev_T1)
      {
        Chebyshev1 design = new Chebyshev1(da_best, MAXORDER);
        design.set_data(problem.data);
        i_order = design.real_filter_chebyshev1();
        pointers = design.getPZpointers();
      }
      else if (i_design == Chebyshev_T2)
      {
        Chebyshev2 design = new Chebyshev2(da_best, MAXORDER);
        design.set_data(problem.data);
        i_order = design.real_filter_chebyshev2();
        pointers = design.getPZpointers();
      }
      else if (i_design == EllipticF)
      {
        Elliptic design = new Elliptic(da_best, MAXORDER);
        design.set_data(problem.data);
        i_order = design.real_filter_elliptic();
        pointers = design.getPZpointers();
      }
    }
    if (i_order <= 0) return;

    callingScreen.setNumDeg(i_order);
    callingScreen.setDenomDeg(da_h == null ? i_order : 0);
    callingScreen.setNZlinPair(0);
    callingScreen.setNZPAllpPair(0);
    problem.getPolesAndZeros(callingScreen);
    problem.computePoleZeroPointers(callingScreen);
    if (da_h == null)
    {
      problem.setPZpointers(pointers);
      best = da_best;
    }
    else
    {
      problem.setCoefficients(da_h);
      best = new double[i_order+1];
      best[0] = 1.0;
    }
    problem.initMisc(callingScreen);
    problem.setBest(best);
    D = problem.getLength();
    b_design_success = true;
  }

  /**
   * One design by the chosen classical or FIR method, evaluated once with the problem's cost.
   */
  void designFilter()
  {
    synchronized (this)
    {
      i_generation = i_evaluation = 0;
      d_mincost = 0.0;
      start_FilterDesign();
      if (b_design_success)
      {
        d_mincost = problem.evaluate(this, best, D)[2];
        i_evaluation = 1;
        gd_offset = problem.getOffset();
      }
    }
    if (b_design_success)
      callingScreen.setStatus("Design successful");
    else if (problem.data.filtertype == 0)
      callingScreen.setStatus("Design failed: no filter type in the tolerance scheme");
    else
      callingScreen.setStatus("Design failed: the tolerance scheme cannot be designed");
  }

/*
--------------------------
Differential Evolution
--------------------------
 */

  void evaluatePopulation()
  {
    d_mincost = Double.MAX_VALUE;
    for (int i = 0; i < da_population.length; i++)
    {
      da_cost[i] = problem.evaluate(this, da_population[i], D)[2];
      i_evaluation++;
      if (da_cost[i] <= d_mincost)
      {
        d_mincost = da_cost[i];
        System.arraycopy(da_population[i], 0, best, 0, D);
        gd_offset = problem.getOffset();
      }
    }
  }

  /**
   * One generation of DE/rand/1 (strategy 0). With Cr 1.0 the trial is the whole mutant. Returns
   * true when the problem is completed.
   */
  boolean nextGeneration()
  {
    int n = da_population.length;
    double[] trial = new double[D];
    for (int i = 0; i < n; i++)
    {
      int r1, r2, r3;
      do r1 = deRandom.nextValue(n); while (r1 == i);
      do r2 = deRandom.nextValue(n); while (r2 == i || r2 == r1);
      do r3 = deRandom.nextValue(n); while (r3 == i || r3 == r1 || r3 == r2);
      int j = deRandom.nextValue(D);
      for (int k = 0; k < D; k++)
      {
        if (k == j || deRandom.nextDouble() < Cr)
          trial[k] = da_population[r1][k] + F*(da_population[r2][k] - da_population[r3][k]);
        else
          trial[k] = da_population[i][k];
      }
      double[] checked = problem.boundsCheck(this, da_population[i], trial, D);
      double cost = problem.evaluate(this, checked, D)[2];
      i_evaluation++;
      if (cost <= da_cost[i])
      {
        da_population[i] = checked;
        da_cost[i] = cost;
        if (cost <= d_mincost)
        {
          d_mincost = cost;
          System.arraycopy(checked, 0, best, 0, D);
          gd_offset = problem.getOffset();
        }
      }
    }
    i_generation++;
    problem.mincost = d_mincost;
    if (problem.completed()) return true;
    if (problem.getPhase() == 1) startRefinement();
    return false;
  }

  /**
   * Quantised coefficients: a population of NP2 around the float design, costed with the
   * quantised coefficients, refines it.
   */
  void startRefinement()
  {
    da_population = new double[NP2][D];
    da_cost = new double[NP2];
    for (int i = 0; i < NP2; i++)
      for (int k = 0; k < D; k++)
        da_population[i][k] = (i == 0) ? best[k] : best[k]*(1.0 + 0.05*deRandom.nextValue(1.0));
    evaluatePopulation();
    problem.setPhase(2);
    callingScreen.setStatus("Refining quantized coefficients");
  }

/*
--------------------------
Status
--------------------------
 */

  public int getPhase() { return problem.getPhase(); }

  public int getGeneration() { return i_generation; }

  public int getEvaluation() { return i_evaluation; }

  public double getMinimum() { return d_mincost; }

  public int[] getPZparameters() { return problem.getPZparameters(); }

/*
--------------------------
Problem pass-throughs
--------------------------
 */

  public double amag(double[] p, double x) { return problem.amag(p, x); }

  public double amag_ab(double[] a, double[] b, int a_degree, int b_degree, double x)
  {
    return problem.amag_ab(a, b, a_degree, b_degree, x);
  }

  public double amag_ff(double x) { return problem.amag_ff(x); }

  public double gdel_ab(double[] a, double[] b, int a_degree, int b_degree, double x)
  {
    return problem.gdel_ab(a, b, a_degree, b_degree, x);
  }

  public double gdel_ff(double x) { return problem.gdel_ff(x); }

  public double gdel(double[] p, double x) { return problem.gdel(p, x); }

  public int get_a_degree() { return problem.get_a_degree(); }

  public int get_b_degree() { return problem.get_b_degree(); }

  public double[] coeffi_a(double[] p, long q, int struct_idx) { return problem.coeffi_a(p, q, struct_idx); }

  public double[] coeffi_b(double[] p, long q, int struct_idx) { return problem.coeffi_b(p, q, struct_idx); }
}
