/*
 * Edits one group delay constraint, a frequency omega and a time limit typed into two text fields,
 * on behalf of GroupDelayPanel, whose getRecord and gdConstraintsDataBase it reads and writes.
 * showSelectedRecord loads a record and remembers its index. apply then either inserts a new
 * record in ascending omega order (state 1) or overwrites the remembered index (state 2).
 */
package Jalberio.panel;

import Jalberio.data.GdConstraintsDataBase;
import Jalberio.data.GdConstraintsDataBaseRecord;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class GroupDelayEditPanel extends MyPanel {

	GridBagLayout gridbag = new GridBagLayout();
	
	GroupDelayPanel callingPanel;
  
	public final static Font choiceFont = new Font("Dialog", Font.PLAIN, 12); 

	int n, i;
	GdConstraintsDataBaseRecord currentRecord;
 	GdConstraintsDataBaseRecord aRecord;
	public int i_currentRecordNr;
	public int i_predecessor;
	public int i_successor;

	public double d_omega, d_upper_limit, d_x;
	Double doubleObj;
 
	Label lbOmega;
	Label lbLimit;
	TextField tfOmega;
	TextField tfLimit;

public GroupDelayEditPanel(GroupDelayPanel panel) {

  callingPanel = panel;
  setLayout(gridbag);


  lbOmega = new Label("Omega:");
  tfOmega = new TextField(4);
  tfOmega.setEditable(true);
  tfOmega.setText("0");
  
  lbLimit = new Label("Time");
  tfLimit = new TextField(4);
  tfLimit.setEditable(true);
  tfLimit.setText("0");

  constrain(this, lbOmega, 0, 1,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  constrain(this, tfOmega, 1, 1,	2,	1, GridBagConstraints.HORIZONTAL, 
                GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  constrain(this, lbLimit, 3, 1,	1,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  constrain(this, tfLimit, 4, 1,	2,	1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	0,	0);
  

  // -1 means no record is loaded, which makes an apply in state 2 store nothing.
  i_currentRecordNr = -1;
}

/**
 * Show an existing record to be changed.
 * @param selected_record	Number of the record.
 * @param gdConstraintsDataBase	Database of the records.
 */
public void showSelectedRecord(int selected_record,
				GdConstraintsDataBase gdConstraintsDataBase) 
{

	i_currentRecordNr = selected_record; 
	// A negative index leaves both text fields unchanged.
	if (i_currentRecordNr > -1)
	{
		currentRecord = callingPanel.getRecord(
					gdConstraintsDataBase, i_currentRecordNr);
  	    tfOmega.setText(currentRecord.getOmega());
  	    tfLimit.setText(currentRecord.getLimit());
	}

}

/**
 * Apply the changes (by Button 'Apply') to the current records.
 * @param state			Mode of the application.
 * @param gdConstraintsDataBase 	Database of the changed record.
 */
public void apply(int state, GdConstraintsDataBase gdConstraintsDataBase)  
{
	// Non-numeric text makes Double.valueOf throw NumberFormatException before anything is stored.
	d_omega = Double.valueOf(tfOmega.getText()).doubleValue();
	d_upper_limit = Double.valueOf(tfLimit.getText()).doubleValue();

 	currentRecord = new  GdConstraintsDataBaseRecord(gdConstraintsDataBase);
	// Values are stored as re-formatted strings, so an entry of "0" is saved as "0.0".
	currentRecord.setOmegaAndLimit(String.valueOf(d_omega),String.valueOf(d_upper_limit));

	if (state == 1)
	{
  	   n = gdConstraintsDataBase.getSize();
  	   
  	   // Only frequencies between 0 and 0.5 are accepted.
	   
	  if (d_omega >0.5 || d_omega <0)
      {return;}
	   
		if (n > 0)
		{
			// Keeps the list in ascending omega order. With omegas 0.1 and 0.3 and a new value of
			// 0.2: at i=1, 0.2 < 0.3 and 0.2 > 0.1, so the record is inserted at 1 and i is set to
			// n to end the loop. A new 0.4 passes every entry and is appended at i=n-1. An omega
			// equal to an existing one passes neither test and is not stored.
			for (i=0; i < n; i++)
			{
				aRecord = callingPanel.getRecord(
						gdConstraintsDataBase,
						i );
             	d_x			= Double.valueOf(aRecord.getOmega()).doubleValue();
				if (d_omega < d_x)
				{
					if (i > 0) aRecord = callingPanel.getRecord(
							gdConstraintsDataBase,
							i-1 );
      	            d_x		= Double.valueOf(aRecord.getOmega()).doubleValue();
					if (i == 0 || d_omega > d_x)
					{
						callingPanel.gdConstraintsDataBase.insertRecord(currentRecord, i);
						i = n;
					}
               	}
				if ((d_omega > d_x) && (i == n-1)) 
					callingPanel.gdConstraintsDataBase.addRecord(currentRecord);
			}			
		}
		else callingPanel.gdConstraintsDataBase.addRecord(currentRecord);
	
	}
	else if (state == 2 && i_currentRecordNr > -1)
	{
		
  	   // Only frequencies between 0 and 0.5 are accepted.
		if (d_omega >0.5 || d_omega <0)
      {return;}   
	  
		// Overwrites the entry in place without re-sorting, so an edited omega can leave the list
		// out of the ascending order that state 1 keeps.
		callingPanel.gdConstraintsDataBase.setRecord(currentRecord, i_currentRecordNr);
	}
}
}
