package com.drarevio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.util.Matrix;

/**
 *	The PDF document that PDFStream drives: pages, the standard Type 1 fonts, text lines and
 *	document info, made with Apache PDFBox. The document is written to a file, or kept in memory
 *	when the file name is empty.
 */
public class drarevio {

	private PDDocument			document_	= new PDDocument();
	private List<PDType1Font>	fonts_		= new ArrayList<>();
	private PDPageContentStream	page_;
	private String				fileName_	= "";
	private byte[]				buffer_;

/**
* Names the file that close() writes; an empty name keeps the document in memory.
*/
public void open_file(String filename)
{
	fileName_ = filename;
}

/**
* Sets an entry of the document info, such as "Title" or "Author".
*/
public void set_info(String key, String value)
{
	document_.getDocumentInformation().setCustomMetadataValue(key, value);
}

/**
* Returns the handle of the standard font of that name. The standard fonts carry their own
* encoding and are never embedded, so encoding and embed are not used.
*/
public int findfont(String name, String encoding, int embed)
{
	Standard14Fonts.FontName fontName = Standard14Fonts.getMappedFontName(name);
	if (fontName == null) {
		throw new IllegalArgumentException("Not a standard font: " + name);
	}
	fonts_.add(new PDType1Font(fontName));
	return fonts_.size() - 1;
}

public void setfont(int font, float size) throws IOException
{
	page_.setFont(fonts_.get(font), size);
}

/**
* Starts a page of that size in points and opens its text.
*/
public void begin_page(float width, float height) throws IOException
{
	PDPage page = new PDPage(new PDRectangle(width, height));
	document_.addPage(page);
	page_ = new PDPageContentStream(document_, page);
	page_.beginText();
}

public void end_page() throws IOException
{
	page_.endText();
	page_.close();
}

public void set_value(String key, float value) throws IOException
{
	if (!key.equals("leading")) {
		throw new IllegalArgumentException("Unknown value: " + key);
	}
	page_.setLeading(value);
}

public void set_text_pos(float x, float y) throws IOException
{
	page_.setTextMatrix(Matrix.getTranslateInstance(x, y));
}

public void show(String text) throws IOException
{
	page_.showText(text);
}

/**
* Moves to the start of the next line, one leading down, and writes the text there.
*/
public void continue_text(String text) throws IOException
{
	page_.newLine();
	page_.showText(text);
}

/**
* Finishes the document: writes the file, or keeps the bytes for get_buffer().
*/
public void close() throws IOException
{
	if (fileName_.isEmpty()) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		document_.save(out);
		buffer_ = out.toByteArray();
	}
	else {
		document_.save(new File(fileName_));
	}
	document_.close();
}

public byte[] get_buffer()
{
	return buffer_;
}

}
