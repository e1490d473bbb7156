/*
 * Builds an AWT form for choosing a filter design method, the counts of zeros, poles, linear phase
 * zero pairs and allpass pairs, limits on zero and pole radius, a coefficient word length and a
 * filter structure. The constructor creates and places every control once, then action() reacts to
 * the choice boxes and adaptPanelLayout shows or hides the Z-plane controls for the selected
 * design. Each count and limit getter re-reads its text field, resets an out-of-range entry to a
 * default and writes that default back. Callers therefore read settings through the getters, while
 * setters keep cached value and visible text in step.
 */
package Jalberio.panel;

import Jalberio.data.MagConstraintsDataBase;
import Jalberio.screen.JalberioScreen;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

/**
 * Every control is placed through constrain, which this class does not define itself and therefore
 * inherits from MyPanel.
 */
public class FilterRealizationPanel extends MyPanel
{
  JalberioScreen callingScreen;

  // various members
  MagConstraintsDataBase magUpperConstraintsDataBase; // for interaction with
  MagConstraintsDataBase magLowerConstraintsDataBase; // the magnitude response

 
   /**
    * choiceFont is used by the quantization and structure choices, designFont by the design choice
    * and labelFont by the caption.
    */
   public static final Font choiceFont =
         new Font ("Dialog", Font.PLAIN, 12);
   public static final Font designFont =
         new Font ("Courier", Font.PLAIN, 12);
   public static final Font labelFont =
         new Font("Helvetica", Font.BOLD, 14);

  // Caption of the panel ===================================================
  Label lbCaption ;

  // Choice for design method ===============================================
  Choice designChoice ;
  /**
   * Index of the selected entry in design_identifier. It starts at 0, which is also the first item
   * the design Choice shows. All controls start visible, which is the Z-plane layout, so the
   * constructor needs no call to adaptPanelLayout.
   */
  public int current_design;
  Label lbDesign ;

  /**
   * The order matters because each entry's index is the design number kept in current_design and
   * compared with the constants below. setDesignIdentifier matches entries by exact string,
   * trailing spaces included.
   */
  public String[] design_identifier = { 
    "Z-plane design             ",
    "Butterworth         (IIR)  ",
    "Chebychev-Type1     (IIR)  ",
    "Chebychev-Type2     (IIR)  ",
    "Elliptic            (IIR)  ",
    "Equiripple-linphase (FIR)  ",
    "MaxFlat-linphase    (FIR)  "
  };
  /**
   * Design numbers that adaptPanelLayout compares with the index passed to it.
   */
  static final int Z_plane_design = 0;
  static final int Butterw        = 1;
  static final int Chebyshev_T1   = 2;
  static final int Chebyshev_T2   = 3;
  static final int EllipticF      = 4;
  static final int MeteorFIR      = 5;
  static final int MeteorFIRmf    = 6;
  static final int Parks_McClellan= 7;


  // Choice for type of filter ==================================================
  Label filterTypeLab;
  CheckboxGroup filterTypeCheckBoxGroup;
  Checkbox []   filterTypeCheckBox;
  String        filterType;

  // Choice for infinite or finite problem ==================================
  Choice problemChoice;
  public int current_problem;
  Label lbCost ;

  /**
   * getProblemIdentifiers returns this array itself.
   */
  public String[] problem_identifier = {
    "IIR"
  };

  // Choice for filter structure ============================================
  Choice structChoice;
  Label lbStruct;

  // struct_idx   Name
  // 0            Direct
  // 1            SOS
  public String[] struct_identifier = {
    "Direct Form",
    "1st and 2nd order sections"
  };
  /**
   * struct_idx is the structure in effect (0 Direct Form, 1 sections) and is what getStructId
   * returns. struct_idx_restore remembers the user's last pick so adaptPanelLayout can put it back
   * after a design that forced struct_idx to 0.
   */
  public int struct_idx;  
  public int struct_idx_restore;


  // Choice for quantization of coefficients ================================
  Choice         quantizationChoice;
  Label          lbQuant;
  /**
   * Index 0 ("inf") means no quantization, and index n of 1 or more means a word length of 33 - n
   * bits, so index 1 is 32 bits and index 32 is 1 bit. action() and setWordLength both rely on
   * this descending order.
   */
  public String[] quant_identifier = {
  "inf", "32", "31", "30", "29", "28", "27", "26", "25",
         "24", "23", "22", "21", "20", "19", "18", "17", "16",
         "15", "14", "13", "12", "11", "10",
          "9", "8", "7", "6", "5", "4", "3", "2", "1"};

  /**
   * quant is -1 when unquantized, otherwise 2^(wlen-1), so 16 bits give 32768. wlen holds 0 for
   * "inf" and the bit count otherwise. Both start in the "inf" state, which matches the first item
   * of the quantization choice.
   */
  public long quant = -1;
  public int  wlen;


  // for user-defined-filter only ====================================================
  //  ----------------- single zeros ----------------------------------------
  TextField NZText;
  Label     NZLab;
  /**
   * Last value accepted by getNumDeg. Other code should call that getter, because this field is
   * only refreshed when the getter reads the text field.
   */
  int       NZ;
  Integer   integerNZObj;        // objects needed for conversion from
  /**
   * Inclusive upper bound that getNumDeg accepts for the zero count. The other MAX and MIN
   * constants below bound their own fields in the same way.
   */
  static final int    i_NZMAX = 257;               // text to integer

  //  ----------------- zero radius restrictions ----------------------------
  TextField NZrlText;
  TextField NZrhText;
  Label     NZrlLab;
  Label     NZrhLab;
  /**
   * Cached limits on the zero radius. Each getter checks a new entry against the other limit's
   * cached value, so the rule NZrl <= NZrh only holds as of the two most recent reads.
   */
  double    NZrl,  NZrlsave;
  double    NZrh,  NZrhsave;
  Double    doubleNZrlObj, doubleNZrhObj; // objects needed for conversion from
  static final double d_NZrlMIN = 0.0;    // text to double
  /**
   * Besides bounding the high zero radius, this is also the value getZeroRadiusRestrHigh falls
   * back to.
   */
  static final double d_NZrhMAX = 99.0;

  //  ----------------- single poles ----------------------------------------
  TextField NPText;
  Label     NPLab;
  int       NP,  NPsave;
  Integer   integerNPObj;        // objects needed for conversion from
  static final int    i_NPMAX = 100;               // text to integer

  //  ----------------- pole restrictions -----------------------------------
  TextField NPrhText;
  Label     NPrhLab;
  double    NPrh,  NPrhsave;
  Double    doubleNPrhObj;       // objects needed for conversion from
  /**
   * Pole radius entries must lie in 0 to 1. An out-of-range entry falls back to this upper bound
   * rather than to 0.
   */
  static final double d_NPrhMAX = 1.0;    // text to double

  TextField NPalText;
  TextField NPahText;
  Label     NPalLab;
  Label     NPahLab;
  double    NPal, NPalsave;
  double    NPah, NPahsave;
  Double    doubleNPalObj, doubleNPahObj; // objects needed for conversion
  static final double d_NPalMIN = 0.0;    // from text to double
  /**
   * Pole angle limits lie between 0 and 180. Like the zero radius limits, each one is checked
   * against the other's cached value.
   */
  static final double d_NPahMAX = 180.0;

  //  ----------------- linear phase zero pairs -----------------------------
  TextField NZLinText;
  Label     NZLinLab;
  int       NZLin,  NZLinsave;
  Integer   integerNZLinObj;    // objects needed for conversion from
  static final int    i_NZLinMAX = 100; // text to integer

  //  ----------------- allpass pole/zero pairs -----------------------------
  TextField NZPAllpText;
  Label     NZPAllpLab;
  int       NZPAllp,  NZPAllpsave;
  Integer   integerNZPAllpObj;    // objects needed for conversion from
  static final int    i_NZPAllpMAX = 100;   // text to integer

  boolean b_fir;
  /**
   * Loop counter shared by the constructor's fill loops. The getters declare their own local i
   * instead.
   */
  int i;


  // Constructor ------------------------------------------------------------
  public FilterRealizationPanel (JalberioScreen jalberioScreen,
                                 MagConstraintsDataBase pupperDataBase,
                                 MagConstraintsDataBase plowerDataBase) 
   {   
     // FilterRealizationPanel
     callingScreen = jalberioScreen;
     // Controls are created and placed top to bottom: caption, design method, zero row, pole row,
     // pair counts, quantization and structure.
     setLayout(new GridBagLayout());

     // get the reference to the data bases
     magUpperConstraintsDataBase =  pupperDataBase;
     magLowerConstraintsDataBase =  plowerDataBase;

     // ********************************************************************
     // *     upper label                                                  *
     // ********************************************************************
     lbCaption = new Label("Filter Realization");
     lbCaption.setFont(labelFont);
     constrain(this, lbCaption,  0,  0,   3,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);


     // ********************************************************************
     // *     filter design method choice box                              *
     // ********************************************************************
     lbDesign    = new Label("Design method:");
     designChoice   = new Choice();
     designChoice.setFont(designFont);
     // Items are added in array order, so a Choice index equals a design number.
     for (i = 0; i < design_identifier.length; i++)
        {
          designChoice.addItem(design_identifier[i]) ;
        }

     constrain(this, lbDesign,   0,  4,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, designChoice,  1,  4,  3,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);

     // ------------------------
     // reserve some space
     Label lbDummy1   = new Label("      ");
     Label lbDummy2   = new Label("      ");
     Label lbDummy3   = new Label("      ");
     Label lbDummy4   = new Label("      ");
     constrain(this, lbDummy1,   2,  4,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, lbDummy2,   3,  4,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, lbDummy3,   4,  4,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, lbDummy4,   5,  4,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);



     // ********************************************************************
     // *     zeros                                                        *
     // ********************************************************************
     NZ = 0;          // default degree numerator
     NZText = new TextField(10);
     NZText.setEditable(true);
     NZLab  = new Label("Single zeros:");
 
     // Each text field is seeded with its default, so a getter called before any edit returns that
     // default.
     NZText.setText(String.valueOf(NZ));
     constrain(this, NZLab, 0,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NZText, 1,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);



     // ------------------------
     // zero magnitude restrictions from below
     NZrl = 0.0;          // default low restriction for zero magnitude
     NZrlText = new TextField(5);
     NZrlText.setEditable(true);
     NZrlLab  = new Label("   |Z| >");
 
     // String.valueOf(0.0) gives "0.0", a form that Double.valueOf reads back without trouble in
     // getZeroRadiusRestrLow.
     NZrlText.setText(String.valueOf(NZrl));
     constrain(this, NZrlLab, 2,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NZrlText, 3,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);

     // ------------------------
     // zero magnitude restrictions from above
     NZrh = 99.0;          // default high restriction for zero magnitude
     NZrhText = new TextField(5);
     NZrhText.setEditable(true);
     NZrhLab  = new Label(" |Z| <");
 
     NZrhText.setText(String.valueOf(NZrh));
     constrain(this, NZrhLab, 4,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NZrhText, 5,  5,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);


     // ********************************************************************
     // *     poles                                                        *
     // ********************************************************************
     NP = 0;          // default degree denominator
     NPText = new TextField(5);
     NPText.setEditable(true);
     NPLab  = new Label("Single poles:");
 
     NPText.setText(String.valueOf(NP));
     constrain(this, NPLab, 0,  6,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NPText, 1,  6,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);


     // ------
     // pole magnitude restrictions
     NPrh = 1.0;  // default high restriction for pole magnitude
     NPrhText = new TextField(5);
     NPrhText.setEditable(true);
     NPrhLab  = new Label("   |P| <");
 
     NPrhText.setText(String.valueOf(NPrh));
     constrain(this, NPrhLab, 2,  6,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NPrhText, 3,  6,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);

     // ------
     // pole angle restrictions, kept for their getters and setters but not shown on the panel
     NPal = d_NPalMIN;  // default low restriction for pole angle
     NPalText = new TextField(5);
     NPalText.setText(String.valueOf(NPal));
     NPah = d_NPahMAX;  // default high restriction for pole angle
     NPahText = new TextField(5);
     NPahText.setText(String.valueOf(NPah));


     // ********************************************************************
     // *     Zeros lin. phase pairs                                       *
     // ********************************************************************
     NZLin = 0;          // default pairs zero
     NZLinText = new TextField(10);
     NZLinText.setEditable(true);
     NZLinLab  = new Label("Linear phase zero pairs:");
 
     NZLinText.setText(String.valueOf(NZLin));
     constrain(this, NZLinLab, 0,  8,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NZLinText, 1,  8,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);


     // ********************************************************************
     // *     Zeros/poles all pass pairs                                   *
     // ********************************************************************
     NZPAllp = 0;          // default pairs zero
     NZPAllpText = new TextField(10);
     NZPAllpText.setEditable(true);
     NZPAllpLab  = new Label("Allpass pole/zero pairs:");
 
     NZPAllpText.setText(String.valueOf(NZPAllp));
     constrain(this, NZPAllpLab, 0,  9,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, NZPAllpText, 1,  9,  1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);





     // ********************************************************************
     // *     quantization choice box                                      *
     // ********************************************************************
     lbQuant = new Label("Coefficient Quantization (bit):");
     quantizationChoice = new Choice();
     quantizationChoice.setFont(choiceFont);
     // Item order must match quant_identifier for the index arithmetic in action() and
     // setWordLength to hold.
     for (i = 0; i < quant_identifier.length; i++)
        {
          quantizationChoice.addItem(quant_identifier[i]) ;
        }


     constrain(this, lbQuant,  0, 10,   1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, quantizationChoice,   1, 10,   1,  1, 
                                 GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);


     // ********************************************************************
     // *     structure choice  box                                        *
     // ********************************************************************
     lbStruct = new Label("Filter Structure:");
     structChoice = new Choice();
     structChoice.setFont(choiceFont);
     // The item index (0 Direct Form, 1 sections) is what struct_idx stores.
     for (i = 0; i < struct_identifier.length; i++)
        {
          structChoice.addItem(struct_identifier[i]);
        }

     constrain(this, lbStruct,  0, 11,   1,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
     constrain(this, structChoice,   1, 11,   3,  1, GridBagConstraints.HORIZONTAL, 
                           GridBagConstraints.CENTER, 1.0, 1.0, 5, 5, 0, 0);
  
  }   // FilterRealizationPanel   


  public void notify_of_state()
  {

  }

  // Choices within this panel handled here  =================================

  public boolean action (Event evt, Object whichAction)
  {
             
    // Only Choice events are examined, yet true is returned for every event. In the AWT 1.0 event
    // model this marks the event handled, so it is not passed on to the parent container.
    if (evt.target instanceof Choice) {

      if (evt.target.equals(designChoice)) {
        current_design = ((Choice)evt.target).getSelectedIndex();
        // A new design may hide or show the Z-plane fields and may change struct_idx, so the
        // layout is updated right away.
        adaptPanelLayout(current_design);
      }
       
      if (evt.target.equals(problemChoice)) {
        current_problem = ((Choice)evt.target).getSelectedIndex();
      } 

      if (evt.target.equals(quantizationChoice)) {
        wlen = ((Choice)evt.target).getSelectedIndex();
        // Index 0 is "inf": wlen stays 0 and quant becomes -1.
        if (wlen == 0) quant = -1;
        else  
          {
          // map choice index to word length: index 1 -> 32 bit,
          // index 32 -> 1 bit
          wlen  = 32 - wlen + 1;
          // Example: index 17 ("16") gives wlen = 32 - 17 + 1 = 16, then quant = 2^15 = 32768.
          quant = (long)Math.pow(2.0, wlen - 1);
          }
      } 

      if (evt.target.equals(structChoice)) {
        struct_idx = ((Choice)evt.target).getSelectedIndex();
        // Both fields are set, so switching to a design that forces Direct Form and back again
        // restores this pick.
        struct_idx_restore = struct_idx;
      }
     
      }

  return true;

  } // handle Choice



  // ---------------------------------------------------------------------
  // return the current filter design identifier
  // ---------------------------------------------------------------------
  public String getDesignIdentifier()
   {
     // Returns the padded label text, trailing spaces included.
     return(design_identifier[current_design]);
   }


  // ---------------------------------------------------------------------
  // return the current filter design identifier index
  // ---------------------------------------------------------------------
  public int getDesignIdentifierIdx()
   {
     return(current_design);
   }


  // ---------------------------------------------------------------------
  // set the filter design identifier to "str_design"  
  // ---------------------------------------------------------------------
  public void setDesignIdentifier(String str_design)
   {
     // Linear search by exact equality. str_design must be one of design_identifier, padding
     // included, otherwise the index runs past the array end and Java throws
     // ArrayIndexOutOfBoundsException.
     int i_design=0;
     
     while (!design_identifier[i_design].equals(str_design)) i_design++;
     current_design = i_design;
     // Choice.select does not post an action event, so adaptPanelLayout is called explicitly to
     // bring the fields and struct_idx in line.
     designChoice.select(current_design);
     adaptPanelLayout(current_design);
   }


  // ---------------------------------------------------------------------
  // set the filter design identifier index to "i_design"  
  // ---------------------------------------------------------------------
  public void setDesignIdentifierIdx(int i_design)
   {
     current_design=0;
     while (current_design != i_design) current_design++;
     // i_design must be a valid item index of designChoice for select() to succeed.
     current_design = i_design;
     designChoice.select(current_design);
     adaptPanelLayout(current_design);
   }


  // ---------------------------------------------------------------------
  // for adapting Panel layout
  // ---------------------------------------------------------------------
  public void adaptPanelLayout(int i_design)
  {
     // Only the Z-plane design (index 0) shows the zero and pole text fields and the radius
     // limits; every other design hides them. Designs 5 and 6 also hide the structure choice. For
     // them struct_idx is forced to 0 (Direct Form). Other designs restore the structure last
     // picked, which action() and setStructId keep in struct_idx_restore.
     if (i_design == Z_plane_design )
       {
         // Z-plane design
         NZText.setVisible(true);  
         NPText.setVisible(true); 
         NZrlText.setVisible(true);  
         NZrhText.setVisible(true); 
         NPrhText.setVisible(true);  
         NZrlLab.setVisible(true);  
         NZrhLab.setVisible(true); 
         NPrhLab.setVisible(true);  
         NZLinText.setVisible(true);  
         NZPAllpText.setVisible(true);

         structChoice.setVisible(true);
         struct_idx = struct_idx_restore;
         // doLayout recomputes positions; GridBagLayout skips components that are not visible, so
         // shown and hidden fields take or free their space.
         doLayout();
       }

     else 
       {
         NZText.setVisible(false);  
         NPText.setVisible(false);  
         NZrlText.setVisible(false);  
         NZrhText.setVisible(false);  
         NPrhText.setVisible(false);  
         NZrlLab.setVisible(false);  
         NZrhLab.setVisible(false); 
         NPrhLab.setVisible(false);  
         NZLinText.setVisible(false);  
         NZPAllpText.setVisible(false);  
         if ((i_design == MeteorFIR) || (i_design == MeteorFIRmf) || (i_design == Parks_McClellan))
           {
             structChoice.setVisible(false);
             struct_idx = 0;
           }
         else
           {
             structChoice.setVisible(true);
             struct_idx = struct_idx_restore;
           }
         doLayout();
       }


   }




  // ---------------------------------------------------------------------
  // return the current problem identifiers
  // ---------------------------------------------------------------------
  public String[] getProblemIdentifiers()
   {
     // The field itself is returned, so a caller that changes its entries changes this panel's
     // list.
     return(problem_identifier);
   }


  // ---------------------------------------------------------------------
  // return the current problem identifier index
  // ---------------------------------------------------------------------
  public int getCurrentProblem()
   {
     return(current_problem);
   }



  // ---------------------------------------------------------------------
  // set number of zeros
  // ---------------------------------------------------------------------
  public void setNumDeg(int i_num_deg)
  {
    NZ = i_num_deg;
    NZText.setText(Integer.toString(NZ));
  }


  // ---------------------------------------------------------------------
  // get number of zeros
  // ---------------------------------------------------------------------
  public int getNumDeg( )
  {
    // Reads the text field rather than NZ, so an edit takes effect on the next call. Text that is
    // not an integer makes Integer.valueOf throw NumberFormatException, which is not caught here.
    // Example: "300" is above i_NZMAX, so NZ becomes 0, the field shows "0" and a warning is
    // printed. getDimension calls this and the other count getters, so computing the dimension can
    // also reset fields.
    int i = Integer.valueOf(NZText.getText()).intValue();

    // check if in Range
    if ((i >= 0) && (i <= i_NZMAX))
      {
         NZ = i;
      } 
    else 
      {
         NZ = 0;
         setNumDeg(NZ);
         System.out.println("Warning! numerator degree out of range!");
      }
    return NZ;

  }



  // ---------------------------------------------------------------------
  // set the low radius restriction of zeros
  // ---------------------------------------------------------------------
  public void setZeroRadiusRestrLow(double d_zr_restr_low)
  {
    NZrl = d_zr_restr_low;
    NZrlText.setText(Double.toString(NZrl));
  }


  // ---------------------------------------------------------------------
  // get the low radius restriction of zeros
  // ---------------------------------------------------------------------
  public double getZeroRadiusRestrLow()
  {
    // Accepts entries from 0 up to NZrh as last cached, so whether this getter or
    // getZeroRadiusRestrHigh runs first decides which bound a newly edited pair is checked
    // against. With NZrh at 99.0, "1.5" is kept, while "-0.1" or "120" resets the value to 0.0 and
    // writes "0.0" back.
    double d = Double.valueOf(NZrlText.getText()).doubleValue();

    // check if in Range
    if ((d >= d_NZrlMIN) && (d <= NZrh))
      {
         NZrl = d;
      }
    else 
      {
         NZrl = 0.0;
         setZeroRadiusRestrLow(NZrl);
      }
    return NZrl;
  }




  // ---------------------------------------------------------------------
  // set the high radius restriction of zeros
  // ---------------------------------------------------------------------
  public void setZeroRadiusRestrHigh(double d_zr_restr_high)
  {
    NZrh = d_zr_restr_high;
    NZrhText.setText(Double.toString(NZrh));
  }


  // ---------------------------------------------------------------------
  // get the high radius restriction of zeros
  // ---------------------------------------------------------------------
  public double getZeroRadiusRestrHigh()
  {
    // Accepts values from the cached NZrl up to d_NZrhMAX. Anything else resets to 99.0, the same
    // value as d_NZrhMAX, and the text field is rewritten.
    double d = Double.valueOf(NZrhText.getText()).doubleValue();

    // check if in Range
    if ((d >= NZrl) && (d <= d_NZrhMAX))
      {
         NZrh = d;
      }
    else 
      {
         NZrh = 99.0;
         setZeroRadiusRestrHigh(NZrh);
      }
    return NZrh;
  }


  // ---------------------------------------------------------------------
  // set denominator degree
  // ---------------------------------------------------------------------
  public void setDenomDeg(int i_denom_deg)
  {
    NP = i_denom_deg;
    NPText.setText(Integer.toString(NP));

  }


  // ---------------------------------------------------------------------
  // get denominator degree
  // ---------------------------------------------------------------------
  public int getDenomDeg( )
  {
    // Same read, check and reset steps as getNumDeg, with bound i_NPMAX, except that nothing is
    // printed on reset.
    int i = Integer.valueOf(NPText.getText()).intValue();

    // check if in Range
    if ((i >= 0) && (i <= i_NPMAX))
      {
         NP = i;
      } 
    else 
      {
         NP = 0;
         setDenomDeg(NP);
      }
    return NP;

  }


  // ---------------------------------------------------------------------
  // set high pole magnitude restriction
  // ---------------------------------------------------------------------
  public void setPoleRadiusRestr(double d_pr_restr)
  {
    NPrh = d_pr_restr;
    NPrhText.setText(Double.toString(NPrh));
  }


  // ---------------------------------------------------------------------
  // get high pole magnitude restriction
  // ---------------------------------------------------------------------
  public double getPoleRadiusRestr()
  {
    // Accepts 0 to d_NPrhMAX inclusive. An entry such as 1.2 resets to 1.0, the upper bound,
    // whereas the zero getters fall back to 0.
    double d = Double.valueOf(NPrhText.getText()).doubleValue();

    // check if in Range
    if ((d >= 0.0 ) && (d <= d_NPrhMAX))
      {
        NPrh = d;
      } 
    else 
      {
        NPrh = d_NPrhMAX;
        setPoleRadiusRestr(NPrh);
      }
    return NPrh;

  }


  // ---------------------------------------------------------------------
  // set low pole angle restriction
  // ---------------------------------------------------------------------
  public void setPoleAngleRestrLow(double d_pa_restr_low)
  {
    NPal = d_pa_restr_low;
    NPalText.setText(Double.toString(NPal));
  }


  // ---------------------------------------------------------------------
  // get low pole angle restriction
  // ---------------------------------------------------------------------
  public double getPoleAngleRestrLow()
  {
    // Checked against the cached NPah. An out-of-range entry resets to 0.0, which equals
    // d_NPalMIN. The text field is off the panel, so its text only changes through
    // setPoleAngleRestrLow.
    double d = Double.valueOf(NPalText.getText()).doubleValue();

    // check if in Range
    if ((d >= d_NPalMIN) && (d <= NPah))
      {
        NPal = d;
      } 
    else 
      {
        NPal = 0.0;
        setPoleAngleRestrLow(NPal);
      }
    return NPal;

  }


  // ---------------------------------------------------------------------
  // set high pole angle restriction
  // ---------------------------------------------------------------------
  public void setPoleAngleRestrHigh(double d_pa_restr_high)
  {
    NPah = d_pa_restr_high;
    NPahText.setText(Double.toString(NPah));
  }


  // ---------------------------------------------------------------------
  // get high pole angle restriction
  // ---------------------------------------------------------------------
  public double getPoleAngleRestrHigh()
  {
    // Checked against the cached NPal. An out-of-range entry resets to d_NPahMAX.
    double d = Double.valueOf(NPahText.getText()).doubleValue();

    // check if in Range
    if ((d >= NPal) && (d <= d_NPahMAX))
      {
        NPah = d;
      } 
    else 
      {
        NPah = d_NPahMAX;
        setPoleAngleRestrHigh(NPah);
      }
    return NPah;

  }



  // ---------------------------------------------------------------------
  // set linear phase zero pairs
  // ---------------------------------------------------------------------
  public void setNZlinPair(int i_nzlin_pair)
  {
    NZLin = i_nzlin_pair;
    NZLinText.setText(Integer.toString(NZLin));
  }


  // ---------------------------------------------------------------------
  // get linear phase zero pairs
  // ---------------------------------------------------------------------
  public int getNZLinPair( )
  {
    // Accepts 0 to i_NZLinMAX and resets to 0 otherwise, rewriting the field.
    int i = Integer.valueOf(NZLinText.getText()).intValue();

    // check if in range
    if ((i >= 0) && (i <= i_NZLinMAX))
      {
         NZLin = i;
      } 
    else 
      {
         NZLin = 0;
         setNZlinPair(NZLin);
      }
    return NZLin;
  }




  // ---------------------------------------------------------------------
  // set all pass zero pole pairs
  // ---------------------------------------------------------------------
  public void setNZPAllpPair(int i_nzpallp_pair)
  {
    NZPAllp = i_nzpallp_pair;
    NZPAllpText.setText(Integer.toString(NZPAllp));

  }


  // ---------------------------------------------------------------------
  // get all pass zero pole pairs
  // ---------------------------------------------------------------------
  public int getNZPAllpPair( )
  {
    // Accepts 0 to i_NZPAllpMAX and resets to 0 otherwise, rewriting the field.
    int i = Integer.valueOf(NZPAllpText.getText()).intValue();

    // check if in Range
    if ((i >= 0) && (i <= i_NZPAllpMAX))
      {
         NZPAllp = i;
      } 
    else 
      {
         NZPAllp = 0;
         setNZPAllpPair(NZPAllp);
      }
    return NZPAllp;

  }


  // ---------------------------------------------------------------------
  // set wordlen of quantization
  // ---------------------------------------------------------------------
  public void setWordLength(int i_wlen)
  {
    // Inverse of the mapping in action(). A word length of 16 selects index 32 - 16 + 1 = 17, the
    // "16" entry, and sets quant to 32768, while 0 selects "inf" and sets quant to -1. i_wlen must
    // lie in 0 to 32 for select() to find an item.
    wlen = i_wlen;
    if (wlen == 0) 
      {
        quantizationChoice.select(0);
        quant = -1;
      }
    else
      {
        quantizationChoice.select(32-wlen+1);
        quant = (long)Math.pow(2.0, wlen - 1);
      }
  }


  // ---------------------------------------------------------------------
  // get wordlen of quantization
  // ---------------------------------------------------------------------
  public int getWordLength()
  {
    // Returns 0 when unquantized, otherwise the bit count, never the Choice index.
    return wlen;
  }



  // ---------------------------------------------------------------------
  // set structure index
  // ---------------------------------------------------------------------
  public void setStructId(int i_struct)
  {
    // struct_idx_restore is set too, so adaptPanelLayout later restores this value. struct_idx
    // takes i_struct even while a design that forces Direct Form is selected, and keeps it until
    // adaptPanelLayout next runs.
    struct_idx = i_struct;
    struct_idx_restore = i_struct;
    structChoice.select(i_struct);
  }


  // ---------------------------------------------------------------------
  // get structure index
  // ---------------------------------------------------------------------
  public int getStructId()
  {
    // Returns 0 after adaptPanelLayout has run for a design that hides the structure choice.
    return struct_idx;
  }


  // ---------------------------------------------------------------------
  // get dimension
  // ---------------------------------------------------------------------
  public int getDimension()
  {
    // return dimension of problem  
    // denomDeg + numDeg + nzlin + nzallp + 1 (for gain) 
    return (getDenomDeg() + getNumDeg() + getNZLinPair() + getNZPAllpPair()+1);
  }



  // ---------------------------------------------------------------------
  // get quantisation of coefficients/poles/zeros
  // ---------------------------------------------------------------------
  public long getQuant()
  {
    // Returns -1 when unquantized, otherwise the power of two derived from the word length in
    // action() or setWordLength.
    return quant;
  }







} // class FilterRealizationPanel
