package Jalberio.data;

import java.awt.List;
import java.util.Vector;

/**
 * Groupdelay  Algorithm : DataBase (java.util.Vector).
 *
 *
 * Database containing all specification records with
 * the limit applied on the specific record.
 *
 */

public class GdConstraintsDataBase
{
    /**
    *
    * Default constructor which creates a new filter database
    *
    *
    */
  public GdConstraintsDataBase()
  {

    // This only reserves room. More than 100 records can still be added.
    vector.ensureCapacity(100);
    findIndex=-1;
    // Every add, insert, remove and set makes this true, and nothing shown here resets it.
    changed=false;
  }

    /**
     * Must always equal vector.size(). Each mutator that changes the vector's length updates both
     * together.
     */
    protected int nrOfRecs=0;
      protected Vector vector = new Vector();
      protected int findIndex;
      protected boolean changed;

      /**
       * FilterDataBase : addRecord(GdConstraintsDataBaseRecord coeffRec)
       *
       * Data base access method which adds the passed record to the end of the list.
       */


      public void addRecord(GdConstraintsDataBaseRecord coeffRec)
      {
          vector.addElement(coeffRec);
          nrOfRecs++;
          changed=true;
   }

      /**
       * FilterDataBase : insertRecord(GdConstraintsDataBaseRecord coeffRec, int recNr)
       *
       * Data base access method which inserts the passed record into the list.
       */

      public void insertRecord(GdConstraintsDataBaseRecord coeffRec, int recNr)
      {

          // recNr may be 0 to the current size, and equal to size appends. Outside that range
          // insertElementAt throws before the count is raised.
          vector.insertElementAt(coeffRec, recNr);
          nrOfRecs++;
          changed=true;
      }

      /**
       * FilterDataBase : removeRecord(int recNr) destroys a record records from the data base.
       *
       */

      public void removeRecord(int recNr)
      {
          // A recNr at or past the count is ignored. A negative recNr reaches removeElementAt,
          // which throws.
          if ((nrOfRecs > 0) && (recNr < nrOfRecs)) // check requested rec for bounds
          {
              vector.removeElementAt(recNr); //if in,  destroy rec
              nrOfRecs--;
                changed=true;
          }
      }

      /**
       * FilterDataBase : setRecord(GdConstraintsDataBaseRecord coeffRec, int recNr)
       *
       * Data base access method which sets a record into vector data base .
       */

      public void setRecord(GdConstraintsDataBaseRecord coeffRec, int recNr)
      {
          // This has no range check. setElementAt throws unless 0 <= recNr < size. The count is
          // unchanged.
          vector.setElementAt(coeffRec, recNr);
          changed=true;

      }

      /**
       * FilterDataBase : GdConstraintsDataBaseRecord getRecord(int recNr) gets a record from the data base.
       *
       * @return null if the DataBase is empty or the passed recNr equals or
       * exceeded  the number of records in the DataBase.
       *
       */

      public GdConstraintsDataBaseRecord getRecord(int recNr)
      {
          // A recNr at or past the count gives null rather than throwing.
          if ((nrOfRecs > 0) && (recNr < nrOfRecs)) // check requested rec for bounds
              return ((GdConstraintsDataBaseRecord) vector.elementAt(recNr));
              else return null;
      }

      /**
       * FilterDataBase : getSize() returns the number of records in the data base.
       *
       * @return a  integer. If 0 then dataBase is empty.
       *
       */

    public int getSize()
      {
        return nrOfRecs;
      }

     /**
     * FilterDataBase : List display(List listPtr)
     *
     * Method which fills the passed list with the omega (padded to 8 characters)
     * and limit of every record.
     */

      public List display(List listPtr)
      {
          int current_length, maxLength=0;
          String strBuf;
          // The list is refilled, not appended to. The same List object is returned.
          listPtr.clear();
          for (int i=0; i<nrOfRecs;i++)
          {

            strBuf=((GdConstraintsDataBaseRecord) vector.elementAt(i)).getOmega();
            current_length=strBuf.length();
            // Pads the omega to 8 characters before the limit is appended. Longer omegas are kept
            // whole.
            if(current_length < 8)
            {
                for(int j=current_length; j<8;j++)
                strBuf=strBuf+" ";
            }

            // The gap before the limit depends on the row index, not on the omega. It is four
            // spaces for rows 0 to 9, three for 10 to 99 and two from 100 on. For example, omega
            // "0.5" in row 3 becomes "0.5" plus five pad spaces, then four more spaces, then the
            // limit.
            if( i<10 )
                strBuf= strBuf+"    "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getLimit();
             else if( i>=10 && i<100 )
                strBuf= strBuf+"   "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getLimit();
            else strBuf= strBuf+"  "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getLimit();
            listPtr.addItem(strBuf);
          }
          return listPtr;
      }
     /**
     * FilterDataBase : List displayParams(List listPtr)
     *
     * Method which fills the passed list with the omega and limit of every record.
     */

      public List displayParams(List listPtr)
      {
          String strBuf;
          listPtr.clear();
          for(int i=0; i<nrOfRecs;i++)
          {

            strBuf=((GdConstraintsDataBaseRecord)vector.elementAt(i)).getOmega();


                // Unpadded form: omega and limit separated by one space.
                strBuf= strBuf+" "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getLimit();

            listPtr.addItem(strBuf);
          }
          return listPtr;
      }

     /**
     * FilterDataBase : List displayMinMax(List listPtr)
     *
     * Method which fills the passed list with the omega, min and max of every record.
     */

      public List displayMinMax(List listPtr)
      {
          String strBuf;
          listPtr.clear();
          for (int i=0; i<nrOfRecs;i++)
          {

            strBuf=((GdConstraintsDataBaseRecord) vector.elementAt(i)).getOmega();
            // The omega is not padded here. The gap before min shrinks with the row index as in
            // display.
            if( i<10 )
                strBuf= strBuf+"    "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getMin();
            else if( i>=10 && i<100 )
                strBuf= strBuf+"   "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getMin();
            else strBuf= strBuf+"  "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getMin();

            // Max always follows min after five spaces, whatever the row.
            strBuf= strBuf+"     "+((GdConstraintsDataBaseRecord) vector.elementAt(i)).getMax();

            listPtr.addItem(strBuf);
          }
          return listPtr;
      }
}//End GdConstraints DataBase
