/*
 * Keeps two lists of group-delay constraints, upper and lower, and lets the user switch which one
 * the Add, Edit and Delete buttons act on. A card panel swaps between a list view and an edit
 * form, driven by i_project_panel_state: 0 shows the list, while 1 (adding) and 2 (editing) show
 * the form. While the form is up, the Add and Delete buttons are relabelled Apply and Close. After
 * each change to the data, the list is redrawn and, if it is open, the tolerance-scheme plot
 * window is refreshed.
 */
package Jalberio.panel;

import Jalberio.data.GdConstraintsDataBase;
import Jalberio.data.GdConstraintsDataBaseRecord;
import Jalberio.screen.JalberioScreen;
import Jalberio.screen.GdTsPlotScreen;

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

public class GroupDelayPanel extends MyPanel {
    
    /**
     * Shared with cardPanel; reshow switches cards on it using the names given when the list and
     * edit panels are added.
     */
    CardLayout cardLayout = new CardLayout();
    Panel cardPanel;
    GroupDelayListPanel groupDelayListPanel;
    GroupDelayEditPanel groupDelayEditPanel;
    JalberioScreen callingScreen;
    String str_current_state;    
    /**
     * gdConstraintsDataBase is the active set and is only ever assigned one of the other two.
     */
    GdConstraintsDataBase gdConstraintsDataBase, gdUpperConstraintsDataBase, gdLowerConstraintsDataBase;

    public static final Font choiceFont  = new Font("Dialog", Font.PLAIN, 12);
    public static final Font labelFont = new Font("Helvetica", Font.BOLD, 14);

    Label   lbCaption, lbCon;
    Button  bAdd, bEdit, bDelete;
    CheckboxGroup checkboxGroupConstraints;
    Checkbox upperRadioButton, lowerRadioButton, plotCheckBox, freezeCheckBox;    
    Label   lbDB;
    TextField  tfDB;
    CheckboxGroup checkboxGroupDBCalc;
    Checkbox cbLin, cbDB;   

    double d_x; // dummy Variable
    Double doubleObj;
    int i;

    /**
     * Set only once the plot box has been ticked; code checks plot_screen0_exists before
     * refreshing it.
     */
    public GdTsPlotScreen plotScreen0;    
    public boolean plot_screen0_exists = false;
    public boolean freeze_constraints = false;

    public GroupDelayPanel(JalberioScreen jalberioScreen, GdConstraintsDataBase upperDB, GdConstraintsDataBase lowerDB) {
        
        callingScreen = jalberioScreen;
	setLayout(new GridBagLayout());
        
        // Starting in list mode makes the reshow call below show the list card.
        i_project_panel_state = 0;

        gdUpperConstraintsDataBase = upperDB;
        gdLowerConstraintsDataBase = lowerDB;

        // Starts on the upper set to match upperRadioButton, which is created selected.
        gdConstraintsDataBase = gdUpperConstraintsDataBase;

        lbCaption = new Label("GroupDelay/Phase Specifications");
        lbCaption.setFont(labelFont);
        constrain(this, lbCaption , 0, 0, 3, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);
        
        lbCon = new Label("Constraints:");
        constrain(this, lbCon , 0, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

        freezeCheckBox = new Checkbox("freeze constraints");
        freezeCheckBox.setState(false);
        constrain(this, freezeCheckBox , 1, 1, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);        

        checkboxGroupConstraints = new CheckboxGroup ();
        upperRadioButton = new Checkbox("Upper Constraints", checkboxGroupConstraints, true);
        lowerRadioButton = new Checkbox("Lower Constraints", checkboxGroupConstraints, false);

        constrain(this, upperRadioButton, 1, 3, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

        constrain(this, lowerRadioButton, 1, 4, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);        

        cardPanel = new Panel();
        cardPanel.setLayout(cardLayout);

        constrain(this, cardPanel, 1, 9, 11, 11,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

        bAdd = new Button("Add");
        bEdit = new Button("Edit");
        bDelete = new Button("Delete");

        constrain(this, bAdd, 13, 10, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

        constrain(this, bEdit, 13, 11, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

        constrain(this, bDelete, 13, 12, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);
    
        // The card names registered here must match the strings used in reshow.
        groupDelayListPanel = new GroupDelayListPanel(this);
        cardPanel.add("ParameterList", groupDelayListPanel);

        groupDelayEditPanel = new GroupDelayEditPanel(this);
        cardPanel.add ("ParameterEdit", groupDelayEditPanel);

        reshow(); //zur Aktivierung des Panels i_project_panel_state = 0;

        plotCheckBox = new Checkbox("Tolerance Scheme Plot");
        plotCheckBox.setState(false);
        constrain(this, plotCheckBox , 1, 22, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

    }

    /**
     * Chooses the card from i_project_panel_state: the list for 0 and the edit form for 1 and 2;
     * any other value leaves the current card showing. Always returns true.
     */
    public boolean reshow() {
        if ( i_project_panel_state == 0 ) {
            cardLayout.show(cardPanel, "ParameterList");
        } else if (i_project_panel_state == 1) {
            cardLayout.show(cardPanel, "ParameterEdit");
        } else if (i_project_panel_state == 2) {
            cardLayout.show(cardPanel, "ParameterEdit");
        }
        return true;
    }

    /**
     * Redraws the list from whichever database is currently active.
     */
    public void notify_of_state() {
        groupDelayListPanel.updateList(gdConstraintsDataBase);
    }

    /**
     * Handles button and checkbox events in the AWT 1.0 model, where returning true marks the
     * event as handled. A button is matched by its caption together with the state, so the
     * relabelled Add button acts as Apply only while the form is shown, and the relabelled Delete
     * button acts as Close.
     */
    public boolean action(Event e, Object arg) {
        if (e.target instanceof Button) {
            String str_caption = (String) arg;
            // Add opens the form in state 1; if a row is selected, its values prefill the form so
            // a new point can start from an existing one.
            if (str_caption == "Add" && i_project_panel_state == 0) {
                i_project_panel_state = 1;
                bAdd.setLabel("Apply");
                bEdit.hide();
                bDelete.setLabel("Close");
                reshow();
                int index = groupDelayListPanel.parameterList.getSelectedIndex();
                if (index>-1)
                    groupDelayEditPanel.showSelectedRecord(index, gdConstraintsDataBase);
            } else if (str_caption == "Edit" && i_project_panel_state == 0) {
                i_project_panel_state = 2;
                bAdd.setLabel("Apply");
                bEdit.hide();
                bDelete.setLabel("Close");
                reshow();
                // With no selection the edit panel takes -1, so Apply stores nothing.
                int index = groupDelayListPanel.parameterList.getSelectedIndex();
                groupDelayEditPanel.showSelectedRecord(index, gdConstraintsDataBase);
            } else if (str_caption == "Apply" && (i_project_panel_state == 1 || i_project_panel_state == 2)) {
                // The edit panel stores the form according to the state (1 adds, 2 replaces)
                // before the state returns to 0; the list and any open plot are then redrawn to
                // show the change.
                groupDelayEditPanel.apply(i_project_panel_state, gdConstraintsDataBase);
                i_project_panel_state = 0;
                bAdd.setLabel("Add");
                bEdit.show();
                bDelete.setLabel("Delete");
                reshow();
                groupDelayListPanel.updateList(gdConstraintsDataBase);
                if (plot_screen0_exists) plotScreen0.refreshImage();
            } else if (str_caption == "Delete" && i_project_panel_state == 0) {
                // getSelectedIndex gives -1 when nothing is selected, so Delete then removes
                // nothing but still redraws.
                int index = groupDelayListPanel.parameterList.getSelectedIndex();
                if (index>-1) {
                    removeRecord(gdConstraintsDataBase, index);
                }
                groupDelayListPanel.updateList(gdConstraintsDataBase);
                if (plot_screen0_exists) plotScreen0.refreshImage();
            } else if (str_caption == "Close" && (i_project_panel_state == 1 || i_project_panel_state == 2)) {
                // Close leaves the form without storing anything.
                i_project_panel_state = 0;
                bAdd.setLabel("Add");
                bEdit.show();
                bDelete.setLabel("Delete");
                reshow();
            }
        }
        // Every checkbox event redraws the list, including those from the plot and freeze boxes;
        // only the two radio buttons change which database is active.
        if (e.target instanceof Checkbox) {
            if (e.target.equals(upperRadioButton)) {
                gdConstraintsDataBase = gdUpperConstraintsDataBase;
            } else if (e.target.equals(lowerRadioButton)) {
                gdConstraintsDataBase = gdLowerConstraintsDataBase;
            }
                groupDelayListPanel.updateList(gdConstraintsDataBase);
            // Each click toggles the plot window: the first creates and shows it, the next
            // disposes of it.
            if (e.target.equals(plotCheckBox) ) {
                if ( !plot_screen0_exists ) {
                    plotScreen0 = new GdTsPlotScreen(this, callingScreen);
                    plotScreen0.pack();
                    plotScreen0.show();
                    plot_screen0_exists = true;
                } else {
                    plotScreen0.dispose();
                    plot_screen0_exists = false;
                }
            }
            if (e.target.equals(freezeCheckBox) ) {
                // The flag follows the box on every click; this class only stores it and exposes
                // it through getFreezingStateOfGdConstraints.
                if ( !freeze_constraints ) {
                    freeze_constraints = true;
                } else
                    freeze_constraints = false;
            }            
        }
        return true;
    }

    /**
     * Disposes of the plot window and clears the flag and the box, so the next tick opens a fresh
     * window. plotScreen0 must already be set.
     */
    public void deleteGdTsScreen() {
        plotScreen0.dispose();
        plot_screen0_exists = false;
        plotCheckBox.setState(false);
    }

    public boolean getFreezingStateOfGdConstraints() {
        return freeze_constraints;
    }

    /**
     * Moves freezeCheckBox to match, so the box and the flag stay in step when the state is set
     * from code.
     */
    public void setFreezingStateOfGdConstraints(boolean b_freezing_state) {
        freeze_constraints = b_freezing_state;
        if ( !freeze_constraints ) {
            freezeCheckBox.setState(false);
        } else
            freezeCheckBox.setState(true);
    }

    public int getSize(GdConstraintsDataBase db) {
        return db.getSize();
    }

    public void addRecord(GdConstraintsDataBaseRecord record) {
        // The record names its own database, so the record goes there regardless of which set the
        // panel has active.
        GdConstraintsDataBase db = record.getDataBase();
        db.addRecord(record);
    }

    public void removeRecord(GdConstraintsDataBase db, int index) {
        db.removeRecord(index);
    }

    public void insertRecord(GdConstraintsDataBaseRecord record, int recNr) {
        GdConstraintsDataBase db = record.getDataBase();
        // An empty database or a recNr at or past the size makes the call do nothing. For example,
        // with 3 records, recNr 3 is ignored and recNr 2 is passed on.
        if (    (db.getSize()>0)
              & (recNr<db.getSize()) ) {
            db.insertRecord(record, recNr);
        }
    }

    public GdConstraintsDataBaseRecord getRecord(GdConstraintsDataBase db, int recNr) {
        if (    (db.getSize()>0)
              & (recNr<db.getSize()) ) {
            return db.getRecord(recNr);
        }
        // Reached for an empty database or a recNr at or past the size.
        return null;
    }

    public void setRecord(GdConstraintsDataBaseRecord record, int recNr) {
        GdConstraintsDataBase db = record.getDataBase();
        if (    (db.getSize()>0)
              & (recNr<db.getSize()) ) {
            db.setRecord(record, recNr);
        }
    }

    /**
     * The database fills the list; callers keep the List it returns.
     */
    public List displayDatabase(GdConstraintsDataBase db, List list) {
        return db.display(list);
    }
}
