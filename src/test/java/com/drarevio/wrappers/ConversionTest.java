/*
 * Tests the text-to-PDF conversions end to end and checks the PDF that comes out. They go through
 * the command line, the file and byte conversions, and PDFStream itself. Each result is loaded
 * back with PDFBox and reduced by lines() to "page y text" strings, so the checks cover both page
 * placement and text. mainOutput() swaps System.out to capture what main prints, and write() fills
 * a PDFStream in memory and reloads its bytes.
 */
package com.drarevio.wrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarevio.PDFStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversionTest {

	/**
	 * Each test gets a fresh directory, so reusing names such as r.txt and out.pdf across tests
	 * cannot clash.
	 */
	@TempDir
	Path dir;

	/** Each text line of the document as "page y text", y measured down from the page's top. */
	static List<String> lines(PDDocument document) throws IOException {
		List<String> found = new ArrayList<>();
		new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) {
				// The y of the line's first glyph is rounded to whole points so expectations like
				// "1 29" match exactly.
				found.add(getCurrentPageNo() + " " + Math.round(positions.get(0).getYDirAdj()) + " " + text);
			}
		}.getText(document);
		return found;
	}

	static BufferedReader reader(String data) {
		return new BufferedReader(new StringReader(data));
	}

	static String mainOutput(String... args) throws IOException {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			MVSPrinterEmulationPDFStream.main(args);
		}
		finally {
			// System.out is restored in finally so that a throwing main cannot leave later tests'
			// output captured.
			System.setOut(out);
		}
		return captured.toString();
	}

	@Test
	void commandLineWritesInputDotPdfOrReportsFailureOrUsage() throws IOException {
		Path input = dir.resolve("r.txt");
		Files.writeString(input, " FIRST LINE\n SECOND LINE\n");
		assertTrue(mainOutput(input.toString()).contains("TextToPDF Conversion Succeeded."));
		try (PDDocument document = Loader.loadPDF(new File(input + ".pdf"))) {
			assertEquals(List.of("1 20 FIRST LINE", "1 29 SECOND LINE"), lines(document));
		}

		Path missing = dir.resolve("missing.txt");
		assertTrue(mainOutput(missing.toString()).contains("TextToPDF Conversion Failed."));
		// A failed conversion must leave no partial PDF behind.
		assertFalse(Files.exists(dir.resolve("missing.txt.pdf")));

		// With no arguments only the usage line is expected.
		assertTrue(mainOutput().contains("MVSPrinterEmulationPDFStream input_file [output_file]"));
	}

	@Test
	void pdfFileReplacesOutputAndCarriesDocumentInfo() throws IOException {
		Path input = dir.resolve("r.txt");
		Path output = dir.resolve("out.pdf");
		Files.writeString(input, " LINE\n");
		// The output is filled with non-PDF bytes first, so loading it afterwards proves the file
		// was replaced rather than appended to.
		Files.writeString(output, "not a pdf");
		assertTrue(MVSPrinterEmulationPDFStream.convertFileToPDFFile(input.toString(), output.toString()));
		try (PDDocument document = Loader.loadPDF(output.toFile())) {
			PDDocumentInformation info = document.getDocumentInformation();
			assertEquals("Report", info.getTitle());
			assertEquals("Acme Reporting", info.getAuthor());
			assertEquals("Acme Reporting", info.getCreator());
			assertEquals(List.of("1 20 LINE"), lines(document));
		}
	}

	@Test
	void pdfBytesHoldTheLinesInOrder() throws IOException {
		byte[] pdf = MVSPrinterEmulationPDFData.convertDataToPDFStream(reader(" ONE\n TWO\n THREE\n"));
		try (PDDocument document = Loader.loadPDF(pdf)) {
			assertEquals(List.of("1 20 ONE", "1 29 TWO", "1 38 THREE"), lines(document));
		}
	}

	@Test
	void carriageControlInBothConversions() throws IOException {
		String data = "1FIRST\n SPACE\n0ZERO\n-MINUS\n+PLUS\n1NEXT\n";
		// From 29, "0" skips one line to 47 and "-" skips two to 74, while "+" still advances one
		// leading to 83. "1" starts page 2 back at y 20.
		List<String> expected = List.of("1 20 FIRST", "1 29 SPACE", "1 47 ZERO", "1 74 MINUS", "1 83 PLUS", "2 20 NEXT");
		try (PDDocument document = Loader.loadPDF(MVSPrinterEmulationPDFData.convertDataToPDFStream(reader(data)))) {
			assertEquals(expected, lines(document));
			assertEquals(2, document.getNumberOfPages());
		}
		Path output = dir.resolve("out.pdf");
		MVSPrinterEmulationPDFStream.convertStreamToPDFFile(reader(data), output.toString());
		try (PDDocument document = Loader.loadPDF(output.toFile())) {
			assertEquals(expected, lines(document));
			assertEquals(2, document.getNumberOfPages());
		}
	}

	static PDDocument write(PDFStream stream, int count) throws IOException {
		// An empty name keeps the document in memory, so it is read back through getBuffer() after
		// close().
		stream.openFile("");
		for (int i = 1; i <= count; i++) {
			stream.writeLine("L" + i);
		}
		stream.close();
		return Loader.loadPDF(stream.getBuffer());
	}

	@Test
	void pagingOfPdfStream() throws IOException {
		try (PDDocument document = write(new PDFStream(), 65)) {
			List<String> found = lines(document);
			assertEquals("1 587 L64", found.get(63));
			assertEquals("2 20 L65", found.get(64));
			PDRectangle page = document.getPage(0).getMediaBox();
			// The default page is landscape letter, 792 wide by 612 high.
			assertEquals(792, page.getWidth());
			assertEquals(612, page.getHeight());
		}
		try (PDDocument document = write(new PDFStream(), 64)) {
			assertEquals(1, document.getNumberOfPages());
		}

		PDFStream portrait = new PDFStream();
		portrait.setPageLetterPortrait();
		try (PDDocument document = write(portrait, 1)) {
			PDRectangle page = document.getPage(0).getMediaBox();
			assertEquals(612, page.getWidth());
			assertEquals(792, page.getHeight());
		}

		PDFStream early = new PDFStream();
		// A page break before any output returns false, and it adds no empty page.
		assertFalse(early.setPageBreak());
		try (PDDocument document = write(early, 1)) {
			assertEquals(1, document.getNumberOfPages());
		}
	}
}
