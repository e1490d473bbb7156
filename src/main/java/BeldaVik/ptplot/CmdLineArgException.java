package BeldaVik.ptplot;

/**
 * Extends Throwable directly, so a catch of Exception does not catch it.
 */
class CmdLineArgException extends java.lang.Throwable {
    public CmdLineArgException() {
        super();
    }

    /** Constructs a CmdLineArgException with a detailed message
     */
    public CmdLineArgException(String s) {
        super(s);
    }

}
