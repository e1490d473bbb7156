/*
 * Collects optimization settings: population sizes for a first and a refinement phase, and a
 * sampling granularity of coarse, medium or fine. getNP and getNP2 parse their text fields again
 * on each call and correct bad input, while F, range and sampling mode are fixed constants and A0
 * starts at 0.0005 and changes through setA0. action() and setSamplingGranularity() both keep
 * samplingGranularity and the radio buttons in step.
 */
package Jalberio.panel;

import Jalberio.data.MagConstraintsDataBase;
import Jalberio.screen.JalberioScreen;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class OptimizationControlPanel extends MyPanel {

  /*
   * Fields.
   */

  JalberioScreen callingScreen;

  public static final Font choiceFont = new Font("Dialog", Font.PLAIN, 12);
  public static final Font labelFont = new Font("Helvetica", Font.BOLD, 14);

  Label lbCaption;

  public int current_strategy;

  TextField NPText;                                       //no. of pop.members in first phase
  Label NPLab;
  /**
   * Copy of the last accepted value; getNP() reads the text field, so NP can lag behind the field
   * until the next call.
   */
  int NP;
  Integer integerNPObj;
  /**
   * Inclusive upper bound; the lower bound of 10 is written into getNP itself.
   */
  static final int i_NPMAX = 1000;                //max value accepted for NP

  TextField NP2Text;                                      //no. of pop.members in second phase
  Label NP2Lab;
  int NP2;
  Integer integerNP2Obj;
  static final int i_NP2MAX = 1000;                //max value accepted for NP2
  /**
   * Returned by getA0 and replaced by setA0 with no range check.
   */
  double A0;

  Button bEdit, bClose;

  Label samplingGranularityLab;
  CheckboxGroup samplingGranularityCheckBoxGroup;
  /**
   * Indexes 0, 1 and 2 are coarse, medium and fine; action() and setSamplingGranularity() rely on
   * this order.
   */
  Checkbox samplingGranularityCheckBox[];
  /**
   * Starts at "coarse", the checkbox shown checked; a granularity click or
   * setSamplingGranularity() changes it.
   */
  String samplingGranularity = "coarse";

  int i;

   /*
   * Constructors.
   */
  public OptimizationControlPanel(JalberioScreen jalberioScreen, MagConstraintsDataBase pDB)

  {
    super();
    callingScreen = jalberioScreen;

    setLayout(new GridBagLayout());

    lbCaption = new Label("Design Control");
    lbCaption.setFont(labelFont);
    constrain(this, lbCaption, 0, 0, 3, 1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);

// Left column labels and text entry fields.
	NP = 30;

	NP2 = 60;

	A0 = 0.0005;

    NPText = new TextField(10);
    NPText.setEditable(true);
    NPLab = new Label("No. of population vectors:");
	NPText.setText(String.valueOf(NP));
    constrain(this, NPLab, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);
    constrain(this, NPText, 1, 3, 2, 1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);

    NP2Text = new TextField(10);
    NP2Text.setEditable(true);
    NP2Lab = new Label("dto. (refinement phase):");
	NP2Text.setText(String.valueOf(NP2));
    constrain(this, NP2Lab, 0, 4, 1, 1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);
    constrain(this, NP2Text, 1, 4, 2, 1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);


// Sampling granularity.
  samplingGranularityLab = new Label("Sampling Granularity");
  samplingGranularityCheckBoxGroup = new CheckboxGroup();
  samplingGranularityCheckBox = new Checkbox[3];
  samplingGranularityCheckBox[0] =
  		new Checkbox("coarse", samplingGranularityCheckBoxGroup, true);
  samplingGranularityCheckBox[1] =
  		new Checkbox("medium", samplingGranularityCheckBoxGroup, false);
  samplingGranularityCheckBox[2] =
  		new Checkbox("fine", samplingGranularityCheckBoxGroup, false);
  constrain(this, samplingGranularityLab, 0, 8, 1, 1, GridBagConstraints.HORIZONTAL,
  		GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);
  constrain(this, samplingGranularityCheckBox[0], 1, 8, 1, 1, GridBagConstraints.HORIZONTAL,
  		GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);
  constrain(this, samplingGranularityCheckBox[1], 2, 8, 1, 1, GridBagConstraints.HORIZONTAL,
  		GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);
  constrain(this, samplingGranularityCheckBox[2], 3, 8, 1, 1, GridBagConstraints.HORIZONTAL,
  		GridBagConstraints.CENTER, 1, 1, 5, 5, 0, 0);

  }

  /*
   * Nothing to update on state change.
   */
  public void notify_of_state()
  {
  }

  /*
   * Handle action events.
   */
  public boolean action(Event evt, Object o)
  {

// Check box presses.
  if (evt.target instanceof Checkbox)
    {

// Sampling granularity.
    if (evt.target.equals(samplingGranularityCheckBox[0]))
      {
      samplingGranularity = "coarse";
      }

    if (evt.target.equals(samplingGranularityCheckBox[1]))
      {
      samplingGranularity = "medium";
      }

    if (evt.target.equals(samplingGranularityCheckBox[2]))
      {
      samplingGranularity = "fine";
      }

  	}

    return(true);
  }


public int getCurrentStrategy() {
	return current_strategy;
}

/**
 * A fixed 0.5; no control on this panel changes it.
 */
public double getF() {
	return 0.5;
}

public double getA0() {
	return A0;
}

public void setA0(double dx) {
	A0 = dx;
}

  /**
   * Reads the text on every call, so an edit in the field takes effect the next time this is
   * called rather than when it is typed.
   */
  public int getNP()
  {
    int i;
    // A value outside 10..i_NPMAX becomes 10 and is written back to the field, e.g. 5 -> 10 and
    // 2000 -> 10. Text that is not an integer counts as 0, so it too becomes 10.
    try
      {
      i = Integer.valueOf(NPText.getText()).intValue();
      }
    catch (NumberFormatException e)
      {
      i = 0;
      }
    if(i >= 10 && i <= i_NPMAX)
      {
      NP = i;
      }
    else
      {
      NP = 10;
      setNP(NP);
      }
    return NP;
  }

  /**
   * Sets both the field and the text with no range check; the next getNP() call checks the value
   * again.
   */
  public void setNP(int i_np)
  {
    NP = i_np;
    NPText.setText(Integer.toString(NP));
  }

  public int getNP2()
  {
    int i;
    // Same rule as getNP(), bounded by i_NP2MAX: values outside 10..1000, and text that is not an
    // integer, become 10 and are shown in the field.
    try
      {
      i = Integer.valueOf(NP2Text.getText()).intValue();
      }
    catch (NumberFormatException e)
      {
      i = 0;
      }
    if(i >= 10 && i <= i_NP2MAX)
      {
      NP2 = i;
      }
    else
      {
      NP2 = 10;
      setNP2(NP2);
      }
    return NP2;
  }

  public void setNP2(int i_np2)
  {
    NP2 = i_np2;
    NP2Text.setText(Integer.toString(NP2));
  }

public String getSamplingGranularity() {
	return samplingGranularity;
}

/**
 * Stores the string, then checks the matching radio button; any other value falls back to coarse
 * with a console message, so "Fine" with a capital is rejected because equals is case-sensitive. A
 * null argument throws at the first equals call.
 */
public void setSamplingGranularity(String str_gran) {
    samplingGranularity = str_gran;
    if( callingScreen.DebugOn() )
	  System.out.println(samplingGranularity);
    if (samplingGranularity.equals("coarse"))
	{
	samplingGranularityCheckBox[0].setState(true);
	samplingGranularityCheckBox[1].setState(false);
	samplingGranularityCheckBox[2].setState(false);
        }
    else if (samplingGranularity.equals("medium"))
	{
	samplingGranularityCheckBox[0].setState(false);
	samplingGranularityCheckBox[1].setState(true);
	samplingGranularityCheckBox[2].setState(false);
        }
    else if (samplingGranularity.equals("fine"))
	{
	samplingGranularityCheckBox[0].setState(false);
	samplingGranularityCheckBox[1].setState(false);
	samplingGranularityCheckBox[2].setState(true);
        }
    else {
	samplingGranularityCheckBox[0].setState(true);
	samplingGranularityCheckBox[1].setState(false);
	samplingGranularityCheckBox[2].setState(false);
	System.out.println("Invalid sampling value " + samplingGranularity + "...");
	samplingGranularity = "coarse";
        }
}

/**
 * Range and sampling mode are fixed constants; no control on this panel sets them.
 */
public double getRange()
{
	return 2.0;
}

public String getSamplingMode()
{
	return "nonlinear";
}

}
