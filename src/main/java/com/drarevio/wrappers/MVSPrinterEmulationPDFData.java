package com.drarevio.wrappers;

import com.drarevio.PDFStream;

import java.io.BufferedReader;
import java.io.IOException;

/**
	This class generates a PDF image from MVS report data.
    @see com.drarevio.PDFStream 
 */
public class MVSPrinterEmulationPDFData {

	public PDFStream pdfStream_;

public MVSPrinterEmulationPDFData()
{
}

/**
	Constructor requires a buffered reader as input.
	@param data the report data
	@throws IOException if there are errors reading or writing data.
	@see com.drarevio.PDFStream
*/
public MVSPrinterEmulationPDFData(BufferedReader data) throws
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
	pdfStream_ = new PDFStream();
	// With an empty file name the document is kept in memory and read back through getBuffer.
	pdfStream_.openFile("");
	// writeStream closes the PDF, so the buffer is complete once the constructor returns.
	writeStream(data);
}

public static byte[] convertDataToPDFStream(BufferedReader inputData) throws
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
	return new MVSPrinterEmulationPDFData(inputData).getBuffer();
}

/**
 * Returns the PDF binary data buffer.
 * <P>
 *
 * @return the buffer containing the binary data
 */
public byte[] getBuffer() throws IOException
{
	return pdfStream_.getBuffer();
}

public static void reportMemory()
{
	long freeMemory		= Runtime.getRuntime().freeMemory()/1024;
	long totalMemory	= Runtime.getRuntime().totalMemory()/1024;
	System.out.println("BEFORE GC>>SYSTEM MEMORY: " + freeMemory + "kB free/" + totalMemory + "kB total");
	// gc() is only a request, so the AFTER figures may not differ. Values are whole kB from
	// integer division.
	Runtime.getRuntime().gc();
	freeMemory		= Runtime.getRuntime().freeMemory()/1024;
	totalMemory		= Runtime.getRuntime().totalMemory()/1024;
	System.out.println("AFTER GC>>SYSTEM MEMORY: " + freeMemory + "kB free/" + totalMemory + "kB total");
}
/**
* Writes this class' entire input stream to the PDFStream class.
* @param inStream a BufferedReader 
* @throws IOException if there is a problem reading or writing data.
*/
public void writeStream(BufferedReader inStream) throws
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
	char		printControlCode;
	String  	inLine;

	// read() returns -1 at end of input, and the char cast turns it into 0xFFFF. The first
	// character of each record is its print control code, not text.
	while ((printControlCode = (char)inStream.read()) != 0xFFFF)
	{
		// A control character with no line text after it at end of input is dropped without being
		// written.
		if ((inLine = inStream.readLine()) == null) {
			break;
		}
		//handling of print control codes
		switch(printControlCode) {
			case (' ') : {
			}
			break;
			case ('0') : {
				pdfStream_.writeLine("");
			}
			break;
			case ('1') : {
				pdfStream_.setPageBreak();
			}
			break;
			case ('+') : {
			}
			break;
			case ('-') : {
				pdfStream_.writeLine("");
				pdfStream_.writeLine("");
			}
			break;
		}
		pdfStream_.writeLine(inLine);
	   
	}
	// Empty input reaches this point with no page begun.
	pdfStream_.close();
}

}
