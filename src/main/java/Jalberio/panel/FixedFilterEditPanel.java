/*
 * Edits one coefficient of a fixed filter database record through a single text field.
 * showSelectedRecord loads the chosen record's coefficient via the owning FixedFilterPanel. apply
 * parses the field, wraps the value in a new record, then appends it or overwrites the selected
 * record in that panel's fixedFilterDataBase. i_currentRecordNr links the two calls and stays -1
 * until a record is selected.
 */
package Jalberio.panel;

import Jalberio.data.FixedFilterDataBase;
import Jalberio.data.FixedFilterDataBaseRecord;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class FixedFilterEditPanel extends MyPanel
{
  GridBagLayout gridbag = new GridBagLayout();
  FixedFilterPanel callingPanel;   

  public static final Font choiceFont =
         new Font ("Dialog", Font.PLAIN, 12);

  int n,i;

  // for convenience
  FixedFilterDataBaseRecord  currentRecord;
  FixedFilterDataBaseRecord  aRecord;

  public int     i_currentRecordNr;
        
  public int     i_predecessor;
  public int     i_successor;

  public double  d_coeff;
  public double  d_x;


  Double doubleObj;

  // coeff
  Label lbCoefficient;
  TextField tfCoefficient;


  // constructor ************************************************************
  public FixedFilterEditPanel(FixedFilterPanel pFixedFilterPanel)
    {
      callingPanel = pFixedFilterPanel;  
      setLayout(gridbag);

      // ********************************************************************
      // *     polynomial coefficients                                    *
      // ********************************************************************
      lbCoefficient = new Label("Coefficient:");
      tfCoefficient = new TextField(10);
      tfCoefficient.setEditable(true);
      tfCoefficient.setText("0");

      constrain(this, lbCoefficient, 0,  1,  1,  1, 
                           GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
      constrain(this, tfCoefficient, 1,  1,  2,  1, 
                           GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);

      i_currentRecordNr = -1;                  // -1 means nothing selected

    } // end constructor ******************************************************


  // ------------------------------------------------------------------------
  // select a record from the data base
  // ------------------------------------------------------------------------
  public void showSelectedRecord(int selected_record, 
                                 FixedFilterDataBase pDataBase)
    {
      // The number is stored even when it is -1, so passing -1 clears the selection while the text
      // field keeps its previous text.
      i_currentRecordNr = selected_record;
      if (i_currentRecordNr > -1)  // if something is selected

        {
          currentRecord = callingPanel.getRecord(pDataBase, i_currentRecordNr);
          tfCoefficient.setText(currentRecord.getCoeff());
        } // if something selected
    } // showSelectedRecord
    

  // ------------------------------------------------------------------------
  // apply and update
  //------------------------------------------------------------------------
  public void apply(int s, FixedFilterDataBase pDataBase)
    {
      // Parsing through Double normalises the text, so "2" is stored as "2.0". Text that is not a
      // number makes Double.valueOf throw NumberFormatException before any record is built.
      d_coeff = Double.valueOf(tfCoefficient.getText()).doubleValue();
      // A new record is built on every call. Storing goes through
      // callingPanel.fixedFilterDataBase, while pDataBase only reaches the record's constructor.
      currentRecord = new FixedFilterDataBaseRecord(pDataBase);
      currentRecord.setCoeff(String.valueOf(d_coeff));
      // s == 1 appends a new record and s == 2 replaces the currently selected one, if there is
      // one. Any other value builds the record but stores nothing.
      if (s == 1)
        {
         callingPanel.fixedFilterDataBase.addRecord(currentRecord);
        }
      else if ((s == 2) && (i_currentRecordNr > -1))
        {
         callingPanel.fixedFilterDataBase.setRecord(currentRecord,
                                                        i_currentRecordNr);
        }


    }



} // class FixedFilterEditPanel
