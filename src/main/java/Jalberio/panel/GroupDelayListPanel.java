/*
 * Shows the group delay constraints of a database as rows of a single-select AWT List under Omega
 * and normalized time headings. updateList has GroupDelayPanel.displayDatabase fill the list.
 */
package Jalberio.panel;

import Jalberio.data.GdConstraintsDataBase;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;

public class GroupDelayListPanel extends MyPanel {


GridBagLayout gridbag = new GridBagLayout();
GroupDelayPanel callingPanel;

public final static Font ScrollFont = new Font("Dialog", Font.PLAIN, 12); 

public List	parameterList;
Label lbOmega;
Label lbLimit;
GdConstraintsDataBase	pDataBase;

/**
 * Constructor.
 * @param panel Input parameter, the GroupDelayPanel which calls this method.
 */
public GroupDelayListPanel(GroupDelayPanel panel) {
  setLayout(gridbag);
  callingPanel = panel;

  lbOmega = new Label("Omega");
  lbLimit = new Label("normalized time");
  constrain(this, lbOmega, 0, 0,	1,	1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);
  constrain(this, lbLimit,	3,	0,	1,	1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);
  
  // Four visible rows with single selection; Courier is monospaced, so the text columns in each
  // row line up.
  parameterList = new List(4,false);
  parameterList.setFont(new Font("Courier",Font.PLAIN,13));
  constrain(this, parameterList,	0,	1,	12,	12, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 
		1.0,	1.0,	5,	5,	5,	5);

  

}

    /**
     * Update the list of records.
     * @param	pDB Database to be written into the list.
     */
    public void updateList(GdConstraintsDataBase	pDB)
    {	
	   // The returned List replaces the field, in case displayDatabase hands back a different
	   // object from the one passed in.
	   parameterList = callingPanel.displayDatabase(pDB, parameterList);
	
    }



}
