package Jalberio.data;

import java.awt.List;
import java.util.Vector;

/**
 * Fixed Filter Algorithm : DataBase (java.util.Vector).
 *
 *
 * Database containing all quantizied filter coefficient records.
 *
 */

public class FixedFilterDataBase
{
    /**
    *
    * Default constructor which creates a new filter database
    *
    *
    */
  public FixedFilterDataBase()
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
       * Filter Database : addRecord(FixedFilterDataBaseRecord coeffRec)
       *
       * Data base access method which adds the passed filter parameters and qantized filter
       * coefficient parameters to the end of the list.
       */


      public void addRecord(FixedFilterDataBaseRecord coeffRec)
      {
          vector.addElement(coeffRec);
          nrOfRecs++;
          changed=true;
   }

      /**
       * Filter Database : insertRecord(FixedFilterDataBaseRecord coeffRec)
       *
       * Data base access method which inserts the passed filter parameters and qantized filter
       * coefficient record parameters to the list.
       */

      public void insertRecord(FixedFilterDataBaseRecord coeffRec, int recNr)
      {

          // recNr may be 0 to the current size, and equal to size appends. Outside that range
          // insertElementAt throws before the count is raised, so the count stays correct.
          vector.insertElementAt(coeffRec, recNr);
          nrOfRecs++;
          changed=true;
      }

      /**
       * Filter Database : removeRecord(int recNr) destroys a record records from the data base.
       *
       */

      public void removeRecord(int recNr)
      {
          // A recNr at or past the count is ignored without error. A negative recNr reaches
          // removeElementAt, which throws.
          if ((nrOfRecs > 0) && (recNr < nrOfRecs)) // check requested rec for bounds
          {
              vector.removeElementAt(recNr); //if in,  destroy rec
              nrOfRecs--;
                changed=true;
          }
      }

      /**
       * Filter Database : setRecord(FixedFilterDataBaseRecord coeffRec, int recNr)
       *
       * Data base access method which sets a record into vector data base .
       */

      public void setRecord(FixedFilterDataBaseRecord coeffRec, int recNr)
      {
          // This has no range check, unlike get and remove. setElementAt throws unless 0 <= recNr
          // < size. The count is unchanged because a record is replaced.
          vector.setElementAt(coeffRec, recNr);
          changed=true;

      }

      /**
       * Filter Database : FixedFilterDataBaseRecord getRecord(int recNr) gets a record from the data base.
       *
       * @return null if the DataBase is empty or the passed recNr equals or
       * exceeded  the number of records in the DataBase.
       *
       */

      public FixedFilterDataBaseRecord getRecord(int recNr)
      {

          // A recNr at or past the count gives null rather than throwing.
          if ((nrOfRecs > 0) && (recNr < nrOfRecs)) // check requested rec for bounds
          {

              return ((FixedFilterDataBaseRecord) vector.elementAt(recNr));
              }
              else return null;
      }

      /**
     * Filter Database : getSize() returns the number of records in the data base.
     *
     * @return a  integer. If 0 then dataBase is empty.
     *
     */

    public int getSize()
      {
        return nrOfRecs;
      }

     /**
     * Filter Database : List display(List fixedFilterPointer)
     *
     * Method which fills the passed list with the coefficients of all records,
     * padded to 8 characters.
     */

      public List display(List fixedFilterPtr)
      {
          int current_length, maxLength=0;
          String strBuf;
          // The list is refilled, not appended to. The same List object is returned.
          fixedFilterPtr.clear();
          for (int i=0; i<nrOfRecs;i++)
          {

            strBuf=((FixedFilterDataBaseRecord) vector.elementAt(i)).getCoeff();
            current_length=strBuf.length();
            // Pads short coefficients to 8 characters so the entries line up. For example, "0.25"
            // becomes "0.25" plus four spaces. Longer strings are kept whole.
            if(current_length < 8)
            {
                for(int j=current_length; j<8;j++)
                strBuf=strBuf+" ";
            }

            fixedFilterPtr.addItem(strBuf);
          }
          return fixedFilterPtr;
      }

     /**
     * Filter Database : List displayParams(List fixedFilterPointer)
     *
     * Method which fills the passed list with the coefficients of all records.
     */

      public List displayParams(List fixedFilterPtr)
      {
          String strBuf;
          fixedFilterPtr.clear();
          for (int i=0; i<nrOfRecs;i++)
          {

            // Same as display but without padding.
            strBuf=((FixedFilterDataBaseRecord) vector.elementAt(i)).getCoeff();

            fixedFilterPtr.addItem(strBuf);
          }
          return fixedFilterPtr;
      }
}//End FixedFilterDataBase
