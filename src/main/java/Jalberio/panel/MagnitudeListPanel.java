/*
 * Shows the magnitude constraints as a list under Omega and Limit-in-dB headers. The calling panel
 * renders a database into the list. parameterList is public so its selected row can be read.
 */
package Jalberio.panel;

import Jalberio.data.MagConstraintsDataBase;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;

public class MagnitudeListPanel extends MyPanel {
    
    GridBagLayout gridbag = new GridBagLayout();
    MagnitudePanel callingPanel;
    public static final Font ScrollFont  = new Font("Dialog", Font.PLAIN, 12);
    public List parameterList;
    Label   lbOmega, lbLimit;
    MagConstraintsDataBase pDataBase;

    public MagnitudeListPanel(MagnitudePanel magnitudePanel) {
	setLayout(gridbag);
        callingPanel = magnitudePanel;
        
        lbOmega = new Label("Omega");
        lbLimit = new Label("Limit in dB");
        constrain(this, lbOmega, 0, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);
        constrain(this, lbLimit, 3, 0, 1, 1,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

        // Four visible rows, one selection at a time, in a monospaced font.
        parameterList = new List(4, false);
        parameterList.setFont(new Font("Courier", Font.PLAIN, 13));
        constrain(this, parameterList, 0, 1, 12, 12,
                GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 5, 5);

    }

    public void updateList(MagConstraintsDataBase pDB) {
        // Rendering is left to the calling panel's displayDatabase, and the field takes the List
        // it returns.
        parameterList = callingPanel.displayDatabase(pDB, parameterList);
    }
}
