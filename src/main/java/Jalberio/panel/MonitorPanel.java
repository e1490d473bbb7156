/*
 * Draws six status lines for an optimization run (filter degree, generation, evaluation count,
 * best cost, state with phase, and an info status), reading each value from the ActivityPanel on
 * every paint. The text goes into an offscreen image, which is then copied to the screen in a
 * single drawImage call.
 */
package Jalberio.panel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class MonitorPanel extends Canvas {

  /*
   * Fields.
   */
  Dimension minSize;

  public static final String degString =      "Filter degree :  ";
  public static final String genString =      "Generation    :  ";
  public static final String evalString =     "Evaluations   :  ";
  public static final String valueString =    "Best cost     :  ";
  public static final String stateString =    "State         :  ";
  public static final String infoString =     "JALBERIO Info    :  ";



  public static final Font DataFont = new Font("Dialog",Font.PLAIN,10);

  public ActivityPanel callingPanel;

// Items associated with offscreen area.
    Image offscreenImage;
    Graphics offscreenGraphics;

// Variables associated with positioning of strings.
    private int font_height = 10;
    private int gutter = 4;
    /**
     * Line pitch is font height plus gutter, 14 pixels, so the baselines fall at 12, 26, 40, 54,
     * 68 and 82; field initializers run in declaration order, which lets each y build on the one
     * above.
     */
    private int new_line = font_height + gutter;
    private int x = 5;
    private int y1 = 12;
    private int y2 = y1 + new_line;
    private int y3 = y2 + new_line;
    private int y4 = y3 + new_line;
    private int y5 = y4 + new_line;
    private int y6 = y5 + new_line;

    boolean initialized = false;



  /*
   * Constructor.
   */
  public MonitorPanel(ActivityPanel callingPanel) {
    super();
    this.callingPanel = callingPanel;
      // Layout gets 100 by 75 pixels as both the minimum and the preferred size.
      minSize = new Dimension(100,75);
    }

  /*
   * Return preferred size.
   */
  public Dimension preferredSize()
  {
    return(minimumSize());
  }

  /*
   * Return minimum size.
   */
  public synchronized Dimension minimumSize()
  {
    return(minSize);
  }

  /*
   * Return degree of filter.
   */
  public int filterDegree()
  {
    // Returns the larger of the two degrees, e.g. 4 and 6 give 6; equal degrees return degreeA.
    int degreeA = callingPanel.get_a_degree();
    int degreeB = callingPanel.get_b_degree();
    if(degreeA >= degreeB)
      {
      return(degreeA);
      }
    else
      {
      return(degreeB);
      }
  }

  /*
   * Paint the area.
   */
    public void paint(Graphics g)
    {
      Dimension Area = size();
      int width = Area.width;
      int height = Area.height;

      // The buffer is created in paint() rather than the constructor because createImage needs a
      // displayed component. It is made again when the canvas has changed size.
      if(!initialized || offscreenImage.getWidth(this) != width
                      || offscreenImage.getHeight(this) != height)
      {
        offscreenImage = createImage(width,height);
        offscreenGraphics = offscreenImage.getGraphics();
        initialized = true;
      }

      // The whole buffer is filled again on each paint, so text from the previous frame never
      // shows through.
      offscreenGraphics.setColor(callingPanel.getBackgroundColor());
      offscreenGraphics.fill3DRect(0,0,width-1,height-1,true);

      offscreenGraphics.setColor(Color.blue);
      offscreenGraphics.setFont(new Font("Courier", Font.PLAIN, 12));
      offscreenGraphics.drawString(degString +
                                       filterDegree(), x, y1);
      offscreenGraphics.drawString(genString +
                                       callingPanel.getGeneration(), x, y2);
      offscreenGraphics.drawString(evalString +
                                       callingPanel.getEvaluation(), x, y3);
      // The cost is cast to float, which prints fewer digits than the double would.
      offscreenGraphics.drawString(valueString +
                                       (float)callingPanel.getMinimum(), x, y4);
      offscreenGraphics.drawString(stateString +
                                       callingPanel.getState() +
                                       callingPanel.getPhase(), x, y5);
      offscreenGraphics.drawString(infoString +
                                       callingPanel.getStatus(), x, y6);

      g.drawImage(offscreenImage,0, 0, this);
  }


}
