/*
 * Builds a small information window holding a single text area that the constructor fills. The
 * heading line depends on callingScreen.CompileDemoVersion(). The window does not close itself: a
 * WINDOW_DESTROY event is consumed and passed to the StartupPanel that opened it through
 * deleteAboutScreen, so both constructor arguments must be non-null.
 */
package Jalberio.screen;

import Jalberio.panel.StartupPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;

public class AboutScreen extends Screen {
	
  Dimension minSize;
 
  public static final Color BACKGROUNDCOLOR=Color.lightGray;
  GridBagLayout gridbag = new GridBagLayout();

  public TextArea aboutTextArea;
  public JalberioScreen callingScreen;
  public StartupPanel callingPanel;

  int w, h;
  
  public AboutScreen(StartupPanel startupPanel,
                     JalberioScreen screen) {
	super("About");
	
	
	setBackground(BACKGROUNDCOLOR);

    minSize = new Dimension(300, 140);
    callingScreen = screen;
    callingPanel  = startupPanel;

    setTitle("About Jalberio");
    resize(400, 400);
    w = size().width;
    h = size().height;
    setLayout(gridbag);
    
    aboutTextArea = new TextArea(); 
    constrain(this, aboutTextArea, 0, 0, 1, 1,
          GridBagConstraints.BOTH,
          GridBagConstraints.CENTER,
          1, 1, 10, 10, 10, 10);
    // This runs inside the constructor, so callingScreen must already be assigned; the boolean
    // picks one of two heading lines.
    if (callingScreen.CompileDemoVersion() == true) 
      aboutTextArea.appendText("Filter design wizard (Jalberio) version 2.4 (demo version)\n");
    else 
      aboutTextArea.appendText("Filter design wizard (Jalberio) version 2.4\n");

    aboutTextArea.appendText("Copyright (c) 2000-2003 Alex Sample\n");
    aboutTextArea.appendText("http://www.jalberio.example/jalberio.html\n"); 
    
    // Disabled only after every line has been appended, so the user cannot edit the text shown.
    aboutTextArea.disable();
  }

  /**
   * Returns the 300x140 minimum, so a layout asking for either size gets the same value.
   */
  public Dimension preferredSize() {
    return minimumSize();
  }

  public synchronized Dimension minimumSize() {
    return minSize;
  }

  public boolean handleEvent(Event ev) {
    if (ev.id == Event.WINDOW_DESTROY) {
      callingPanel.deleteAboutScreen();
	  return true;
    }
	return super.handleEvent(ev);
  }

}
