package Jalberio.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Group Delay Algorithm : DataBase Record containing different group delay specifications
 *  applied on a range of omegas.
 *
 * Database record containing the group delay frequency (omega), limit, quant,
 * min and max group delay.
 *
 */

public class GdConstraintsDataBaseRecord
{

    /**
     *
     * Default constructor which creates a new filter database record and instantiates the
     * database record fields.
     *
     */

	public GdConstraintsDataBaseRecord(GdConstraintsDataBase database)
	{
        // Five slots, matching the getters: 0 omega, 1 limit, 2 quant, 3 min, 4 max.
        vector = new Vector();
        db=database;

        for(int j=0; j<5; j++)
            vector.addElement (new String());
	}

    /**
     * Must always equal vector.size(). It starts at 5 for the five slots.
     */
    protected int nrOfElem=5;
    protected GdConstraintsDataBase db;
      protected Vector vector;

      /**
       * Filter Database Record : addElement(int intVal)
       *
       * Data base access method which adds an integer param as a string.
       */

      public void addElement(int intVal)
      {
          // Elements added past slot 4 are also written by write and expect extra lines in read.
          vector.addElement (Integer.toString(intVal));
          nrOfElem++;

      }

    /**
       * Filter Database Record : addElement(String str)
       *
       * Data base access method which adds a string param.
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

      public GdConstraintsDataBase getDataBase()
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
       * Filter Database Record : getOmega()
       *
       * Data base access method which gets the group delay frequency.
       */

      public String getOmega()
      {
           return getElement(0);

      }

     public String getLimit()
     {

        return getElement(1);

     }

     public String getQuant()
     {

        return getElement(2);

     }

     public String getMin()
     {
            return getElement(3);
     }

    public String getMax()
     {

        return getElement(4);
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
                  // Reads exactly vector.size() lines in slot order, the order write prints them.
                  // At end of stream readLine gives null, which is stored in the slot.
                  for (int i = 0; i < vector.size(); i++)
                 vector.setElementAt(f.readLine(),i);
        }
        catch(IOException e)
        {
                // After an IOException, slots not yet read keep their previous values.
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
          // Removing one of slots 0 to 4 shifts the later slots down, so the named getters then
          // return different fields.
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

           // An index at or past the count is ignored. A negative index reaches setElementAt,
           // which throws.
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
       * Filter Database Record :setOmega(String str)
       *
       * Method which places paramaters into  group delay frequencies string.
       */

       public void setOmega(String str)
       {

           setElement(str,0);
       }

    /**
     * Sets only slots 0 and 1. Quant, min and max keep their values.
     */
    public void setOmegaAndLimit(String omega, String gdLimit)
     {

            setElement(omega,0);
            setElement(gdLimit,1);

     }

    /**
     * Sets only slots 3 and 4. Nothing here compares min with max.
     */
    public void setMinMax(String min, String max)
      {

            setElement(min,3);
            setElement(max,4);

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
           // Writes one line per slot. A null slot prints as "null".
           out.println(e.nextElement());
          }
      }



}//end GdConstraintsDataBaseRecord
