/*
 * Shows the coefficients of a fixed filter database as a scrollable AWT list under a caption. The
 * owning FixedFilterPanel fills the list: updateList hands it the database and the current list,
 * then keeps whatever list comes back.
 */
package Jalberio.panel;

import Jalberio.data.FixedFilterDataBase;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;

public class FixedFilterListPanel extends MyPanel
{
  GridBagLayout gridbag = new GridBagLayout();
  FixedFilterPanel callingPanel;   

  public static final Font ScrollFont =
         new Font ("Dialog", Font.PLAIN, 12);

  // ********************************************************************
  // * The list for the storage of the filter parameters                *
  // ********************************************************************
  public List parameterList;
  Label lbCoefficients;
  FixedFilterDataBase pDataBase;

  // constructor **************************************************************
  public FixedFilterListPanel(FixedFilterPanel pFixedFilterPanel)
    {
      setLayout(gridbag);
      callingPanel = pFixedFilterPanel;  

      // ********************************************************************
      lbCoefficients = new Label("Coefficients");

      constrain(this, lbCoefficients, 0, 0, 1, 1, 
                           GridBagConstraints.BOTH, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 5, 5);
      // Four visible rows; the false argument allows only one item to be selected at a time.
      parameterList = new List(4,false);
      parameterList.setFont(new Font("Courier", Font.PLAIN, 13));
      constrain(this, parameterList,0 , 1, 12, 12, 
                           GridBagConstraints.BOTH, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 5, 5);

    } // end constructor


  // ------------------------------------------------------------------------
  // update the filter structure list
  // ------------------------------------------------------------------------
  public void updateList(FixedFilterDataBase pDB)
  {
    // The field is replaced by the returned list. Code still holding the earlier parameterList
    // reference keeps the old object if displayDatabase returns a different one.
    parameterList = callingPanel.displayDatabase(pDB,parameterList);
  }



} // class FixedFilterListPanel
