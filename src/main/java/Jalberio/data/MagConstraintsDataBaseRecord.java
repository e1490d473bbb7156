/*
 * Stores one constraint as a Vector of strings that starts with five empty slots, read by fixed
 * index: 0 omega, 1 limit, 2 quant, 3 min, 4 max. nrOfElem tracks the slot count for the bounds
 * check in setElement. read and write move each slot as one text line, so a saved record's line
 * order matches its slot order.
 */
package Jalberio.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class MagConstraintsDataBaseRecord {

    public MagConstraintsDataBaseRecord(MagConstraintsDataBase dataBase) {
	vector = new Vector();
	db = dataBase;
	for (int i = 0; i < 5; i++) {
	    vector.addElement(new String());
	}
    }

    /**
     * Starts at 5 to match the five slots the constructor adds; addElement and removeElement keep
     * it in step with the vector.
     */
    protected int nrOfElem = 5;
    protected Vector vector;
    protected MagConstraintsDataBase db;

    public MagConstraintsDataBase getDataBase() {
	return db;
    }

    public void addElement(String object) {
	vector.addElement(object);
	nrOfElem++;
    }

    public void addElement(int i) {
	vector.addElement(Integer.toString(i));
	nrOfElem++;
    }

    public String getElement(int elemNr) 
    {
		return (String)vector.elementAt(elemNr);
    }

    public String getOmega() {
	return getElement(0);
    }
    
    public String getLimit() {
	return getElement(1);	
    }
    
    public String getQuant() {
	return getElement(2);		
    }

    public String getMin() {
	return getElement(3);
    }

    public String getMax() {
	return getElement(4);
    }

    public int getSize() {
	return nrOfElem;
    }

    public void read(DataInputStream str) 
    {
	try {
	    // Fills only the slots that already exist, one line per slot. At end of stream readLine
	    // returns null, and that null is stored in the slot.
	    for (int i = 0; i < vector.size(); i++) 
	    {
		    vector.setElementAt(str.readLine(),i);
	    }
	}
	catch (IOException e) {
	    // On an IOException the remaining slots keep their previous values.
	    System.out.println("IOException: "+e);
	}
    }

    public void removeElement(int elemNr) {
	vector.removeElementAt(elemNr);
	nrOfElem--;
    }

    public void setElement(String image, int elemNr) {
		// An index at or past nrOfElem is ignored; & evaluates both tests, and a negative index
		// throws from Vector.
		if ((nrOfElem > 0) & (elemNr < nrOfElem)) {
			vector.setElementAt(image, elemNr);
		}
    }
    
    public void setElement(int i, int elemNr) {
		if ((nrOfElem > 0) & (elemNr < nrOfElem)) {
			vector.setElementAt(Integer.toString(i), elemNr);
		}
    }
    
    public void setOmega(String omega) {
		setElement(omega, 0);
    }

    public void setOmegaAndLimit(String image, String val) {
		setElement(image, 0);
		setElement(val, 1);
    }

    public void setMinMax(String min_s, String max_s) {
		setElement(min_s, 3);
		setElement(max_s, 4);		
    }

	public void write(PrintStream str) 
	{
		// Writes every slot, including any added by addElement, one per line, in the order read
		// expects.
		Enumeration e = vector.elements();
		while (e.hasMoreElements()) 
		{
		    str.println(e.nextElement());
		}
	}
}
