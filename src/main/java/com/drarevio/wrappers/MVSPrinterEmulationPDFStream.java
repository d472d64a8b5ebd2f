package com.drarevio.wrappers;

import com.drarevio.PDFStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

/**
	This class generates a PDF image from MVS report data.
    @see com.drarevio.PDFStream
 */
public class MVSPrinterEmulationPDFStream implements Serializable {

	public PDFStream	pdfStream_;

/**
 * Private, so every instance is created with a PDFStream already opened on a file.
 */
private MVSPrinterEmulationPDFStream()
{
}

/**
	Constructor requires the output file name.
	@param outfile the output file
	@throws IOException if there is a problem writing the output file.
	@see com.drarevio.PDFStream
*/
public MVSPrinterEmulationPDFStream(String outfile) throws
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
	// PDFStream deletes any existing file at outfile before opening it.
	pdfStream_ = new PDFStream(outfile);
}
/**
	Constructor requires the output file name and a document title.
	@param outfile the output file name
	@param title the document title
	@throws IOException if there is a problem writing the output file.
	@see com.drarevio.PDFStream
*/
public MVSPrinterEmulationPDFStream(String outfile, String title) throws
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
	// Any existing file at outfile is deleted and replaced.
	pdfStream_ = new PDFStream(outfile, title);
}

/**
* Convert a pure text file of this type to a PDF file.
* @param infile	the MVS print file data
* @param outfile the file name of the PDF output
**/
public static boolean convertFileToPDFFile(String infile, String outfile) throws IOException
{
	File inputFileObject = new File(infile);
	boolean status = true;
	// Missing or unreadable input returns false without throwing.
	if ((inputFileObject.exists() == false) || (inputFileObject.canRead() == false)) {
		System.err.println("Cannot read " + inputFileObject);
		status = false;
	}
	else {
		try (BufferedReader in = new BufferedReader(new FileReader(inputFileObject))) {
			status = convertStreamToPDFFile(in, outfile);
		}
	}
	return status;
}

/**
* Creates a stream for the output file and calls the method
* which actually writes data to it.
* @param in the data to be converted to PDF.
* @param outfile  the name of the output file.
*/
public static boolean convertStreamToPDFFile(BufferedReader in, String outfile) throws
	java.io.IOException
{
	// The document title is always "Report". This returns true once writeStream finishes; failures
	// arrive as exceptions.
	new MVSPrinterEmulationPDFStream(outfile, "Report").writeStream(in);
	return true;
}

public static void main(String args[]) throws IOException
{
	MVSPrinterEmulationPDFStream.reportMemory();
	if (args.length == 0) {
		System.out.println("MVSPrinterEmulationPDFStream input_file [output_file]");
		return;
	}
	String infile = args[0];
	String outfile;
	if (args.length > 1) {
		outfile = args[1];
	}
	else {
		// For example, "report.txt" becomes "report.txt.pdf".
		outfile = infile + ".pdf";
	}
	MVSPrinterEmulationPDFStream.reportMemory();
	if (convertFileToPDFFile(infile, outfile)) {
		System.out.println ("TextToPDF Conversion Succeeded.");
	}
	else {
		 System.out.println ("TextToPDF Conversion Failed.");
	}
	MVSPrinterEmulationPDFStream.reportMemory();
}
public static void reportMemory()
{
	long freeMemory		= Runtime.getRuntime().freeMemory()/1024;
	long totalMemory	= Runtime.getRuntime().totalMemory()/1024;
	System.out.println("BEFORE GC>>SYSTEM MEMORY: " + freeMemory + "kB free/" + totalMemory + "kB total");
	// gc() is only a request, so the AFTER figures may not differ.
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
        java.io.IOException, java.lang.IllegalArgumentException,
		java.lang.IndexOutOfBoundsException,
		java.lang.ClassCastException,
		java.lang.ArithmeticException,
		java.lang.RuntimeException,
		java.lang.InternalError, 
		java.lang.UnknownError
{
	char		printControlCode;
	String  	inLine;

	// read() returns -1 at end of input, and the cast makes it 0xFFFF. The first character of each
	// record is the control code.
	while ((printControlCode = (char)inStream.read()) != 0xFFFF)
	{
		// A trailing control character with no line text is dropped.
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
	// Closing finishes the PDF file.
	pdfStream_.close();
}

}
