/*
 * Builds the main wizard window: a card panel of seven step panels above Exit, Back and Next
 * buttons, with six constraint and fixed-filter databases created once and passed to the panels
 * that edit them. A state string drives the flow: action maps a button caption plus the current
 * state to a new state, notify_of_state sets button and panel enablement for it, and reshow brings
 * up the matching card. Entering Ready starts the T_DEOptimizer, and leaving it stops it. The many
 * small public methods let panels and optimizer read each other's values through this screen.
 */
package Jalberio.screen;

import Jalberio.data.FixedFilterDataBase;
import Jalberio.data.FixedFilterDataBaseRecord;
import Jalberio.data.GdConstraintsDataBase;
import Jalberio.data.GdConstraintsDataBaseRecord;
import Jalberio.data.MagConstraintsDataBase;
import Jalberio.data.MagConstraintsDataBaseRecord;
import Jalberio.de.T_DEOptimizer;
import Jalberio.panel.ActivityPanel;
import Jalberio.panel.FilterRealizationPanel;
import Jalberio.panel.FixedFilterPanel;
import Jalberio.panel.GroupDelayPanel;
import Jalberio.panel.MagnitudePanel;
import Jalberio.panel.OptimizationControlPanel;
import Jalberio.panel.StartupPanel;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

public class JalberioScreen extends Screen {

  /**
   * Returned by both minimumSize and preferredSize, so the window asks for 450 by 400.
   */
  Dimension  minSize;

  	public static final Color BACKGROUNDCOLOR	= Color.lightGray;

  CardLayout cardLayout=new CardLayout();

  /**
   * Current wizard step. It must be one of the literals used in reshow and action, and it must not
   * be null when notify_of_state runs, since that method calls equals on it.
   */
  public String str_jalberio_state;
  /**
   * Design status text, read and written through getStatus and setStatus.
   */
  public String str_design_status="O.k.";

   /**
    * Design indices as returned by getDesignIdentifierIdx. Index 0 routes the wizard through the
    * InitOptimization step, and any other index goes straight to Ready.
    */
   static final int Z_plane_design = 0;
   static final int Butterw=1;
   static final int Chebyshev_T1=2;
   static final int Chebyshev_T2=3;
   static final int EllipticF=4;
   static final int MeteorFIR=5;
   static final int MeteorFIRmf=6;
   static final int Parks_McClellan=7;

  public Button bExit, bNext, bBack;
  public Panel cardPanel;

  StartupPanel startupPanel;
  MagnitudePanel magnitudePanel;
  GroupDelayPanel groupDelayPanel;
  FixedFilterPanel fixedFilterPanel;
  FilterRealizationPanel filterRealizationPanel;
  OptimizationControlPanel optimizationControlPanel;
  ActivityPanel activityPanel;
  PrintOut printOut;

  /**
   * The same database objects are passed to several panels, so the panels and the record accessors
   * below all work on one set of data.
   */
  public MagConstraintsDataBase magUpperConstraintsDataBase,
         	        	 magLowerConstraintsDataBase;
  public GdConstraintsDataBase	gdUpperConstraintsDataBase,
                              	gdLowerConstraintsDataBase;
  public FixedFilterDataBase    fixedFilterADataBase,
                                fixedFilterBDataBase;

  public T_DEOptimizer t_DEOptimizer;

  Double doubleObj;

  /**
   * The debug flag gates the progress messages in the constructor and in action. The demo flag is
   * what CompileDemoVersion reports.
   */
  boolean b_debug_on = false;
  boolean b_demo_version = true;


public JalberioScreen()

  {
    
	super("JALBERIO");

	setBackground(BACKGROUNDCOLOR);

    minSize= new Dimension(450,400);
    setLayout(new GridBagLayout());

    System.out.println("Please wait while Jalberio is loaded ...");

    magUpperConstraintsDataBase = new MagConstraintsDataBase();
    magLowerConstraintsDataBase = new MagConstraintsDataBase();
    gdUpperConstraintsDataBase = new GdConstraintsDataBase();
    gdLowerConstraintsDataBase = new GdConstraintsDataBase();
    fixedFilterADataBase = new FixedFilterDataBase();
    fixedFilterBDataBase = new FixedFilterDataBase();

    // This must come before notify_of_state, which calls equals on the state. The panels and
    // buttons it touches are also all created before that call.
    set_state( "Idle" );

    cardPanel = new Panel();
    cardPanel.setLayout(cardLayout);
    // The card panel spans a 16 by 16 block of cells with full weight, while the buttons use
    // weighty 0.2, so extra height goes mostly to the cards.
    constrain(
      /* target: */	this,
      /* source: */	cardPanel,
      /* gridx: */		0,
      /* gridy: */		0,
      /* gridwidth: */	16,
      /* gridheight: */	16,
      /* fill: */		GridBagConstraints.BOTH,
      /* anchor: */		GridBagConstraints.CENTER,
      /* weightx: */	1.0,
      /* weighty: */	1.0,
      /* insets: */		5,5,5,5		);

    if( DebugOn() )  System.out.println("Card Panel created");

    startupPanel = new StartupPanel(this, magUpperConstraintsDataBase,
        				    magLowerConstraintsDataBase,
        				    gdUpperConstraintsDataBase,
        				    gdLowerConstraintsDataBase,
        				    fixedFilterADataBase,
        				    fixedFilterBDataBase);
    // The card names given here are the keys reshow passes to cardLayout.show.
    cardPanel.add("Startup", startupPanel);

    if( DebugOn() )  System.out.println("Startup Panel created");

    magnitudePanel = new MagnitudePanel(this, magUpperConstraintsDataBase,
        				      magLowerConstraintsDataBase);
    cardPanel.add("Magnitude", magnitudePanel);

    if( DebugOn() )  System.out.println("Magnitude Panel created");

    groupDelayPanel = new GroupDelayPanel(this, gdUpperConstraintsDataBase,
        				       gdLowerConstraintsDataBase);

    cardPanel.add("GroupDelay", groupDelayPanel);

    if( DebugOn() )  System.out.println("Group Delay Panel created");

    fixedFilterPanel = new FixedFilterPanel(this, fixedFilterADataBase,
        				    fixedFilterBDataBase);

    cardPanel.add("FixedFilter", fixedFilterPanel);

    if( DebugOn() )  System.out.println("Fixed Filter Panel created");

    filterRealizationPanel = new FilterRealizationPanel(this, magUpperConstraintsDataBase,
        				      magLowerConstraintsDataBase);

    cardPanel.add("FilterRealization", filterRealizationPanel);

    if( DebugOn() )  System.out.println("Filter Realization Panel created");

    // Only the upper magnitude database is given to the optimization control panel.
    optimizationControlPanel = new OptimizationControlPanel(this, magUpperConstraintsDataBase);

    cardPanel.add("OptimizationControl", optimizationControlPanel);

    if( DebugOn() )  System.out.println("Optimization Control Panel created");

    activityPanel = new ActivityPanel(this);

    cardPanel.add("Activity", activityPanel);

    if( DebugOn() )  System.out.println("Activity Panel created");

    // exit and navigation buttons
    bExit = new Button("Exit");
    bBack = new Button("<< Back");
    bNext = new Button("Next >>");

    // The buttons sit in row 18, columns 1 to 3, below the 16-row card block. Only Exit gets a
    // left inset.
    constrain(
      /* target: */	this,
      /* source: */	bExit,
      /* gridx: */		1,
      /* gridy: */		18,
      /* gridwidth: */	1,
      /* gridheight: */	1,
      /* fill: */		GridBagConstraints.BOTH,
      /* anchor: */		GridBagConstraints.CENTER,
      /* weightx: */	1.0,
      /* weighty: */	0.2,
      /* insets: */		5,5,0,0		);

    constrain(
      /* target: */	this,
      /* source: */	bBack,
      /* gridx: */		2,
      /* gridy: */		18,
      /* gridwidth: */	1,
      /* gridheight: */	1,
      /* fill: */		GridBagConstraints.BOTH,
      /* anchor: */		GridBagConstraints.CENTER,
      /* weightx: */	1.0,
      /* weighty: */	0.2,
      /* insets: */		5,0,0,0		);

    constrain(
      /* target: */	this,
      /* source: */	bNext,
      /* gridx: */		3,
      /* gridy: */		18,
      /* gridwidth: */	1,
      /* gridheight: */	1,
      /* fill: */		GridBagConstraints.BOTH,
      /* anchor: */		GridBagConstraints.CENTER,
      /* weightx: */	1.0,
      /* weighty: */	0.2,
      /* insets: */		5,0,0,0		);

    if( DebugOn() )  System.out.println("Buttons Created");


    // In Idle this disables Back and enables Next, and reshow then shows the Startup card.
    notify_of_state();

    reshow();

    if( DebugOn() )  System.out.println("Jalberio screen ready");

    // The optimizer and printer are created only after the first notify_of_state and reshow have
    // run.
    t_DEOptimizer = new T_DEOptimizer(this);
    printOut = new PrintOut(this);
  }

  /**
   * Running, Paused or any unmatched state selects no card, so the previous card stays visible.
   * The result is always true.
   */
  public boolean reshow()
  {

    // States are matched by reference here. str_jalberio_state must therefore hold the same string
    // literals used in these comparisons.
    if( str_jalberio_state == "Idle" )
    {
    	cardLayout.show(cardPanel, "Startup");
    }
    else if( str_jalberio_state == "ConfigureMagnitude" )
    {
    	cardLayout.show(cardPanel, "Magnitude");
    }
    else if( str_jalberio_state == "ConfigureGroupDelay" )
    {
    	cardLayout.show(cardPanel, "GroupDelay");
    }
    else if( str_jalberio_state == "ConfigureFixedFilter" )
    {
    	cardLayout.show(cardPanel, "FixedFilter");
    }
    else if( str_jalberio_state == "DefineFilter" )
    {
    	cardLayout.show(cardPanel, "FilterRealization");
    }
    else if( str_jalberio_state == "InitOptimization" )
    {
    	cardLayout.show(cardPanel, "OptimizationControl");
    }
    else if( str_jalberio_state == "Ready" )
    {
    	cardLayout.show(cardPanel, "Activity");
    }
    return true;
  }

  public String get_state()
  {
	return str_jalberio_state;
  }

  /**
   * Back is off in Idle, Running and Paused, and Next is off in Ready, Running and Paused. For
   * example, in Ready only Back is active, while in ConfigureMagnitude both are. Afterwards each
   * card panel except the filter realization panel updates itself.
   */
  public void notify_of_state()
  /* This functions sets the GUI components in their
     right "enable" or "disable" state. */
  {

	  // Let the back button be disabled if state makes it's activation inappropriate:
	  if( str_jalberio_state.equals("Idle") )
	  {
	  		bBack.disable();
	  }
	  else if( str_jalberio_state.equals("Running") || str_jalberio_state.equals("Paused") )
	  {
	  		bBack.disable();
	  }
	  else
	  {
	  		bBack.enable();
	  }

	  // Let the next button be enabled/disabled if state makes it's activation appropriate:
	  if( str_jalberio_state.equals("Ready") || str_jalberio_state.equals("Running") || str_jalberio_state.equals("Paused") )
	  {
	  		bNext.disable();
	  }
	  else
	  {
	  		bNext.enable();
	  }
	  
	  // now call each panel ...
	  startupPanel.notify_of_state();
	  magnitudePanel.notify_of_state();
	  groupDelayPanel.notify_of_state();
	  fixedFilterPanel.notify_of_state();
	  optimizationControlPanel.notify_of_state();
	  activityPanel.notify_of_state();
  	  

  }


  /**
   * Only stores the state. Callers follow it with notify_of_state and reshow so the buttons and
   * the card match.
   */
  public void set_state( String new_state )
  {
	str_jalberio_state=new_state;
  }


  /**
   * Steps run Idle, ConfigureMagnitude, ConfigureGroupDelay, ConfigureFixedFilter, DefineFilter,
   * then InitOptimization for z-plane designs, then Ready, and Back undoes one step. At most one
   * branch fires per press. A press matching no branch changes nothing but still reruns
   * notify_of_state, and the event is always reported as handled.
   */
  public boolean action(Event evt, Object arg) {
    String str_caption=(String)arg;

    // Events that neither come from a button nor are action events go to the default handler.
    if(!(evt.target instanceof Button) && evt.id!=Event.ACTION_EVENT) {
      return super.handleEvent(evt);
    }
    if(str_caption=="Exit") {
      // Ends the whole JVM, so the return below is never reached.
      System.exit(0);
      return true;
    }

	if( str_caption=="Next >>" && str_jalberio_state.equals("Idle") )
	{ /* Idle -> ConfigureMagnitude */
        set_state( "ConfigureMagnitude" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("ConfigureMagnitude") )
	{ /* ConfigureMagnitude -> Idle */
      	set_state( "Idle" );
		notify_of_state();
  	      	reshow();
        }	    
	else if( str_caption=="Next >>" && str_jalberio_state.equals("ConfigureMagnitude") )
	{ /* ConfigureMagnitude -> ConfigureGroupDelay */
        set_state( "ConfigureGroupDelay" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("ConfigureGroupDelay") )
 	{ /* ConfigureGroupDelay -> ConfigureMagnitude */
       	 set_state( "ConfigureMagnitude" );
		 notify_of_state();
  	      	 reshow();
	}
	else if( str_caption=="Next >>" && str_jalberio_state.equals("ConfigureGroupDelay") )
	{ /* ConfigureGroupDelay -> ConfigureFixedFilter */
       set_state( "ConfigureFixedFilter" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("ConfigureFixedFilter") )
	{ /* ConfigureFixedFilter -> ConfigureGroupDelay */
       set_state( "ConfigureGroupDelay" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="Next >>" && str_jalberio_state.equals("ConfigureFixedFilter") )
	{ /* ConfigureFixedFilter -> DefineFilter */
       set_state( "DefineFilter" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("DefineFilter") )
	{ /* DefineFilter -> ConfigureFixedFilter */
       set_state( "ConfigureFixedFilter" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="Next >>" && str_jalberio_state.equals("DefineFilter") )
	{ /* DefineFilter -> InitOptimization for z-plane design, otherwise Ready */
		// initProblem runs on every Next from DefineFilter, before the design index is tested.
		initProblem();
		if( getDesignIdentifierIdx() == Z_plane_design )
		{
            set_state( "InitOptimization" );
			// The A0 value suggested by the magnitude panel is copied into the optimization
			// control panel, where getA0 later reads it.
			optimizationControlPanel.setA0(presetA0());
			notify_of_state();
  	      		reshow();
		}
		else
		{
				set_state( "Ready" );
				// Non-z-plane designs skip the optimization settings step and start the optimizer
				// at once.
				t_DEOptimizer.start( );
				notify_of_state();
  	      			reshow();
		}
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("InitOptimization") )
	{
       set_state( "DefineFilter" );
		notify_of_state();
  	      	reshow();
	}
	else if( str_caption=="Next >>" && str_jalberio_state.equals("InitOptimization") )
	{
		 set_state( "Ready" );
		 t_DEOptimizer.start( );
		 notify_of_state();
  	      	 reshow();
	}
	else if( str_caption=="<< Back" && str_jalberio_state.equals("Ready") )
	{
		// Back from Ready stops the optimizer and returns to the step that led here. For example,
		// design index 0 goes back to InitOptimization, while index 3 goes back to DefineFilter.
		if( getDesignIdentifierIdx() == Z_plane_design )
		{
       	   	   set_state( "InitOptimization" );
			   t_DEOptimizer.stop( );
		   	   notify_of_state();
  	      	   reshow();
		}
		else
		{
       	  		set_state( "DefineFilter" );
			t_DEOptimizer.stop( );
			notify_of_state();
  	      		reshow();
		}
	}


    if( DebugOn() )  System.out.println("Jalberio state ="+str_jalberio_state);
	// Runs for every handled button press, including presses that matched no branch.
	notify_of_state();
    return true;
  }


  public Dimension preferredSize() {
    return minimumSize();
  }

  public synchronized Dimension minimumSize() {
    return minSize;
  }


/*
--------------------------
T_DE interface functions
--------------------------
 */
   public void initLR() {
       // The methods from here forward to t_DEOptimizer, which exists only once the constructor
       // has finished.
       t_DEOptimizer.initLR( );
 }

 public void initProblem() {
        t_DEOptimizer.initProblem( );
 }

 public void start_FilterDesign() {
        t_DEOptimizer.start_FilterDesign();
  }

  public int getPhase()
  {
        return t_DEOptimizer.getPhase();
  }

  public void idle( ) {
       t_DEOptimizer.optIdle( );
  }

  public void start_Design( ) {
       t_DEOptimizer.optStart( );
  }
  
  public void initDesignSuccessFlag( ) {
       t_DEOptimizer.initDesignSuccessFlag( );
  }

  /**
   * Pausing and stopping both call makeNotReady. stop_DE also prints the result through printOut.
   */
  public void pause_DE( ) {
       t_DEOptimizer.makeNotReady( );
  }

  public void resume_DE( ) {
      t_DEOptimizer.optResume();
  }

  public void stop_DE( ) {
     t_DEOptimizer.makeNotReady( );
     printOut.printResult();
  }

 /**
  * Called on completion. The activity panel is told first, then the result is printed.
  */
 public void done( ) {
     activityPanel.done( );
     printOut.printResult();
 }

  public String[] getProblemIdentifiers( ) {
  	return filterRealizationPanel.getProblemIdentifiers();
  }

  public int getCurrentProblem() {
       return filterRealizationPanel.getCurrentProblem();
  }

  public String getSamplingMode( ) {
  	return optimizationControlPanel.getSamplingMode();
  }

  /**
   * Copies the run settings from the panels into the optimizer's public fields. The crossover rate
   * Cr is always set to 1.0 rather than read from a panel, and the refresh rate comes from the
   * activity panel.
   */
  public void setParameters() {

	t_DEOptimizer.current_problem = filterRealizationPanel.getCurrentProblem();

  	t_DEOptimizer.current_strategy = optimizationControlPanel.getCurrentStrategy();
	t_DEOptimizer.NP = getNP();
	t_DEOptimizer.NP2 = getNP2();
  	t_DEOptimizer.F = optimizationControlPanel.getF();
	t_DEOptimizer.Cr = 1.0;
  	t_DEOptimizer.Range = optimizationControlPanel.getRange();
  	t_DEOptimizer.Refresh = activityPanel.getRefreshRate();
  }


 public int getGeneration () {
  return t_DEOptimizer.getGeneration();
 }

 /**
  * Returns the optimizer's own best array, not a copy, so writing into it changes the optimizer's
  * data.
  */
 public double[] getBest () {
  return t_DEOptimizer.best;
 }

  public double amag(double[] p, double x) {
    return t_DEOptimizer.amag(p, x);
  }

  public double amag_ab(double[] a, double[] b, int a_degree, int b_degree, double x) {
    return t_DEOptimizer.amag_ab( a,  b,  a_degree,  b_degree,  x);
  }

  public double amag_ff( double x) {
	  return t_DEOptimizer.amag_ff( x);
  }

  public double gdel_ab(double[] a, double[] b, int a_degree, int b_degree, double x) {
	  return t_DEOptimizer.gdel_ab( a,  b,  a_degree,  b_degree,  x);
  }

  public double gdel_ff( double x) {
	  return t_DEOptimizer.gdel_ff( x);
  }

  public int get_a_degree() {
	  return t_DEOptimizer.get_a_degree();
  }

  public int get_b_degree() {
	  return t_DEOptimizer.get_b_degree();
  }

  public double[] coeffi_a(double[] p, long q, int struct_idx) {
	return t_DEOptimizer.coeffi_a( p,  q,  struct_idx);
  }

  public double[] coeffi_b(double[] p, long q, int struct_idx) {
	return t_DEOptimizer.coeffi_b( p,  q,  struct_idx);
  }

  public double gdel(double[] p, double x) {
	return t_DEOptimizer.gdel( p,  x);
  }

  public int[] getPZparameters () {
    return t_DEOptimizer.getPZparameters();
  }

  /**
   * The group delay offset is kept in the optimizer's gd_offset field.
   */
  public final double getOffset() {
	return t_DEOptimizer.gd_offset;
  }

  public int getEvaluation() {
	return t_DEOptimizer.getEvaluation();
  }

  public double getMinimum() {
	return t_DEOptimizer.getMinimum();
  }

  public int getDimension() {
	return filterRealizationPanel.getDimension();
  }

  public long getQuant() { 
	return filterRealizationPanel.getQuant();
  }

  public boolean getFreezingStateOfGdConstraints() {
	return groupDelayPanel.getFreezingStateOfGdConstraints();
  }	

  public void setFreezingStateOfGdConstraints( boolean b_freezing_state ) {
	groupDelayPanel.setFreezingStateOfGdConstraints( b_freezing_state );
  }	

  public void updateObservers( ) {
	activityPanel.updateMonitor();
  }	

  public String getStatus() {
     return str_design_status;
 }

  public void setStatus( String str_status ) {
      str_design_status = str_status;
 }

  public int getMagDbSize( MagConstraintsDataBase db )
  {
     return db.getSize();
  }

  /**
   * Returns -1.0 and prints a message when the database is empty or recNr is at or past its size.
   * For example, with 3 records recNr 2 is read, while recNr 3 gives -1.0. The other record
   * getters below follow the same rule.
   */
  public double getMagDbOmega(MagConstraintsDataBase db, int recNr)
  {
    if( (db.getSize() > 0) & (recNr < db.getSize()) )
    {
	MagConstraintsDataBaseRecord dBr = db.getRecord( recNr );
        return Double.valueOf(dBr.getOmega()).doubleValue();
    }
    System.out.println("No entry for Omega");
    return -1.0d;
  }

  public double getMagDbLimit(MagConstraintsDataBase db, int recNr)
  {
    if( (db.getSize() > 0) & (recNr < db.getSize()) )
    {
	MagConstraintsDataBaseRecord dBr = db.getRecord( recNr );
        return Double.valueOf(dBr.getLimit()).doubleValue();
    }
    System.out.println("No entry for Limit");
    return -1.0d;
  }

  public int getGdDbSize( GdConstraintsDataBase db )
  {
     return db.getSize();
  }

  public double getGdDbOmega(GdConstraintsDataBase db, int recNr)
  {
    if( (db.getSize() > 0) & (recNr < db.getSize()) )
    {
	GdConstraintsDataBaseRecord dBr = db.getRecord( recNr );
        return Double.valueOf(dBr.getOmega()).doubleValue();
    }
    System.out.println("No entry for Omega");
    return -1.0d;
  }

  public double getGdDbLimit(GdConstraintsDataBase db, int recNr)
  {
    if( (db.getSize() > 0) & (recNr < db.getSize()) )
    {
	GdConstraintsDataBaseRecord dBr = db.getRecord( recNr );
        return Double.valueOf(dBr.getLimit()).doubleValue();
    }
    System.out.println("No entry for Limit");
    return -1.0d;
  }

  public int getFfDbSize( FixedFilterDataBase db )
  {
     return db.getSize();
  }

  /**
   * Uses the same bounds rule as the magnitude and group delay getters, returning the coefficient
   * of record recNr.
   */
  public double getFfDbCoeffi(FixedFilterDataBase db, int recNr)
  {
    if( (db.getSize() > 0) & (recNr < db.getSize()) )
    {
	FixedFilterDataBaseRecord dBr = db.getRecord( recNr );
        return Double.valueOf(dBr.getCoeff()).doubleValue();
    }
    System.out.println("No entry for Coefficient");
    return -1.0d;
  }

  /**
   * The suggested A0 comes from the magnitude panel. getA0 instead reads the optimization control
   * panel, which action seeds from this value for z-plane designs.
   */
  public double presetA0() {
	
	return magnitudePanel.presetA0();
    }

  public double getA0( ) {
	return optimizationControlPanel.getA0();
  }  

  public String getDesignIdentifier() {
	return filterRealizationPanel.getDesignIdentifier();
  }

  public int getDesignIdentifierIdx() {
	return filterRealizationPanel.getDesignIdentifierIdx();
  }

  /**
   * The design and realization accessors from here forward to the filter realization panel and
   * keep no copy of their own here.
   */
  public void setDesignIdentifierIdx( int i_design ) {
 	filterRealizationPanel.setDesignIdentifierIdx( i_design );
  }

  public void setDesignIdentifier( String str_design ) {
 	filterRealizationPanel.setDesignIdentifier( str_design );
  }

  public void setNumDeg( int i_num_deg ) {
 	filterRealizationPanel.setNumDeg( i_num_deg );
  }

  public int getNumDeg() {
  	return filterRealizationPanel.getNumDeg();
  }

  public void setZeroRadiusRestrLow( double d_zr_restr_low ) {
 	filterRealizationPanel.setZeroRadiusRestrLow( d_zr_restr_low );
  }

  public double getZeroRadiusRestrLow() {
  	return filterRealizationPanel.getZeroRadiusRestrLow();
  }

  public void setZeroRadiusRestrHigh( double d_zr_restr_high ) {
 	filterRealizationPanel.setZeroRadiusRestrHigh( d_zr_restr_high );
  }

  public double getZeroRadiusRestrHigh() {
  	return filterRealizationPanel.getZeroRadiusRestrHigh();
  }

 public void setDenomDeg( int i_denom_deg ) {
 	filterRealizationPanel.setDenomDeg( i_denom_deg );
  }

  public int getDenomDeg() {
  	return filterRealizationPanel.getDenomDeg();
  }

  public void setPoleRadiusRestr( double d_pr_restr ) {
 	filterRealizationPanel.setPoleRadiusRestr( d_pr_restr );
  }

  public double getPoleRadiusRestr() {
  	return filterRealizationPanel.getPoleRadiusRestr();
  }

  public void setPoleAngleRestrLow( double d_pa_restr_low ) {
 	filterRealizationPanel.setPoleAngleRestrLow( d_pa_restr_low );
  }

  public double getPoleAngleRestrLow() {
  	return filterRealizationPanel.getPoleAngleRestrLow();
  }

  public void setPoleAngleRestrHigh( double d_pa_restr_high ) {
 	filterRealizationPanel.setPoleAngleRestrHigh( d_pa_restr_high );
  }

  public double getPoleAngleRestrHigh() {
  	return filterRealizationPanel.getPoleAngleRestrHigh();
  }

 public void setNZlinPair( int i_nzlin_pair ) {
 	filterRealizationPanel.setNZlinPair( i_nzlin_pair );
  }

  public int getNZLinPair() {
  	return filterRealizationPanel.getNZLinPair();
  }

 public void setNZPAllpPair( int i_nzpallp_pair ) {
 	filterRealizationPanel.setNZPAllpPair( i_nzpallp_pair );
  }

  public int getNZPAllpPair() {
  	return filterRealizationPanel.getNZPAllpPair();
  }

 public void setWordLength( int i_wlen ) {
 	filterRealizationPanel.setWordLength( i_wlen );
  }

  public int getWordLength() {
  	return filterRealizationPanel.getWordLength();
  }

  public void setStructId( int i_struct ) {
 	filterRealizationPanel.setStructId( i_struct );
  }

  public int getStructId() {
  	return filterRealizationPanel.getStructId();
  }

  /**
   * NP, NP2 and the sampling granularity are held by the optimization control panel. setParameters
   * reads NP and NP2 through these getters.
   */
  public void setNP( int i_np ) {
 	optimizationControlPanel.setNP( i_np );
  }

  public int getNP() {
  	return optimizationControlPanel.getNP();
  }

  public void setNP2( int i_np2 ) {
 	optimizationControlPanel.setNP2( i_np2 );
  }

  public int getNP2() {
  	return optimizationControlPanel.getNP2();
  }

  public void setSamplingGranularity( String str_gran ) {
 	optimizationControlPanel.setSamplingGranularity( str_gran );
  }

  public String getSamplingGranularity() {

  	return optimizationControlPanel.getSamplingGranularity();
  }

  public boolean DebugOn() {
    return b_debug_on;
  }

  public boolean CompileDemoVersion() {
    return b_demo_version;
  }

  /**
   * The results file name is read from the startup panel.
   */
  public String getResultsFileName( ) {
     return startupPanel.getResultsFileName();
  }

}
