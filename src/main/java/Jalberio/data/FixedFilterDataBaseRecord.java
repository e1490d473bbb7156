package Jalberio.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Fixed Filter Algorithm : DataBase Record containing the filter's specification parameters and coefficients..
 *
 * Database record containing the qunatized filter coefficients.
 *
 */

public class FixedFilterDataBaseRecord
{

    /**
     *
     * Default constructor which creates a new filter database record and instantiates the
     * database record fields.
     *
     */

	public FixedFilterDataBaseRecord(FixedFilterDataBase database)
	{
        // Starts with five empty strings, so indices 0 to 4 can be set, and read fills exactly
        // these.
        vector = new Vector();
        db=database;

        for(int j=0; j<5; j++)
            vector.addElement (new String());
	}

    /**
     * Must always equal vector.size(). It starts at 5 to count the five placeholder strings.
     */
    protected int nrOfElem=5;
    protected FixedFilterDataBase db;
      protected Vector vector;

      /**
       * Filter Database Record : addElement(int intVal)
       *
       * Data base access method which adds an integer param as a string.
       */

      public void addElement(int intVal)
      {
          // Each added element is also written by write and expects one more line in read.
          vector.addElement (Integer.toString(intVal));
          nrOfElem++;

      }

    /**
       * Filter Database Record : addElement(String str)
       *
       * Data base access method which adds a string param defined by filter coefficent.
       */

      public void addElement(String str)
      {
          vector.addElement(str);
          nrOfElem++;

      }


    /**
    * Filter Database Record : getDataBase()
    *
    * Data base access method which returns a reference to it's own Database.
    */

      public FixedFilterDataBase getDataBase()
      {
          return db;
      }

    /**
       * Filter Database Record : getElement(int ind)
       *
       * Data base access method which gets  filters spec param defined criteria.
       */

      public String getElement(int ind)
      {
           return (String) vector.elementAt(ind);
      }

    /**
       * Filter Database Record : getCoeff()
       *
       * Data base access method which gets  filters coefficients .
       */

      public String getCoeff()
      {
           return getElement(0);

      }

    /**
   * Filter Database Record : getSize()
   *
   * Data base access method which retrieves the number of elements.
   */

    public int getSize()
      {
        return nrOfElem;
      }




      /**
       * Filter Database Record : read(DataInputStream f)
       *
       * Method which reads one line per vector element and places them into vector.
       */

      public void read(DataInputStream f)
      {

        try
        {
                  // Reads exactly vector.size() lines in index order, the same order write prints
                  // them. A written record therefore reads back into a record with the same
                  // element count. At end of stream readLine gives null, which is stored as the
                  // element.
                  for (int i = 0; i < vector.size(); i++)
                 vector.setElementAt(f.readLine(),i);
        }
        catch(IOException e)
        {
                // After an IOException, elements not yet read keep their previous values.
                System.out.println("IOException: " + e);
        }
      }

      /**
       * Filter Database Record : removeElement(int index)
       *
       * Method which removes an element from vector by index designation.
       */

      public void removeElement (int index)
      {
          // removeElementAt throws on a bad index before the count is lowered.
          vector.removeElementAt (index);
          nrOfElem--;
      }

      /**
       * Filter Database Record :setElement(String str, int ind)
       *
       * Method which places paramater into it's corresponding vector position.
       */

       public void setElement(String str,int ind)
       {

           // An index at or past the count is ignored. A negative index passes this test and
           // setElementAt throws.
           if(((nrOfElem > 0) & (ind < nrOfElem)))
                vector.setElementAt(str,ind);
       }

      /**
       * Filter Database Record :setElement(int intPart, int ind)
       *
       * Method which places paramater into it's corresponding vector position.
       */

       public void setElement(int intPart,int ind)
       {

           if(((nrOfElem > 0) & (ind < nrOfElem)))
                vector.setElementAt(Integer.toString(intPart) ,ind);
       }


      /**
       * Filter Database Record :setCoeff(String str)
       *
       * Method which places paramaters into  filter coefficient string.
       */

       public void setCoeff(String str)
       {

           // Element 0 holds the coefficient. getCoeff and the database's display methods read it
           // from there.
           setElement(str,0);
       }


      /**
       * Filter Database Record :write(PrintStream out)
       *
       * Method which writes out parameters from vector to passed streams.
       */

      public void write(PrintStream out)
      {
          Enumeration e = vector.elements();
          while (e.hasMoreElements())
          {
           // Writes one line per element. A null element prints as "null".
           out.println(e.nextElement());
          }
      }



}//end FixedFilterDataBaseRecord
