/*
 * AWT panel that drives a design run held by a JalberioScreen: the Start/Stop and Pause/Resume
 * buttons move the screen's state among "Ready", "Running" and "Paused" and call its start, stop,
 * pause and resume methods. It also holds a refresh-rate field limited to 1..100 generations with
 * a default of 10, and a MonitorPanel that reads progress through getters passed on to the screen.
 * Three checkboxes open and close animated plot windows. Each window has an exists flag that
 * notify_of_state, updateMonitor and the delete methods check before touching it.
 */
package Jalberio.panel;

import Jalberio.screen.JalberioScreen;
import Jalberio.screen.GdAnimatedPlotScreen;
import Jalberio.screen.MagTsAnimatedPlotScreen;
import Jalberio.screen.ZpAnimatedPlotScreen;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class ActivityPanel extends MyPanel
{
	public static final Font buttonFont = new Font("Dialog", Font.BOLD, 12);
	Button bStart, bPause;  // buttons
	JalberioScreen callingScreen;
	/**
	 * A cached copy of the screen state, refreshed only by notify_of_state; getState returns this
	 * copy.
	 */
	String str_current_state;

    public static final Font labelFont=new Font("Helvetica", Font.BOLD, 14);
    Label lbCaption;  // caption label
	TextField rrText; // 'Refresh rate' input text field
	Label rrLab1, rrLab2; // 'Refresh rate' label fields
	/**
	 * The last accepted refresh rate; getRefreshRate reads the text field again on each call.
	 */
	int rr;  // refresh rate
	Integer integerRRObj;
	final static int i_RRMAX = 100;
	public MonitorPanel monitorPanel;

	Checkbox magPlotCheckBox;
	Checkbox zpPlotCheckBox;
	Checkbox gdPlotCheckBox;

	public MagTsAnimatedPlotScreen magTsAnimatedPlotScreen;
	/**
	 * Each window field is meaningful only while its exists flag is true.
	 */
	public boolean mag_animated_plot_screen_exists = false;
	public ZpAnimatedPlotScreen zpAnimatedPlotScreen;
	public boolean zp_animated_plot_screen_exists = false;
	public GdAnimatedPlotScreen gdAnimatedPlotScreen;
	public boolean gd_animated_plot_screen_exists = false;
   
   public ActivityPanel(JalberioScreen cs)
   {
   	  callingScreen = cs;
        setLayout(new GridBagLayout());

        lbCaption=new Label("Design Process");
        lbCaption.setFont(labelFont);
        MyPanel.constrain(this,lbCaption,0,0,3,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);

	// buttons
   	bStart = new Button();
		bStart.setFont(buttonFont);
   	bStart.setLabel("Start"); 
   	bPause = new Button();
		bPause.setFont(buttonFont);
   	bPause.setLabel("Pause"); 
   	// Pause starts disabled and is enabled only by the Start branch for design index 0.
   	bPause.disable();
	MyPanel.constrain(this,bStart,0,1,2,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);
	MyPanel.constrain(this,bPause,2,1,2,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);

	// Refresh Rate textfield
   	rr = 10;
	rrText = new TextField(1);    // arg is width of txtfield
	rrText.setEditable(true);
	rrLab1 = new Label("Status update every:");
	rrLab2 = new Label("Generations");
	rrText.setText(String.valueOf(rr));
	MyPanel.constrain(this,rrLab1,0,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0); 
	MyPanel.constrain(this,rrText,1,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0); 
	MyPanel.constrain(this,rrLab2,2,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0); 

      monitorPanel=new MonitorPanel(this);
 	
      // The monitor spans 4 columns and 8 rows; the checkboxes sit below it in rows 14-16.
      MyPanel.constrain(this,monitorPanel,0,3,4,8,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1,1,5,5,0,0);    

	// real-time magnitude response plotting
	magPlotCheckBox = new Checkbox("Magnitude");
	magPlotCheckBox.setState(false);

	// real-time poles/zeros plotting
	zpPlotCheckBox = new Checkbox("Zeroes and Poles");
	zpPlotCheckBox.setState(false);

	// real-time group delay plotting
	gdPlotCheckBox = new Checkbox("Group Delay");
	gdPlotCheckBox.setState(false);

	MyPanel.constrain(this,magPlotCheckBox,0,14,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);    
	MyPanel.constrain(this,zpPlotCheckBox,0,15,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);    
	MyPanel.constrain(this,gdPlotCheckBox,0,16,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1,5,5,0,0);    
   }

   public void notify_of_state()
    {
        str_current_state = callingScreen.get_state();
	// Each open plot window gets setInitFlag(1) on every state change.
	if (mag_animated_plot_screen_exists == true)
	{
	 	magTsAnimatedPlotScreen.setInitFlag(1);
	}
	if (zp_animated_plot_screen_exists == true)
	{
	 	zpAnimatedPlotScreen.setInitFlag(1);
	}
	if (gd_animated_plot_screen_exists == true)
	{
	 	gdAnimatedPlotScreen.setInitFlag(1);
	}
    }
      
   /**
    * Button labels double as commands, so each setLabel string must match a literal tested here,
    * and each branch also needs the matching state. A button click that fits no branch is left to
    * the parent, as an unhandled event. A checkbox click opens its plot window when none exists and disposes it
    * otherwise.
    */
   public boolean action(Event e,Object arg)
   {
      if (e.target instanceof Button)
      {
      	  String str_caption = (String) arg;
	  // State checks use equals, so each branch fires only when the label and the exact state
	  // string both match.
	  if (str_caption == "Start" && callingScreen.get_state().equals("Ready")) // start button clicked
	  {
	      callingScreen.setStatus("Initializing");
	    // Design index 0 also relabels Start to Stop and enables Pause; other indexes call initLR
	    // and initDesignSuccessFlag before starting and leave the buttons as they are.
	    if (callingScreen.getDesignIdentifierIdx() == 0) 
	    {
			callingScreen.set_state("Running");
			callingScreen.notify_of_state();
	        bStart.setLabel("Stop");
			bPause.enable();
			rrText.disable();
			callingScreen.start_Design();		
	    }
	    else 
	    {
			callingScreen.initLR();
			callingScreen.set_state("Running");
			callingScreen.notify_of_state();
			rrText.disable();
			callingScreen.initDesignSuccessFlag();
			callingScreen.start_Design(); 	    
	    }
	  }
	  else if (str_caption == "Stop" && (callingScreen.get_state().equals("Running") || callingScreen.get_state().equals("Paused")))
	  {
		// The controls are reset to Ready before stop_DE is called.
		callingScreen.set_state("Ready");
		callingScreen.notify_of_state();
		bStart.setLabel("Start");
		bPause.setLabel("Pause");
		bPause.disable();
		rrText.enable();
		callingScreen.stop_DE();
	  }
	  else if (str_caption == "Pause" && callingScreen.get_state().equals("Running"))
	  {
		callingScreen.set_state("Paused");
		callingScreen.notify_of_state();
        bPause.setLabel("Resume");
		rrText.enable();
	    callingScreen.pause_DE();			
	  }
	  else if (str_caption == "Resume" && callingScreen.get_state().equals("Paused"))
	  {
		callingScreen.set_state("Running");
	        callingScreen.notify_of_state();
        bPause.setLabel("Pause");
		rrText.disable();
	    callingScreen.resume_DE();			
	  }
	  else return false;
      }
	  
		    // The window is toggled by its exists flag, not by the checkbox state, so the delete
		    // methods also uncheck the box to keep both in step.
		    if (e.target.equals(magPlotCheckBox))
			{
				if (mag_animated_plot_screen_exists == false)
				{
					magTsAnimatedPlotScreen = new MagTsAnimatedPlotScreen(this,callingScreen);
	 				magTsAnimatedPlotScreen.pack();
					magTsAnimatedPlotScreen.show();
					mag_animated_plot_screen_exists = true;
				}
				else 
				{
					magTsAnimatedPlotScreen.dispose();
					mag_animated_plot_screen_exists = false;
				}
			}
		    if (e.target.equals(zpPlotCheckBox))
			{
				if (zp_animated_plot_screen_exists == false)
				{
					zpAnimatedPlotScreen = new ZpAnimatedPlotScreen(this,callingScreen);
	 				zpAnimatedPlotScreen.pack();
					zpAnimatedPlotScreen.show();
					zp_animated_plot_screen_exists = true;
				}
				else 
				{
					zpAnimatedPlotScreen.dispose();
					zp_animated_plot_screen_exists = false;
				}
			}
		    if (e.target.equals(gdPlotCheckBox))
			{
				if (gd_animated_plot_screen_exists == false)
				{
					gdAnimatedPlotScreen = new GdAnimatedPlotScreen(this,callingScreen);
	 				gdAnimatedPlotScreen.pack();
					gdAnimatedPlotScreen.show();
					gd_animated_plot_screen_exists = true;
				}
				else 
				{
					gdAnimatedPlotScreen.dispose();
					gd_animated_plot_screen_exists = false;
				}
			}
      // Every handled event repaints this panel and the monitor.
      this.repaint();
      monitorPanel.repaint();
      return true;
   }

   public int getGeneration()
   {
      // These getters ask the screen each time, so every monitor repaint sees current values.
      return(callingScreen.getGeneration());
   }

   public int getEvaluation()
   {
      return(callingScreen.getEvaluation());
   }

   public double getMinimum() 
   {
      return(callingScreen.getMinimum());
   }

   public String getState() 
   {
      return(str_current_state);
   }
   
   public String getStatus() 
   {
      return(callingScreen.getStatus());
   }   

   public String getPhase()
   {
	   // describe the current phase
       String phase_information = " ";
       // Phase 2 shows "(refinement)"; any other phase gives a single space.
       if (callingScreen.getPhase() == 2)
       {
		   phase_information = "(refinement)";
       }
       return(phase_information);
   }

   public void setRefreshRate(int i_rr)
   {
	   rr = i_rr;
	   rrText.setText(Integer.toString(rr));
   }

   public int getRefreshRate() 
   {
	   int i;
       
	   try {
		   // Text that is not a number parses as 0, which falls outside the range and triggers the
		   // reset.
		   i = Integer.valueOf(rrText.getText()).intValue();
	   }
	   catch (NumberFormatException nfe) {
		   i = 0; // invalid input falls back to the default below
	   }

       // For example, "25" is accepted as is, while "250" or "0" sets rr to 10 and rewrites the
       // field to "10".
       if ( (i >= 1) && (i <= i_RRMAX) )
       {
		   rr = i;
       }
	   else 
	   {
		   rr=10;
		   setRefreshRate(rr);
	   }
	   return(rr);
   }

	public java.awt.Color getBackgroundColor()
	{
		return(JalberioScreen.BACKGROUNDCOLOR);
	}

    public void updateMonitor()
    {
		monitorPanel.repaint();
		if (mag_animated_plot_screen_exists == true)
		{
			magTsAnimatedPlotScreen.refreshImage();
		}
		if (zp_animated_plot_screen_exists == true)
		{
			zpAnimatedPlotScreen.refreshImage();
		}
		if (gd_animated_plot_screen_exists == true)
		{
			gdAnimatedPlotScreen.refreshImage();
		}
   	}
	public void done()
	{
		// Resets the controls the same way the Stop branch does, but without calling stop_DE, then
		// refreshes the monitor and the open windows one last time.
		callingScreen.set_state("Ready");
		callingScreen.notify_of_state();
		bStart.setLabel("Start");
		bPause.setLabel("Pause"); 
		bPause.disable();
		rrText.enable();
    	updateMonitor();
	}

	public void deleteMagTsScreen()
	{
		// Call only while this window is open: it disposes the window, clears the flag and
		// unchecks the box, so the next click opens a new window.
		magTsAnimatedPlotScreen.dispose();
		mag_animated_plot_screen_exists = false;
		magPlotCheckBox.setState(false);
	}
	
	public void deleteZpScreen()
	{
		zpAnimatedPlotScreen.dispose();
		zp_animated_plot_screen_exists = false;
		zpPlotCheckBox.setState(false);
	}
	
	public void deleteGdScreen()
	{
		gdAnimatedPlotScreen.dispose();
		gd_animated_plot_screen_exists = false;
		gdPlotCheckBox.setState(false);
	}
	
	// degrees a and b of the design method
		public int get_a_degree()
		{
			return callingScreen.get_a_degree();
		}

		public int get_b_degree()
		{
			return callingScreen.get_b_degree();
		}
}
