/*
 * Keeps an ordered list of magnitude-constraint records in a Vector, with a separate count,
 * nrOfRecs, kept in step by add, insert and remove, and a changed flag that each mutation sets.
 * Records are read back by index. The three display methods clear an AWT List and refill it with
 * one line per record, built from each record's omega, limit, min and max strings.
 */
package Jalberio.data;

import java.awt.List;
import java.util.Vector;

public class MagConstraintsDataBase 
{
   public MagConstraintsDataBase() 
   {
      vector.ensureCapacity(100);
      findIndex = -1;
      changed = false;
   }

   /**
    * Mirrors vector.size(); the lookup, remove and display methods bound indexes by this count,
    * not by the vector.
    */
   protected int nrOfRecs = 0;
   protected Vector vector = new Vector ();
   protected int findIndex;
   protected boolean changed;


   public void addRecord(MagConstraintsDataBaseRecord rec) 
   {
      vector.addElement(rec);
      nrOfRecs ++;
      changed = true;
   }

   public void insertRecord(MagConstraintsDataBaseRecord rec, int at) 
   {
      // at must lie in 0..size; otherwise Vector throws before the count and flag change.
      vector.insertElementAt(rec, at);
      nrOfRecs++;
      changed = true;
   }

   public void removeRecord(int recNr) {
      // An index at or past the count is ignored silently; a negative index passes this guard and
      // makes Vector throw.
      if (nrOfRecs > 0 && recNr < nrOfRecs) {
	     vector.removeElementAt(recNr);
	     nrOfRecs--;
	     changed = true;
      }
   }

   public void setRecord(MagConstraintsDataBaseRecord rec, int recNr) {
      // No guard here: an out-of-range index throws from Vector, and the count stays the same
      // because a record is replaced, not added.
      vector.setElementAt(rec, recNr);
      changed = true;
   }

   public MagConstraintsDataBaseRecord getRecord(int recNr) {
      // Returns null for an index at or past the count; a negative index throws from Vector.
      if (nrOfRecs > 0 && recNr < nrOfRecs) {
	     return (MagConstraintsDataBaseRecord)vector.elementAt(recNr);
      }
      else {
	     return null;
      }
   }

   public int getSize() {
      return nrOfRecs;
   }

   // display all records in List object
   public List display(List list) {
      list.clear();
      int current_length;
      String s;
      
      for (int i = 0; i < nrOfRecs; i++) {
	     s = ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getOmega();
	     current_length = s.length();
	     // Omega is padded to at least 8 characters so the limit column starts at the same place,
	     // e.g. "0.5" becomes "0.5" plus five spaces.
	     if (current_length < 8) {
		     // set whitespaces in order to align to 8
		     for (int j = current_length; j < 8; j ++) {
			     s += " ";
		     }
	     }
	     // The separator width depends on the row index, not the data: 4 spaces for rows 0-9, 3
	     // for 10-99 and 2 for 100 and above.
	     if (i < 10) {
	     	s += "    ";
	     	s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getLimit();
	     }
	     else if (i >= 10 && i < 100) {
		     s += "   ";
		     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getLimit();
	     }
	     else {
		     s += "  ";
		     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getLimit();
	     }
	     list.addItem(s);
      }    
      return list; 
   }

   // display parameters in List object
   public List displayParams(List list) {
      list.clear();
      String s;
      
      for (int i = 0; i < nrOfRecs; i++) {
	     s = ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getOmega();
	     // Compact form: one space between omega and limit, with no padding.
	     s += " ";
	     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getLimit();
	     list.addItem(s);
      }    
   
      return list; 
   }
 
   // display min and max in List object
   public List displayMinMax(List list) {
      list.clear();
      String s;
      
      for (int i = 0; i < nrOfRecs; i++) {
	     s = ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getOmega();
	     // Omega is not padded here, unlike in display; the index-based separator is followed by
	     // min, then a fixed five spaces and max.
	     if (i < 10) {
	     	s += "    ";
	     	s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getMin();
	     }
	     else if (i >= 10 && i < 100) {
		     s += "   ";
		     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getMin();
	     }
	     else {
		     s += "  ";
		     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getMin();
	     }
	     s += "     ";
	     s += ((MagConstraintsDataBaseRecord)vector.elementAt(i)).getMax();
	     list.addItem(s);
      }    
   
      return list; 
   }
}
