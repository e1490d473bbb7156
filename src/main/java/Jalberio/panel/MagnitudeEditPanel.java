/*
 * Form for one magnitude constraint point: an omega value and a limit in dB, typed into two text
 * fields. showSelectedRecord fills the fields from a record and remembers its index. apply later
 * reads the fields back and, depending on the calling panel's state, either inserts a new record
 * in omega order or replaces the remembered one. Records are read through the passed database but
 * written into the calling panel's magConstraintsDataBase.
 */
package Jalberio.panel;

import Jalberio.data.MagConstraintsDataBase;
import Jalberio.data.MagConstraintsDataBaseRecord;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class MagnitudeEditPanel extends MyPanel {
    
    GridBagLayout gridbag = new GridBagLayout();
    MagnitudePanel callingPanel;
    public static final Font choiceFont  = new Font("Dialog", Font.PLAIN, 12);
    int n, i;
    MagConstraintsDataBaseRecord currentRecord, aRecord;
    /**
     * i_currentRecordNr holds the index that apply replaces in state 2.
     */
    public int i_currentRecordNr, i_predecessor, i_successor;
    public double d_omega, d_upper_limit, d_x;
    Double doubleObj;
    Label   lbOmega, lbLimit;
    TextField  tfOmega, tfLimit;

    public MagnitudeEditPanel(MagnitudePanel magnitudePanel) {
        
        callingPanel = magnitudePanel;
	setLayout(gridbag);
        
        // Edit Fields
        lbOmega = new Label("Omega:");
        tfOmega = new TextField(4);
        tfOmega.setEditable(true);
        tfOmega.setText("0");

        lbLimit = new Label("dB");
        tfLimit = new TextField(4);
        tfLimit.setEditable(true);
        tfLimit.setText("0");

        constrain(this, lbOmega, 0, 1, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

        constrain(this, tfOmega, 1, 1, 2, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

        constrain(this, lbLimit, 3, 1, 1, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

        constrain(this, tfLimit, 4, 1, 2, 1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0, 5, 5, 0, 0);

        // -1 means no record has been shown, so an edit Apply has nothing to replace.
        i_currentRecordNr = -1;

    }

    public void showSelectedRecord(int selected_record, MagConstraintsDataBase pDataBase) {
        i_currentRecordNr = selected_record;
        // A negative index leaves the fields with whatever text they already had.
        if (i_currentRecordNr>-1) {
            currentRecord = callingPanel.getRecord(pDataBase, i_currentRecordNr);
            tfOmega.setText (currentRecord.getOmega());
            tfLimit.setText (currentRecord.getLimit());
        }
    }

    /**
     * s is the calling panel's state: 1 adds a record, 2 replaces the one at i_currentRecordNr, if
     * a row was selected.
     * Non-numeric text makes Double.valueOf throw NumberFormatException before anything is stored.
     * An omega outside 0.0 to 0.5 is ignored without a message.
     */
    public void apply(int s, MagConstraintsDataBase pDataBase) {
        d_omega = (Double.valueOf(tfOmega.getText())).doubleValue();
        d_upper_limit = (Double.valueOf(tfLimit.getText())).doubleValue();
        // A new record bound to pDataBase, holding the parsed numbers turned back into text, so
        // "1" is stored as "1.0".
        currentRecord = new MagConstraintsDataBaseRecord(pDataBase);
        currentRecord.setOmegaAndLimit(String.valueOf(d_omega), String.valueOf(d_upper_limit));
        // Keeps records in ascending omega. The loop finds the first record with a larger omega
        // and inserts before it if the new omega also exceeds the predecessor; otherwise it
        // appends when the last record is smaller. With omegas 0.1 and 0.3: 0.2 goes in at index
        // 1, 0.4 is appended, and 0.05 goes in at index 0. A second 0.3 passes neither test and is
        // dropped.
        if (s == 1) {
            n = pDataBase.getSize();
            if ( d_omega <= 0.5 && d_omega >= 0.0 ) {
                if (n > 0) {
                    for (i=0; i<n; i++) {
                        aRecord = callingPanel.getRecord(pDataBase, i);
                        d_x = (Double.valueOf(aRecord.getOmega())).doubleValue();
                        if (d_omega < d_x) {
                            if (i > 0) aRecord = callingPanel.getRecord(pDataBase, i-1);
                            d_x = (Double.valueOf(aRecord.getOmega())).doubleValue();
                            if (i == 0 || d_omega > d_x) {
                                callingPanel.magConstraintsDataBase.insertRecord(currentRecord, i);
                                // Setting i to n ends the loop after the insert and stops the
                                // append test below from firing.
                                i=n;
                            }
                        }
                        if (d_omega > d_x && i==n-1)
                            callingPanel.magConstraintsDataBase.addRecord(currentRecord);
                    }
                } else {
                    // An empty database simply takes the first record.
                    callingPanel.magConstraintsDataBase.addRecord(currentRecord);
                }
            }
        } else if (s == 2 && i_currentRecordNr > -1) {
            if ( d_omega <= 0.5 && d_omega >= 0.0 ) {
                callingPanel.magConstraintsDataBase.setRecord(currentRecord, i_currentRecordNr);
            }
        }
    }
}
