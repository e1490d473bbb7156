/*
 * Maintains two fixed filter coefficient databases, numerator (A) and denominator (B), in a panel
 * whose radio buttons choose which one is current, whose card area swaps a list view for an edit
 * view, and whose two checkboxes open or close magnitude and group delay plot windows. Button
 * presses move the inherited i_project_panel_state between 0 (list), 1 (add) and 2 (edit). In
 * modes 1 and 2 the Add and Delete buttons are relabelled Apply and Close, so the caption tested
 * in action also encodes the mode. After each stored change the list is rebuilt from the current
 * database and any open plot window is refreshed.
 */
package Jalberio.panel;

import Jalberio.data.FixedFilterDataBase;
import Jalberio.data.FixedFilterDataBaseRecord;
import Jalberio.screen.FfGdPlotScreen;
import Jalberio.screen.FfMagPlotScreen;
import Jalberio.screen.JalberioScreen;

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

public class FixedFilterPanel extends MyPanel {

	CardLayout cardLayout = new CardLayout();
	Panel cardPanel;
	FixedFilterListPanel fixedFilterListPanel;
	FixedFilterEditPanel fixedFilterEditPanel;
	JalberioScreen callingScreen;

	String db_calc_state;

	/**
	 * Database that the list and the Add, Edit and Delete buttons act on; it is only ever set to
	 * one of the two below, switched by the radio buttons.
	 */
	FixedFilterDataBase fixedFilterDataBase;
	FixedFilterDataBase fixedFilterADataBase;
	FixedFilterDataBase fixedFilterBDataBase;

    public final static Font choiceFont    = new Font("Dialog",     Font.PLAIN,  12); 
    public final static Font labelFont     = new Font("Helvetica",  Font.BOLD,   14);

	Label lbCaption;
	Button bAdd;
	Button bEdit;
	Button bDelete;
	CheckboxGroup checkboxGroupConstraints;
	Checkbox upperRadioButton;
	Checkbox lowerRadioButton;
	Label lbConstraint;
	int i;
	Checkbox magPlotCheckBox;
	Checkbox gdPlotCheckBox;

    public FfMagPlotScreen ffMagPlotScreen;
    /**
     * True while ffMagPlotScreen is an open window; the refresh and init calls in this panel run
     * only when it is set.
     */
    public boolean ff_mag_plot_screen_exists = false;
    public FfGdPlotScreen ffGdPlotScreen;
    public boolean ff_gd_plot_screen_exists = false;

public FixedFilterPanel(JalberioScreen screen, 
						FixedFilterDataBase ADataBase, 
						FixedFilterDataBase BDataBase)
{

  callingScreen = screen;

  setLayout(new GridBagLayout());
  i_project_panel_state = 0;
  
  fixedFilterADataBase = ADataBase;
  fixedFilterBDataBase = BDataBase;
  
  // Starts on the numerator database, matching upperRadioButton being created selected.
  fixedFilterDataBase = ADataBase;

  lbCaption   = new Label("Prefilter Coefficients");
  lbCaption.setFont(labelFont);
  
  constrain(this, lbCaption, 0, 0,	3,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);

  lbConstraint  = new Label("Coefficients:");
  constrain(this, lbConstraint, 0, 1,	1,	1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);

  checkboxGroupConstraints = new CheckboxGroup();
  upperRadioButton = new Checkbox("Numerator Coefficients", checkboxGroupConstraints, true);
  lowerRadioButton = new Checkbox("Denominator Coefficients", checkboxGroupConstraints, false);
	
  constrain(this, upperRadioButton, 1, 2,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  constrain(this, lowerRadioButton, 1, 3,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);

  cardPanel	= new Panel();
  cardPanel.setLayout(cardLayout);
  constrain(this, cardPanel, 1, 8,	11,	11, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);

  bAdd    = new Button("Add");
  bEdit   = new Button("Edit");
  bDelete = new Button("Delete");
  constrain(this, bAdd,    13,  9,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);
  constrain(this, bEdit,  13, 10,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);
  constrain(this, bDelete, 13, 11,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
		1.0,	1.0,	5,	5,	5,	5);

  magPlotCheckBox   = new Checkbox("Magnitude Plot");
  magPlotCheckBox.setState(false);
  gdPlotCheckBox   	= new Checkbox("Group Delay Plot");
  gdPlotCheckBox.setState(false);
  constrain(this, magPlotCheckBox, 1, 20,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  constrain(this, gdPlotCheckBox,  1, 21,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);

  // Both cards are added before reshow so that CardLayout can find the names ParameterList and
  // ParameterEdit.
  fixedFilterListPanel = new FixedFilterListPanel(this);
  cardPanel.add("ParameterList", fixedFilterListPanel);
	fixedFilterEditPanel = new FixedFilterEditPanel(this);
  cardPanel.add("ParameterEdit", fixedFilterEditPanel);

  reshow();

}

  /**
   * Picks the card from the mode: 0 shows the list, while 1 and 2 both show the edit card. Any
   * other value leaves the current card in place, and the method returns true in every case.
   */
  public boolean reshow()
  { 
    if (i_project_panel_state == 0) cardLayout.show(cardPanel, "ParameterList");
    else if (i_project_panel_state == 1) cardLayout.show(cardPanel, "ParameterEdit");
    else if (i_project_panel_state == 2) cardLayout.show(cardPanel, "ParameterEdit");
      
    return true;
  }

  /**
   * Rebuilds the list from the current database and passes 1 to setInitFlag on each plot screen
   * whose exists flag is set.
   */
  public void notify_of_state()
  { fixedFilterListPanel.updateList(fixedFilterDataBase);
  	if (ff_mag_plot_screen_exists) ffMagPlotScreen.setInitFlag(1);
	if (ff_gd_plot_screen_exists) ffGdPlotScreen.setInitFlag(1);
  }
  
  
  /**
   * Returns true for every event, so AWT treats the event as handled whatever its target.
   */
  public boolean action( Event event, Object arg)
  { String str_caption;
    int index;

    if (event.target instanceof Button) { 
      str_caption = (String)arg;
    
      // Add passes a row index to the edit panel only when a list row is selected.
      if ( (str_caption == "Add") && (i_project_panel_state == 0))
      { i_project_panel_state = 1;
        bAdd.setLabel("Apply");
        bEdit.hide();
        bDelete.setLabel("Close");
        reshow();
        index = fixedFilterListPanel.parameterList.getSelectedIndex();
        if (index > -1) fixedFilterEditPanel.showSelectedRecord(index, fixedFilterDataBase);

      } else if ( (str_caption == "Edit") && (i_project_panel_state == 0))
      { i_project_panel_state = 2;
        bAdd.setLabel("Apply");
        bEdit.hide();
        bDelete.setLabel("Close");
        reshow();
        // With no selection the edit panel takes -1, so Apply stores nothing.
        index = fixedFilterListPanel.parameterList.getSelectedIndex();
        fixedFilterEditPanel.showSelectedRecord(index, fixedFilterDataBase);
        
      } else if ( (str_caption == "Apply") && ((i_project_panel_state == 1) || 
                   (i_project_panel_state == 2)))
      { fixedFilterEditPanel.apply(i_project_panel_state, fixedFilterDataBase);
        i_project_panel_state = 0;
        bAdd.setLabel("Add");
        bEdit.show();
        bDelete.setLabel("Delete");
        reshow();
        fixedFilterListPanel.updateList(fixedFilterDataBase);
		if (ff_mag_plot_screen_exists) ffMagPlotScreen.refreshImage();
		if (ff_gd_plot_screen_exists) ffGdPlotScreen.refreshImage();

      } else if ( (str_caption == "Delete") && (i_project_panel_state == 0))
      { index = fixedFilterListPanel.parameterList.getSelectedIndex();
        if (index > -1) removeRecord(fixedFilterDataBase, index);
        fixedFilterListPanel.updateList(fixedFilterDataBase);
		if (ff_mag_plot_screen_exists) ffMagPlotScreen.refreshImage();
		if (ff_gd_plot_screen_exists) ffGdPlotScreen.refreshImage();

      } else if ( (str_caption == "Close") && ((i_project_panel_state == 1) || 
                   (i_project_panel_state == 2)))
      { i_project_panel_state = 0;
        bAdd.setLabel("Add");
        bEdit.show();
        bDelete.setLabel("Delete");
        reshow();
      }

	}
      
	// Every checkbox event lands here, including those from the two plot checkboxes.
	if (event.target instanceof Checkbox) { 
	
		if (event.target.equals(upperRadioButton))
		{
			fixedFilterDataBase = fixedFilterADataBase;

		}
		else if (event.target.equals(lowerRadioButton))
		{
			fixedFilterDataBase = fixedFilterBDataBase;

		}
		// Runs for all checkboxes, not only the radio buttons, so ticking a plot checkbox also
		// rebuilds the list.
		fixedFilterListPanel.updateList(fixedFilterDataBase);

		if (event.target.equals(magPlotCheckBox))
		{
			// The exists flag, not the checkbox state, decides what happens: a click opens a new
			// window when none is open and disposes the current one otherwise.
			if (!ff_mag_plot_screen_exists)
			{
				ffMagPlotScreen = new FfMagPlotScreen(this, callingScreen);
				ffMagPlotScreen.pack();
				ffMagPlotScreen.show();
				ff_mag_plot_screen_exists = true;
			}
			else 
			{
				ffMagPlotScreen.dispose();
				ff_mag_plot_screen_exists = false;
			}
		}
		if (event.target.equals(gdPlotCheckBox))
		{
			if (!ff_gd_plot_screen_exists)
			{
				ffGdPlotScreen = new FfGdPlotScreen(this, callingScreen);
				ffGdPlotScreen.pack();
				ffGdPlotScreen.show();
				ff_gd_plot_screen_exists = true;
			}
			else 
			{
				ffGdPlotScreen.dispose();
				ff_gd_plot_screen_exists = false;
			}
		}
	}
   
    return true;
  }
  
	/**
	 * Closes the magnitude plot outside the checkbox path and unticks the checkbox, keeping
	 * checkbox, flag and window in step. ffMagPlotScreen is used without a check, so a window must
	 * have been created before this is called.
	 */
	public void deleteMagTsScreen()
	{
			ffMagPlotScreen.dispose();
			ff_mag_plot_screen_exists = false;
			magPlotCheckBox.setState(false);
	}

	/**
	 * Same as deleteMagTsScreen, but for the group delay plot window and its checkbox.
	 */
	public void deleteGdScreen()
	{
			ffGdPlotScreen.dispose();
			ff_gd_plot_screen_exists = false;
			gdPlotCheckBox.setState(false);
	}

	public int getSize(FixedFilterDataBase db)
	{     return db.getSize();
	}

	/**
	 * Appends to the database that the record itself belongs to, which need not be the currently
	 * selected one.
	 */
	public void addRecord(FixedFilterDataBaseRecord record)
	{  
	    FixedFilterDataBase db = record.getDataBase();         
	  
	  db.addRecord(record);
	}

	public void removeRecord(FixedFilterDataBase db, int index)
	{
	  db.removeRecord(index);
	}


	/**
	 * Inserts only when the database is non-empty and recNr is below its size. For example, with 3
	 * records a recNr of 3 is ignored, and inserting into an empty database does nothing.
	 */
	public void insertRecord(FixedFilterDataBaseRecord record, int recNr)
	{
	   boolean b1;
	   boolean b2;
	   boolean b;
	   
	   FixedFilterDataBase db = record.getDataBase();
	   
	  
  	  b1 = (db.getSize() > 0);
  	  b2 = (recNr < db.getSize());
      b = (b1 & b2);

	  if (b) db.insertRecord(record, recNr);
	   
	}

	/**
	 * Uses the same bound check as insertRecord but returns null when it fails, for example for
	 * recNr 0 on an empty database.
	 */
	public FixedFilterDataBaseRecord getRecord(FixedFilterDataBase db, int recNr)
	{
	   boolean b1;
	   boolean b2;
	   boolean b;

  	   b1 = (db.getSize() > 0);
  	   b2 = (recNr < db.getSize());
       b = (b1 & b2);

	  if (b) return db.getRecord(recNr);
	   
	  else return null;	   
	}

	/**
	 * Replaces the entry at recNr in the record's own database; the call is silently skipped when
	 * recNr is not below the size.
	 */
	public void setRecord(FixedFilterDataBaseRecord record, int recNr)
	{
	   boolean b1;
	   boolean b2;
	   boolean b;
	   
	   FixedFilterDataBase db = record.getDataBase();         

	   
	  
  	   b1 = (db.getSize() > 0);
  	   b2 = (recNr < db.getSize());
       b = (b1 & b2);
	   
	  if (b) db.setRecord(record, recNr);
	}

	/**
	 * The database fills the given list, and callers keep the List it returns.
	 */
	public List displayDatabase(FixedFilterDataBase db, List list)
	{
		return db.display(list);
	}

}
