/*
 * Builds the wizard's first page: a picture, an About toggle, a caption, a read-only
 * configuration-file field with Load and Save As buttons, and an editable results-file field. Save
 * As writes six record databases and a block of design settings taken from the calling screen to a
 * chosen text file, one value per line. Load reads that same sequence back, empties each database
 * and refills it in place, and pushes every setting into the calling screen. The file has no tags,
 * so a value is recognised only by its position, and the two methods must keep exactly the same
 * order of sections and settings.
 */
package Jalberio.panel;

import Jalberio.data.FixedFilterDataBase;
import Jalberio.data.FixedFilterDataBaseRecord;
import Jalberio.data.GdConstraintsDataBase;
import Jalberio.data.GdConstraintsDataBaseRecord;
import Jalberio.data.MagConstraintsDataBase;
import Jalberio.data.MagConstraintsDataBaseRecord;
import Jalberio.screen.AboutScreen;
import Jalberio.screen.JalberioScreen;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Startup panel: loads and saves configuration files and holds the
 * name of the results file.
 */
public class StartupPanel extends MyPanel{

    /**
     * Loaded from this class's resources and drawn by pictureCanvas, which sits inside
     * picturePanel.
     */
    Image myImage;
    PictureCanvas pictureCanvas;
    Panel        picturePanel;
    /**
     * Owning screen: parent of both file dialogs and of the About window, and source and target of
     * every non-record design setting during save and load.
     */
    JalberioScreen callingScreen;

    /**
     * Refers to the same object as dbMagUpper; the load and save code goes through dbMagUpper.
     */
    MagConstraintsDataBase magConstraintsDataBase;
    /**
     * Upper and lower magnitude constraint databases; loading empties and refills these objects
     * rather than replacing them, so any other code holding them sees the new records.
     */
    MagConstraintsDataBase dbMagUpper, dbMagLower;

    /**
     * Refers to the same object as dbGdUpper.
     */
    GdConstraintsDataBase gdConstraintsDataBase;
    /**
     * Upper and lower group delay constraint databases, refilled in place on load like the
     * magnitude pair.
     */
    GdConstraintsDataBase dbGdUpper, dbGdLower;

    /**
     * Refers to the same object as dbA.
     */
    FixedFilterDataBase fixedFilterDataBase;
    /**
     * dbA receives the constructor's numerator database and dbB its denominator database; each is
     * saved and loaded as its own counted section.
     */
    FixedFilterDataBase dbA, dbB;

   public static final Font labelFont =new Font("Helvetica",Font.BOLD,18);

//   Label names starting with "lb"
//   Text fields names starting with "tf"
//   Button names starting with "b"

    Label  lbCaption;

    /**
     * action picks the command by the button's label text, so a relabelled button needs its
     * comparison there changed too.
     */
    Button     bLoad, bSaveas;

    /**
     * Not editable, so openDatabase is the only code that sets its text.
     */
    TextField  tfScript;
    Label      lbScript;
    
    /**
     * Editable by the user and read on demand through getResultsFileName.
     */
    TextField  tfResults;
    Label      lbResults;

    Checkbox  aboutCheckBox;
    AboutScreen aboutScreen;
    /**
     * Records whether aboutScreen is open; action toggles it and deleteAboutScreen clears it.
     */
    public boolean about_screen_exists= false;
    /**
     * Created once in the constructor and reused for every load and save.
     */
    FileDialog fileOpen, fileSave;

    Integer integerObj;
    Double doubleObj;
    Boolean booleanObj;

Dimension  minSize;

    /**
     * Grid rows: row 0 holds the picture spanning four columns, row 1 the About checkbox and the
     * caption spanning three columns, row 2 the configuration file controls, row 3 the results
     * file name.
     */
    public StartupPanel( JalberioScreen jalberioScreen,

                        MagConstraintsDataBase mag_upperDB,
                        MagConstraintsDataBase mag_lowerDB,

                        GdConstraintsDataBase gd_upperDB,
                        GdConstraintsDataBase gd_lowerDB,

                        FixedFilterDataBase ff_numDB,
                        FixedFilterDataBase ff_denomDB )
    {
super();

	callingScreen = jalberioScreen;

		// The GridBag layout has to be in place before the constrain calls below add components
		// with grid positions.
		setLayout(new GridBagLayout());

        magConstraintsDataBase = mag_upperDB;
        dbMagUpper = mag_upperDB;
        dbMagLower = mag_lowerDB;

        gdConstraintsDataBase = gd_upperDB;
        dbGdUpper = gd_upperDB;
        dbGdLower = gd_lowerDB;

        fixedFilterDataBase = ff_numDB;
        dbA = ff_numDB;
        dbB = ff_denomDB;
        


//*******************************************************************************
//  Picture has index (0, 0); the image is a resource next to this class.
        myImage = Toolkit.getDefaultToolkit().getImage( getClass().getResource( "jalberio.gif" ) );
        // The canvas is wrapped in its own panel, and that panel is the component placed in the
        // grid.
        pictureCanvas = new PictureCanvas( myImage );
        picturePanel = new Panel();
        picturePanel.add( pictureCanvas );
                // Column 0, row 0, spanning all four columns used by the rows below.
                constrain (this, picturePanel,

                                            0,0,  4,1,
                                            GridBagConstraints.BOTH,
                                            GridBagConstraints.CENTER,
                                            1.0, 1.0,
                                           5,5,  0,0);

//*******************************************************************************
//  Check box "About"  has index (0, 1)
       aboutCheckBox       = new Checkbox("About");
// Starts unchecked, matching about_screen_exists being false.
aboutCheckBox.setState( false );
                constrain (this, aboutCheckBox,

                                            0,1,  1,1,
                                            GridBagConstraints.BOTH,
                                            GridBagConstraints.CENTER,
                                            1.0, 1.0,
                                           5,5,  0,0);


    lbCaption = new Label("Filter Design Wizard");
    lbCaption.setFont(labelFont);

    // Sits to the right of the checkbox at column 1, row 1, spanning columns 1 to 3.
    constrain (this, lbCaption,
        	1,1,  3,1,
                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                1.0, 1.0,
               5,5,  0,0);

//*****************************************************************************************

                tfScript = new TextField( 20 );
                tfScript.setEditable( false );

                lbScript = new Label( "Configuration file  :" );

                // Stays empty until a load is confirmed with a chosen file name.
                tfScript.setText( "" );

                constrain (this, lbScript,
        	                0,2,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);

            constrain (this, tfScript,
                                1,2,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);

        bLoad      = new Button("Load");
        bSaveas    = new Button("Save As");

        // Load and Save As fill columns 2 and 3 of row 2, next to the configuration file field.
        constrain (this, bLoad,
                                2,2,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);

        constrain (this, bSaveas,
                                3,2,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);


//*****************************************************************************************
// Results File Name
//*****************************************************************************************

                tfResults = new TextField( 20 );
                tfResults.setEditable( true );

                lbResults = new Label( "Results file  :" );

                // Default results file name; getResultsFileName returns whatever the field holds
                // at call time, edits included.
                tfResults.setText( "Jalberio.out" );

                constrain (this, lbResults,
        	                0,3,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);

            constrain (this, tfResults,
                                1,3,  1,1,
                                GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER,
                                1.0, 1.0,
                               5,5,  0,0);

//*****************************************************************************************

		fileOpen = new FileDialog( callingScreen, "Open Configuration File", FileDialog.LOAD );
		// Both dialogs are parented to the calling screen; openDatabase and saveDatabase show
		// whichever one they are given.
		fileSave = new FileDialog( callingScreen, "Save Configuration File", FileDialog.SAVE );

    }    // Constructor

//*****************************************************************************************
	public void notify_of_state()
	{
	}

//*****************************************************************************************
public String getResultsFileName()
{
// Returns the current field text.
return tfResults.getText();
}


//*****************************************************************************************
	public boolean action(Event e, Object obj)
	{
		// Buttons are dispatched by label; a button with any other label is passed on to
		// super.handleEvent and its result returned.
		if ( e.target instanceof Button )
		{
			String str_caption;

			str_caption = (String) obj;
			if ( str_caption == "Load" )
			{
				openDatabase( fileOpen, tfScript );
			}
			else if ( str_caption == "Save As" )
			{
				saveDatabase( fileSave );
			}
			else
				return super.handleEvent( e );
		}

		// The flag, not the checkbox state, decides: the first click opens a new About window, the
		// next disposes it.
		if ( e.target.equals( aboutCheckBox ) )
		{
			if ( ! about_screen_exists )
			{
				// The About window is given this panel and the calling screen.
				aboutScreen = new AboutScreen( this, callingScreen );
				aboutScreen.pack();
				aboutScreen.show();
				about_screen_exists = true;
			}
			else
			{
				aboutScreen.dispose();
				about_screen_exists = false;
			}
		}

		// In the AWT 1.0 event model, true marks the event as handled; it is returned for every
		// target that reaches this point.
		return true;
	}

//*****************************************************************************************
public int openDatabase( FileDialog fd, TextField tf )
{
	String name;


	// Starts in a directory named Save, the same name saveDatabase uses.
	fd.setDirectory( "Save" );
	fd.pack();
	// FileDialog is modal, so show blocks until the user picks a file or cancels; getFile then
	// returns null on cancel.
	fd.show();

	name = fd.getFile();
	int nrOfRecs, sumOfRecs=0, i;
	// On cancel nothing is read and the method returns 0.
	if ( name != null )
	{
		tf.setText( name );
		try
		{
			// The chosen name is resolved against the directory the user ended up in, which may
			// differ from Save.
			FileInputStream fis = new FileInputStream( new File( fd.getDirectory(), name ) );
			DataInputStream dis = new DataInputStream( fis );

			try
			{
				// Each record section starts with a line holding its count; readLine returns null
				// at end of file, and parseInt fails on null or non-numeric text, so a bad or
				// missing count makes the section count as zero.
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in upper magnitude section: " + ioe );
				nrOfRecs = 0;
			}
			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in upper magnitude section: " + nfe );
				nrOfRecs = 0;
			}

			// sumOfRecs adds up the counts as read from the file.
			sumOfRecs += nrOfRecs;
			MagConstraintsDataBaseRecord dbMagRecord;
			int size;

			// The database is emptied even if the count failed, so a failed section leaves it
			// empty; removing from the last index down keeps every index in range even if removal
			// closes the gap.
			size = dbMagUpper.getSize();
			if ( size > 0 )
			{
				for ( i=size-1; i >= 0; --i )
				{
					dbMagUpper.removeRecord( i );
				}
			}

			// Each record is built for the database it joins, reads its own lines from the stream,
			// and is appended, so file order is kept; a count line of 3 reads three records here.
			for( i=0; i<nrOfRecs; ++i )
			{
				dbMagRecord = new MagConstraintsDataBaseRecord( dbMagUpper );
				dbMagRecord.read(dis);

				dbMagUpper.addRecord( dbMagRecord );
			}

			try
			{
				// The lower magnitude section follows straight after the last upper record.
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in lower magnitude section: " + ioe );
				nrOfRecs = 0;
			}

			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in lower magnitude section: " + nfe );
				nrOfRecs = 0;
			}

			sumOfRecs += nrOfRecs;

			size = dbMagLower.getSize();
			if ( size > 0 )
			{
				for ( i=size-1; i >= 0; --i )
				{
					dbMagLower.removeRecord( i );
				}
			}

			for( i=0; i<nrOfRecs; ++i )
			{
				dbMagRecord = new MagConstraintsDataBaseRecord( dbMagLower );
				dbMagRecord.read(dis);

				dbMagLower.addRecord( dbMagRecord );
			}

			try
			{
				// Group delay sections follow the magnitude ones, upper first.
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in upper group delay section: " + ioe );
				nrOfRecs = 0;
			}
			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in upper group delay section: " + nfe );
				nrOfRecs = 0;
			}

			sumOfRecs += nrOfRecs;

			GdConstraintsDataBaseRecord dbGdRecord;

			size = dbGdUpper.getSize();
			if ( size > 0 )
			{
				for ( i=size-1; i >= 0; --i )
				{
					dbGdUpper.removeRecord( i );
				}
			}

			for( i=0; i<nrOfRecs; ++i )
			{
				dbGdRecord = new GdConstraintsDataBaseRecord(dbGdUpper);
				dbGdRecord.read(dis);

				dbGdUpper.addRecord( dbGdRecord );
			}

			// The lower group delay count.
			try
			{
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in lower magnitude section: " + ioe );
				nrOfRecs = 0;
			}
			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in lower magnitude section: " + nfe );
				nrOfRecs = 0;
			}

			sumOfRecs += nrOfRecs;

			size = dbGdLower.getSize();
			if ( size > 0 )
				for ( i=size-1; i >= 0; --i )
				{
					dbGdLower.removeRecord( i );
				}

			for( i=0; i<nrOfRecs; ++i )
			{
				dbGdRecord = new GdConstraintsDataBaseRecord(dbGdLower);
				dbGdRecord.read(dis);

				dbGdLower.addRecord( dbGdRecord );
			}


			// Eleven settings follow, one per line, in the order saveDatabase writes them; each
			// sits in its own try, so a value that fails to parse is logged, its setting keeps its
			// old value, and the next line is still read.
			try
			{
				// Integer.valueOf throws NumberFormatException on a null or non-numeric line,
				// which the broad catch logs.
				callingScreen.setNumDeg(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("NumDeg not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setDenomDeg(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("DenomDeg not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setNZlinPair(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("NZlinPair not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setNP(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("NP not read, Exception:"+ioe);
                        }

			try
			{
                            // A missing line fails on trim(), so the granularity is kept.
                            callingScreen.setSamplingGranularity( dis.readLine().trim() );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Sampling granularity not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setWordLength(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Wordlength not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setNP2(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("NP2 not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setNZPAllpPair(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("NZlinPair not read, Exception:"+ioe);
                        }

			try
			{
				// The three radius values are parsed as doubles.
				callingScreen.setPoleRadiusRestr(
					Double.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Pole radius restrictions not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setZeroRadiusRestrLow(
					Double.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Pole radius restrictions not read, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setZeroRadiusRestrHigh(
					Double.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Pole radius restrictions not read, Exception:"+ioe);
                        }

			// The numerator coefficient section comes after the settings block.
			try
			{
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in fixed filter numerator coefficients: " + ioe );
				nrOfRecs = 0;
			}
			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in fixed filter numerator coefficients: " + nfe );
				nrOfRecs = 0;
			}

			sumOfRecs += nrOfRecs;

			FixedFilterDataBaseRecord dbFfRecord;

			// dbA is emptied and refilled the same way as the constraint databases.
			size = dbA.getSize();
			if ( size > 0 )
				for ( i=size-1; i >= 0; --i )
				{
					dbA.removeRecord( i );
				}

			for( i=0; i<nrOfRecs; ++i )
			{
				dbFfRecord = new FixedFilterDataBaseRecord(dbA);
				dbFfRecord.read(dis);

				dbA.addRecord( dbFfRecord );
			}

			// The denominator coefficient section, refilled into dbB.
			try
			{
				nrOfRecs = Integer.parseInt( dis.readLine() );
			}
			catch( IOException ioe )
			{
				System.out.println(
					"IOException in fixed filter denominator coefficients: " + ioe );
				nrOfRecs = 0;
			}
			catch( NumberFormatException nfe )
			{
				System.out.println(
					"NumberFormatException in fixed filter denominator coefficients: " + nfe );
				nrOfRecs = 0;
			}

			sumOfRecs += nrOfRecs;

			size = dbB.getSize();
			if ( size > 0 )
				for ( i=size-1; i >= 0; --i )
				{
					dbB.removeRecord( i );
				}

			for( i=0; i<nrOfRecs; ++i )
			{
				dbFfRecord = new FixedFilterDataBaseRecord(dbB);
				dbFfRecord.read(dis);

				dbB.addRecord( dbFfRecord );
			}

			// Three trailing values close the file: structure id, group delay freezing state and
			// design identifier index.
			try
			{
				callingScreen.setStructId(
					Integer.valueOf( dis.readLine() ) );
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Wordlength not read, Exception:"+ioe);
                        }

			try
			{
				// Boolean.valueOf gives true only for the text true in any case; any other text,
				// or a null line at end of file, gives false.
				callingScreen.setFreezingStateOfGdConstraints((Boolean.valueOf( dis.readLine())));
                        }
                        catch( IOException ioe )
                        {
                                System.out.println("FreezingStateOfGdConstraints, Exception:"+ioe);
                        }

			try
			{
				callingScreen.setDesignIdentifierIdx( Integer.valueOf( dis.readLine() ));
                        }
                        catch( Exception ioe )
                        {
                            System.out.println("Design type ID not read, Exception:"+ioe);
                        }

			try
			{
				// Closing the DataInputStream also closes the FileInputStream beneath it.
				dis.close();
				fis.close();
			}
			catch( IOException ioe )
			{
				System.out.println( "IOException: " + ioe );
			}
		}
		catch( FileNotFoundException fnfe )
		{
			// A chosen file that cannot be opened is logged, nothing is changed, and 0 is
			// returned.
			System.out.println( "FileNotFoundException: " + fnfe );
		}
	}
	// Sum of the six section counts; for example counts 3, 2, 0, 0, 4 and 4 return 13.
	return sumOfRecs;
}

//*****************************************************************************************
public int saveDatabase( FileDialog fd )
{
	String name;

	// Starts in the same Save directory that openDatabase uses.
	fd.setDirectory( "Save" );
	fd.pack();
	fd.show();

	name = fd.getFile();

	int nrOfRecs, sumOfRecs = 0;
	// On cancel nothing is written and 0 is returned.
	if ( name != null )
	{
		File file = new File( fd.getDirectory(), name );

		try
		{
			// FileOutputStream creates the file, or truncates an existing one before writing.
			FileOutputStream fos = new FileOutputStream( file );
			PrintStream ps = new PrintStream( fos );

			// Each section is a count line followed by that many records, the layout openDatabase
			// expects.
			nrOfRecs = dbMagUpper.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbMagUpper.getRecord(i).write(ps);
			}

      nrOfRecs = dbMagLower.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbMagLower.getRecord( i ).write(ps);
			}

			nrOfRecs = dbGdUpper.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbGdUpper.getRecord( i ).write(ps);
			}

			nrOfRecs = dbGdLower.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbGdLower.getRecord( i ).write(ps);
			}

			// The eleven settings, one per line, in the same order openDatabase reads them.
			ps.println( callingScreen.getNumDeg() );
			ps.println( callingScreen.getDenomDeg() );
			ps.println( callingScreen.getNZLinPair() );
			ps.println( callingScreen.getNP() );
			// Written as-is; openDatabase trims it when reading it back.
			ps.println( callingScreen.getSamplingGranularity() );
			ps.println( callingScreen.getWordLength() );
			ps.println( callingScreen.getNP2() );
			ps.println( callingScreen.getNZPAllpPair() );
			ps.println( callingScreen.getPoleRadiusRestr() );
			ps.println( callingScreen.getZeroRadiusRestrLow() );
			ps.println( callingScreen.getZeroRadiusRestrHigh() );

			// Numerator, then denominator coefficient sections, after the settings block.
			nrOfRecs = dbA.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbA.getRecord( i ).write(ps);
			}

			nrOfRecs = dbB.getSize();

			sumOfRecs += nrOfRecs;
			ps.println( Integer.toString( nrOfRecs ) );
			for ( int i=0; i < nrOfRecs; ++i )
			{
				dbB.getRecord( i ).write(ps);
			}

			// The three trailing values, in the order openDatabase reads them last.
			ps.println( callingScreen.getStructId() );

			// Printed as the text true or false, which Boolean.valueOf reads back.
			ps.println( callingScreen.getFreezingStateOfGdConstraints() );

			ps.println( callingScreen.getDesignIdentifierIdx() );

			try
			{
				// PrintStream does not throw on write failure and only sets its error flag, so the
				// outer catch mostly sees the file failing to open.
				ps.close();
				fos.close();
			}
			catch( IOException ioe )
			{
				System.out.println( "IOException: " + ioe );
			}
		}
		catch( IOException ioe )
		{
			System.out.println( "IOException: " + ioe );
		}
	}
	// Number of records written across the six sections; 0 if cancelled or the file could not be
	// opened.
	return sumOfRecs;
}

public void deleteAboutScreen()
{
// Closes the About window and resets both the flag and the checkbox, so the next checkbox click
// opens a new window.
aboutScreen.dispose();
about_screen_exists= false;
aboutCheckBox.setState( false );
}
}
