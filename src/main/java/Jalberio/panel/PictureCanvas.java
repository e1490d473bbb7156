package Jalberio.panel;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Canvas that draws an image with a caption, resizing itself to the image once its size is known.
 */
class PictureCanvas extends Canvas {

  /*
   * Fields.
   */
    Dimension minSize;
    Image image;
int w, h;
    boolean trueSizeKnown = false;

  public PictureCanvas(Image img) {
		super();
        minSize = new Dimension(200,200);
	image = img;
}

  public Dimension preferredSize()
  {
    return(minimumSize());
  }

  public synchronized Dimension minimumSize()
  {
    return(minSize);
  }

    public void paint(Graphics g) {
	// getWidth and getHeight return -1 until the image has loaded. Passing this as observer
	// triggers a later repaint, where the size is taken once.
	if (image != null && !trueSizeKnown) {
	    int iw = image.getWidth(this);
	    int ih = image.getHeight(this);
	    System.out.println("Image width  = " + iw);
	    System.out.println("Image height = " + ih);
	    if (iw > 0 && ih > 0) {
		trueSizeKnown = true;
		w = iw;
		h = ih;
		minSize = new Dimension(w,h);
		resize(w,h);
		// Lay the window out again, so the card gives up the space held for the 200x200 size.
		revalidate();
    		}
	}
	// Before the size is known, w and h are 0 and only a small rectangle is drawn.
	g.drawRect(0,0,w+6,h+6);
	g.drawImage(image,0,0,this);
	// The caption comes last, so the image does not cover it.
	g.drawString("Filter Design Wizard", 20, 20);
    }

}
