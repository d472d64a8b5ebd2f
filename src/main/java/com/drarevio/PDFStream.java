package com.drarevio;

import java.io.File;

/**
 *	This class converts text input to PDF output.
 */
public class PDFStream {

	/**
	 * Handle from findfont; it is set only in initializeForFirstLine, before the first begin_page
	 * passes it to setfont.
	 */
	private int		font_;

	private boolean inProgress_			= false;
	/**
	 * Zero or less means leading() falls back to fontSize_.
	 */
	public float	leading_			= DEFAULT_LEADING;

	public int		fontSize_			= DEFAULT_FONT_SIZE;
    public int 		height_				= DEFAULT_HEIGHT;
    public int 		width_				= DEFAULT_WIDTH;
	public String 	fontName_ 			= DEFAULT_FONT_NAME;

	public int		bottomMargin_		= DEFAULT_BOTTOM_MARGIN;
	public int 		leftMargin_    		= DEFAULT_LEFT_MARGIN;
	public int 		topMargin_    		= DEFAULT_TOP_MARGIN;
	private drarevio	pdf_;
	private float 	y_;

	public static String 	DEFAULT_CREATOR 		= "Acme Reporting";
	public static float 	DEFAULT_LEADING 		= 0;
	public static int 		DEFAULT_BOTTOM_MARGIN 	= 10;
	public static int 		DEFAULT_FONT_SIZE		= 9;
    /**
     * 612 x 792 points is US Letter at 72 points per inch (8.5 x 11 in); a height of 612 makes the
     * default page landscape.
     */
    public static int 		DEFAULT_HEIGHT			= 612;
    public static int 		DEFAULT_WIDTH			= 792;
	public static String 	DEFAULT_FONT_NAME		= "Courier";
	public static int 		DEFAULT_LEFT_MARGIN		= 40;
	public static int 		DEFAULT_TOP_MARGIN		= 20;

public PDFStream() throws java.io.IOException
{
	pdf_ = new drarevio();
}

public PDFStream(String outfile) throws 
		java.lang.OutOfMemoryError,
		java.io.IOException,
		java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	this();
	// remove any existing output file before opening it; the result is ignored, so a missing file
	// is not an error.
	new File(outfile).delete();
	openFile(outfile);
	// document meta-information
	pdf_.set_info("Creator", DEFAULT_CREATOR);
	pdf_.set_info("Author", DEFAULT_CREATOR);
}
public PDFStream(String outfile, String title) throws 
		java.lang.OutOfMemoryError,
		java.io.IOException,
		java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	this(outfile);
	set_title(title);

}

/**
*	returns true if y_ equals the initialY() value.
*/
public boolean atBeginningOfPage()
{
    // Exact float equality works because begin_page assigns initialY() itself; any written line
    // moves y_ away from it.
    if (y_ == initialY()) {
		return true;
    }
    return false;
}

/**
*	returns true if y_ position is at or near the bottom margin.
*/
public boolean atEndOfPage()
{
    // With defaults the limit is 10 + 9 = 19. y_ starts at 612 - 20 = 592 and drops 9 per line, so
    // 64 lines fit before the next writeLine breaks the page.
    if (y_ < (bottomMargin_ + leading())) {
		return true;
    }
    return false;
}

/**
* Write to the PDF output stream.
*/
protected boolean basicWriteLine(String lineData) throws 
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
    // The first line on a page goes at the text position set in begin_page. Later lines use
    // continue_text, which moves down by the "leading" value, and y_ is lowered by the same amount
    // to track it.
    if (atBeginningOfPage()) {
		pdf_.show(lineData);
    }
	else {
		pdf_.continue_text(lineData);
    }
    y_ -= leading();
    return true;
}

/**
* Begins a new page.
*/
protected void begin_page() throws
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
    // Font, leading and text position are set again for every page after pdf_.begin_page.
    // Resetting y_ makes atBeginningOfPage true for the next line.
    y_ = initialY();
    pdf_.begin_page(width_, height_);
	pdf_.setfont(font_, fontSize_);
	pdf_.set_value("leading", leading());
    pdf_.set_text_pos(initialX(), initialY());  
}

/**
* Close the PDF file.
*/
public void close() throws 
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
    // If no line was ever written, no page is open and end_page is skipped.
    if (hasBegun()) {
		end_page();
    }
    pdf_.close();
}

/**
*	Ends a page.
*/
protected void end_page() throws
        java.lang.OutOfMemoryError,
        java.io.IOException,
        java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	pdf_.end_page();
}

/**
 * Returns the PDF binary data buffer.
 * <P>
 *
 * @return the buffer containing the binary data
 */
public byte[] getBuffer() throws
        java.lang.OutOfMemoryError,
        java.io.IOException,
        java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	return pdf_.get_buffer();
}

/**
*	This method returns true once the first line has been written.
*/
protected boolean hasBegun()
{
	// inProgress_ is never cleared, so this stays true across page breaks and after close.
	if (inProgress_) {
		return true;
	}
	return false;
}

/**
*	This method sets up the intended font for the document and begins the first page. 
*/
protected void initializeForFirstLine() throws
        java.lang.OutOfMemoryError,
        java.io.IOException,
        java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	inProgress_		= true;
	// Must run before begin_page, which uses font_.
	font_			= pdf_.findfont(fontName_, "host", 0);
	begin_page();
}

/**
*	Returns the x position for text.
*/
public float initialX()
{
	return leftMargin_;
}

/**
*	Returns the initial y position for the text.
*/
public float initialY()
{
    return height_ - topMargin_;
}

/**
*	Returns the leading() value.  A default value is returned
*	if the value has not been set yet.
*/
public float leading()
{
	// For example, leading_ 0 with fontSize_ 9 gives 9.
	if (leading_ <= 0) {
		return fontSize_;
	}
	return leading_;
}

/**
* Start a new page.
*/
protected void next_page() throws
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
     //close out the previous page and start the new page
    end_page();
    // begin_page resets y_, so the next line is placed with show at the top of the new page.
    begin_page();
}

/**
* Open up a file in the pdf_ object.
*/
public void openFile(String filename) throws
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
	pdf_.open_file(filename);
}

/**
* calls set_info for the drarevio class.
*/
public void set_info(String key, String value) throws java.io.IOException
{
    pdf_.set_info(key, value);
}

/**
* calls set_info for the drarevio class with the 
* key "Title".
*/
public void set_title(String title) throws java.io.IOException
{
    set_info("Title", title);
}

/**
* set_value for the drarevio class.
*/
public void set_value(String key, float value) throws java.io.IOException
{
    pdf_.set_value(key, value);
}

public boolean setPageBreak() throws
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
	// Before the first line no page is open, so the request is ignored and false is returned. A
	// page break on the first record therefore does not produce an empty first page.
	if (hasBegun()) {
		next_page();
	}
	return hasBegun();
}

public void setPageLetterLandscape()
{
    // begin_page and initialY() read these values. Set them before the first line, because a
    // change mid-page shifts the atBeginningOfPage and atEndOfPage tests.
    height_ = 612;
    width_	= 792;
}

public void setPageLetterPortrait()
{
    height_	= 792;
    width_	= 612;
}

/**
* Standard call to write a line to the output stream.
*/
public boolean writeLine(String data) throws
        	java.lang.OutOfMemoryError,
        	java.io.IOException,
        	java.lang.IllegalArgumentException,
			java.lang.IndexOutOfBoundsException,
			java.lang.ClassCastException,
			java.lang.ArithmeticException,
			java.lang.RuntimeException,
			java.lang.InternalError, 
			java.lang.UnknownError
{
	//Write the output line
	if (hasBegun()) {
		// The check runs before writing, so a break happens only when another line follows. A full
		// last page does not add an empty one.
		if (atEndOfPage()) {
			next_page();
		}
	}
	else {
		initializeForFirstLine();
	}
	return basicWriteLine(data);
}

}
