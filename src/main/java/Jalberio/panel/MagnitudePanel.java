/*
 * Builds an AWT panel for editing magnitude constraints, holding an upper and a lower constraint
 * database and pointing magConstraintsDataBase at whichever one the radio buttons select. A
 * CardLayout swaps between a list card and an edit card. action() drives a small state machine in
 * i_project_panel_state (0 list, 1 add, 2 edit) and relabels the buttons to Apply and Close while
 * editing. After each change to the data it refreshes the list and, if that window is open, the
 * tolerance scheme plot. The panel also hosts a dB calculator text field and thin wrappers around
 * the database record methods.
 */
package Jalberio.panel;

import Jalberio.data.MagConstraintsDataBase;
import Jalberio.data.MagConstraintsDataBaseRecord;
import Jalberio.screen.JalberioScreen;
import Jalberio.screen.MagTsPlotScreen;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

public class MagnitudePanel extends MyPanel {

  /*
   * Fields.
   */
  CardLayout cardLayout = new CardLayout();
  Panel cardPanel;

  MagnitudeListPanel magnitudeListPanel;
  MagnitudeEditPanel magnitudeEditPanel;

  JalberioScreen callingScreen;
  String str_current_state;
  String db_calc_state;											//state of the dB calculator

  /**
   * The database that the list, the edit panel, Delete and Apply act on; it is always one of the
   * two below, and the radio buttons choose which.
   */
  MagConstraintsDataBase magConstraintsDataBase;
  MagConstraintsDataBase magUpperConstraintsDataBase;
  MagConstraintsDataBase magLowerConstraintsDataBase;

  public static final Font choiceFont = new Font("Dialog",Font.PLAIN,12);
  public static final Font labelFont = new Font("Helvetica",Font.BOLD,14);

  Label lbCaption;

  Button bAdd;
  Button bEdit;
  Button bDelete;

  CheckboxGroup checkboxGroupConstraints;

  Checkbox upperRadioButton;
  Checkbox lowerRadioButton;
  Label lbConstraint;

  Checkbox plotCheckBox;

  Label lbDB;
  TextField tfDB;
  CheckboxGroup checkboxGroupDBCalc;
  Checkbox cbLin;
  Checkbox cbDB;
  double d_x;
  Double doubleObj;
  int i;

  /**
   * Only valid while plot_screen0_exists is true; every use here checks that flag first, and both
   * dispose paths clear it.
   */
  public MagTsPlotScreen plotScreen0;
  public boolean plot_screen0_exists = false;

  /*
   * Constructors.
   */
  public MagnitudePanel(JalberioScreen jalberioScreen, MagConstraintsDataBase upperDB,
                        MagConstraintsDataBase lowerDB) {
    super();
    callingScreen = jalberioScreen; 									//support for plot screen actions on main screen
    setLayout(new GridBagLayout());

    i_project_panel_state = 0;										//force to parameter list state
    db_calc_state = "x";												//default to x


// Get the upper and lower constraint databases from the project screen.
// Default to the upper database.
    magUpperConstraintsDataBase = upperDB;
    magLowerConstraintsDataBase = lowerDB;
    // Upper is the default, matching the upper radio button, which is created checked.
    magConstraintsDataBase = magUpperConstraintsDataBase;


    lbCaption = new Label("Magnitude Specifications");
    lbCaption.setFont(labelFont);
    constrain(this, lbCaption, 0,0, 3,1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1,1, 5,5, 0,0);

    lbConstraint = new Label("Constraints:");
    constrain(this, lbConstraint, 0,1, 1,1, GridBagConstraints.BOTH,
                  GridBagConstraints.CENTER, 1,1, 5,5, 5,5);

    checkboxGroupConstraints = new CheckboxGroup();
    upperRadioButton = new Checkbox("Upper Constraints", checkboxGroupConstraints, true);
    lowerRadioButton = new Checkbox("Lower Constraints", checkboxGroupConstraints, false);
    constrain(this, upperRadioButton, 1,2, 1,1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1,1, 5,5, 0,0);
    constrain(this, lowerRadioButton, 1,3, 1,1, GridBagConstraints.HORIZONTAL,
                  GridBagConstraints.CENTER, 1,1, 5,5, 0,0);

    cardPanel = new Panel();
    cardPanel.setLayout(cardLayout);
    constrain(this, cardPanel, 1,8, 11,11, GridBagConstraints.BOTH,
                  GridBagConstraints.CENTER, 1,1, 5,5, 5,5);

    bAdd = new Button("Add");
    bEdit = new Button("Edit");
    bDelete = new Button("Delete");
    constrain(this, bAdd,    13, 9, 1, 1, GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.CENTER, 1,1, 5,5, 5,5);
    constrain(this, bEdit,   13, 10, 1, 1, GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.CENTER, 1,1, 5,5, 5,5);
    constrain(this, bDelete, 13, 11, 1, 1, GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.CENTER, 1,1, 5,5, 5,5);


    // The cards are registered as "ParameterList" and "ParameterEdit"; reshow() must use exactly
    // these names.
    magnitudeListPanel = new MagnitudeListPanel(this);
    cardPanel.add("ParameterList", magnitudeListPanel);

    magnitudeEditPanel = new MagnitudeEditPanel(this);
    cardPanel.add("ParameterEdit", magnitudeEditPanel);

// Initialize cardLayout display.
    reshow();


	plotCheckBox = new Checkbox("Tolerance Scheme Plot");
	plotCheckBox.setState(false);
	constrain(this, plotCheckBox, 1,21, 1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                  1.0,1.0, 5,5, 0,0);


	lbDB = new Label("dB Calculator:");
	// The field starts at "1" in linear mode (db_calc_state "x"), so the first switch to dB shows
	// 0.0.
	tfDB = new TextField(10);
	tfDB.setEditable(true);
	tfDB.setText("1");
	checkboxGroupDBCalc = new CheckboxGroup();
	cbLin = new Checkbox("x", checkboxGroupDBCalc, true);
	cbDB = new Checkbox("20*log10(x)", checkboxGroupDBCalc, false);

    constrain(this, lbDB		,0, 25, 1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0,1.0, 5,5, 0,0);
    constrain(this, tfDB		,1, 26, 1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0,1.0, 5,5, 0,0);
    constrain(this, cbLin		,1, 27, 1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0,1.0, 5,5, 0,0);
    constrain(this, cbDB		,2, 27, 1,1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0,1.0, 5,5, 0,0);
    }

  /*
   * Update cardLayout display.
   */
    public boolean reshow()
  {
    if(i_project_panel_state == 0)
      {
      cardLayout.show(cardPanel, "ParameterList");
      }
    else if(i_project_panel_state == 1)
      {
      cardLayout.show(cardPanel, "ParameterEdit");
      }
    else if(i_project_panel_state == 2)
      {
      cardLayout.show(cardPanel, "ParameterEdit");
      }
    return(true);
  }

  /*
   * Notify panel of state.
   */
  public void notify_of_state()
  {
    magnitudeListPanel.updateList(magConstraintsDataBase);
  }

  /**
   * Buttons are dispatched by their current label (passed as o) together with the state, so one
   * button means Add or Apply and another Delete or Close; every event returns true.
   */
  public boolean action(Event evt, Object o)
  {
    if(evt.target instanceof Button)
      {
      String str_caption = (String)o;
      if(str_caption == "Add" && i_project_panel_state == 0)
        {
        // While adding or editing, bAdd reads Apply, bDelete reads Close and Edit is hidden, so
        // only those two actions remain until the state returns to 0.
        i_project_panel_state = 1;
        bAdd.setLabel("Apply");
        bEdit.hide();
        bDelete.setLabel("Close");
        reshow();

        // In add mode the selected row, if any, is loaded into the edit panel; with no selection
        // (index -1) the call is skipped.
        int index = magnitudeListPanel.parameterList.getSelectedIndex();
        if(index > -1)
          {
          magnitudeEditPanel.showSelectedRecord(index, magConstraintsDataBase);
          }
        }
      else if(str_caption == "Edit" && i_project_panel_state == 0)
        {
        i_project_panel_state = 2;
        bAdd.setLabel("Apply");
        bEdit.hide();
        bDelete.setLabel("Close");
        reshow();

        // With no selection the edit panel takes -1, so Apply stores nothing.
        int index = magnitudeListPanel.parameterList.getSelectedIndex();
        magnitudeEditPanel.showSelectedRecord(index, magConstraintsDataBase);
        }
      else if(str_caption == "Apply" &&
                  (i_project_panel_state == 1 || i_project_panel_state == 2))
        {
        // The state is passed so the edit panel can tell an add (1) from an edit (2); it is reset
        // only after apply returns.
        magnitudeEditPanel.apply(i_project_panel_state, magConstraintsDataBase);
        i_project_panel_state = 0;
        bAdd.setLabel("Add");
        bEdit.show();
        bDelete.setLabel("Delete");
        reshow();
        magnitudeListPanel.updateList(magConstraintsDataBase);
        if(plot_screen0_exists == true)
          {
          plotScreen0.refreshImage();
          }
        }
      else if(str_caption == "Delete" && i_project_panel_state == 0)
        {
        // With nothing selected (index -1) no record is removed, but the list and plot are still
        // refreshed.
        int index = magnitudeListPanel.parameterList.getSelectedIndex();
        if(index > -1)
          {
          removeRecord(magConstraintsDataBase, index);
          }
        magnitudeListPanel.updateList(magConstraintsDataBase);
        if(plot_screen0_exists == true)
          {
          plotScreen0.refreshImage();
          }
        }
      else if(str_caption == "Close" &&
                  (i_project_panel_state == 1 || i_project_panel_state == 2))
        {
        // Leaves edit mode without calling apply.
        i_project_panel_state = 0;
        bAdd.setLabel("Add");
        bEdit.show();
        bDelete.setLabel("Delete");
        reshow();
        }
      }

// Check box press detection.
    if(evt.target instanceof Checkbox)
      {

// Switch between upper and lower constraint databases.
      if(evt.target.equals(upperRadioButton))
        {
        magConstraintsDataBase = magUpperConstraintsDataBase;
        }
      else if(evt.target.equals(lowerRadioButton))
        {
        magConstraintsDataBase = magLowerConstraintsDataBase;
        }
      // Runs for every checkbox event, including the dB and plot checkboxes, not only the
      // constraint radio buttons.
      magnitudeListPanel.updateList(magConstraintsDataBase);
		
// dB calculator: convert the entry between linear and dB.
	if (evt.target.equals(cbLin)) 
		{
		// Converts dB back to linear as 10^(d/20) via exp and log, e.g. 20 becomes 10.0 and -6
		// about 0.501. The state switches before parsing, so an unparsable entry shows "Invalid
		// Entry!" with the state already on "x".
		if (db_calc_state == "logx")
			{
			db_calc_state = "x";
			try
				{
				d_x = Double.valueOf(tfDB.getText()).doubleValue();
				}
			catch (Exception e)
				{
				tfDB.setText("Invalid Entry!");
				return(true);
				}
			d_x = Math.exp((d_x/20.0)*Math.log(10));
			tfDB.setText(Double.toString(d_x));
			}
		}
	else if (evt.target.equals(cbDB))
		{
		// Converts linear to dB as 20*ln(x)/ln(10), e.g. 10 becomes 20.0 and 0.5 about -6.02. Zero
		// or negative input has no logarithm, so "Error!" is shown; as above, the state has
		// already become "logx".
		if (db_calc_state == "x")
			{
			db_calc_state = "logx";
			try
				{
				d_x = Double.valueOf(tfDB.getText()).doubleValue();
				}
			catch (Exception e)
				{
				tfDB.setText("Invalid Entry!");
				return(true);
				}
			if (d_x > 0)
				{
				d_x = 20.0*(Math.log(d_x))/(Math.log(10));
				tfDB.setText(Double.toString(d_x));
				}
			else
				{
				tfDB.setText("Error!");
				}
			}
		}

// Toggle the tolerance scheme plot window.
        if(evt.target.equals(plotCheckBox))
          {
          // Toggles on the flag rather than the checkbox state, so one event opens the window and
          // the next disposes it; deleteMagTsScreen() resets both flag and checkbox.
          if(plot_screen0_exists == false)
            {
            plotScreen0 = new MagTsPlotScreen(this, callingScreen);
            // pack sizes the window to its contents before show makes it visible.
            plotScreen0.pack();
            plotScreen0.show();
            plot_screen0_exists = true;
            }
          else
            {
            plotScreen0.dispose();
            plot_screen0_exists = false;
            }
          }
        }

    return(true);
  }

/*
******************* Utility Method Routines ************************************
*/

    public double presetA0() {
	// Finds the smallest limit in the calling screen's upper database and returns the linear value
	// 20 dB below it, 10^((min-20)/20); a smallest limit of 0 gives 0.1 and -20 gives 0.01. With
	// fewer than two records the scan is skipped and the default minimum is used.
	double d_minval = 0.005000000000000001;				//default min in magUpper set
	int i_mag_upper_len = callingScreen.getMagDbSize(callingScreen.magUpperConstraintsDataBase);
	double dx;
	if (i_mag_upper_len > 1) {
		d_minval = callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,0);
		// Starts from record 0 and scans the rest, keeping the smallest limit.
		for (int i=1; i<i_mag_upper_len; i++) {
			dx = callingScreen.getMagDbLimit(callingScreen.magUpperConstraintsDataBase,i);
			if (dx < d_minval) {
				d_minval = dx;
			}
		}
	}

	// 20 dB below the smallest upper limit, converted to linear scale.
	d_minval = d_minval - 20.0;
	d_minval = Math.exp((d_minval/20.0)*Math.log(10));
	return d_minval;
    }

  /**
   * Disposes the window, clears the flag so the next plot checkbox event opens a new one, and
   * unchecks the box; plotScreen0 must already exist, since dispose() on a null field throws.
   */
  public void deleteMagTsScreen() {
	plotScreen0.dispose();
	plot_screen0_exists = false;
	plotCheckBox.setState(false);
  }


  /*
   * Back end data base manipulation.
   * Returns size of data base.
   */
  public int getSize(MagConstraintsDataBase db)
  {
     return(db.getSize());
  }

  /*
   * Add new record to data base.
   */
  public void addRecord(MagConstraintsDataBaseRecord dbRecord)
  {
    // The target database comes from the record itself, not from the currently selected one.
    MagConstraintsDataBase db = dbRecord.getDataBase();
    db.addRecord(dbRecord);
  }

  /*
   * Remove record from data base.
   */
  public void removeRecord(MagConstraintsDataBase db, int recNr)
  {
    db.removeRecord(recNr);
  }

  /*
   * Insert record at record number.
   */
  public void insertRecord(MagConstraintsDataBaseRecord dbRecord, int recNr)
  {
    MagConstraintsDataBase db = dbRecord.getDataBase();
    // Acts only for recNr below the current size, so an empty database or an index at or past the
    // end leaves it unchanged; this method cannot append at the end.
    if(db.getSize() > 0 & recNr < db.getSize())
      {
      db.insertRecord(dbRecord, recNr);
      }
  }

  /*
   * Get a particular record.
   */

  public MagConstraintsDataBaseRecord getRecord(MagConstraintsDataBase db,
                                                int recNr)
  {
    // Same bound as insertRecord; an empty database or an index past the end returns null, which
    // callers must check.
    if(db.getSize() > 0 & recNr < db.getSize())
      {
      return(db.getRecord(recNr));
      }
    else
      {
      return(null);
      }
  }

  /*
   * Replace record at record number.
   */
  public void setRecord(MagConstraintsDataBaseRecord dbRecord, int recNr)
  {
    // Replaces within the record's own database; indexes at or past the end are ignored.
    MagConstraintsDataBase db = dbRecord.getDataBase();
    if(db.getSize() > 0 & recNr < db.getSize())
      {
      db.setRecord(dbRecord, recNr);
      }
  }

  /*
   * Display data base.
   */
  public List displayDatabase(MagConstraintsDataBase db, List list)
  {
    return(db.display(list));
  }
}
