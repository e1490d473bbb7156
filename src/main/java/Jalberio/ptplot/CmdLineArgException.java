/*
 * Throwable subclass, optionally carrying a message, that callers must declare or catch.
 */
package Jalberio.ptplot;

class CmdLineArgException extends Throwable {

    public CmdLineArgException () {
	// Default constructor
    }

    public CmdLineArgException (String s) {
	// String message
	super(s);
    }

}
