package torrofen;

/**
 * Builds program text by appending to output, using the fields set for category, level, recordType
 * and templates. The string fields below are copied from the Torrofen statics when an instance is
 * created, so later reassignment of those statics does not reach an existing instance.
 */
public final class ProgramGenerator implements Runnable {
	static boolean active = false;
	private String category = "";
	private int level = 0;
	private String recordType = "";
	private String[][] templates = new String[6][3];
	private String delimiter = Torrofen.delimiter;
	/**
	 * Platform-dependent. Both blocks passed to appendRows must break lines with this same
	 * separator. If a block has none, indexOf returns -1 and dataStart becomes the separator
	 * length minus one.
	 */
	private String lineSeparator = System.getProperty("line.separator");
	private String indent = Torrofen.indent;
	private String prefix = Torrofen.prefix;
	private String headerOne = Torrofen.headerOne;
	private String headerTwo = Torrofen.headerTwo;
	private String headerThree = Torrofen.headerThree;
	private String openTagV = Torrofen.openTagV;
	private String openTagW = Torrofen.openTagW;
	private String openTagX = Torrofen.openTagX;
	private String labelOpen = Torrofen.labelOpen;
	private String coordSeparator = Torrofen.coordSeparator;
	private String blankToken = Torrofen.blankToken;
	/**
	 * Only ever appended to here; appendRows never clears it, so repeated calls keep adding.
	 */
	private String output = "";


	// Appends one to four passes of the given blocks to the output, depending on category and level.
	// The last line break is searched for before the final six characters of each block.
	private void appendRows(final String primary, final String secondary, final int startIndex, final int pointId, final int mode)
	{
		// Inserted after each header so a header is always followed by a line of indent and
		// delimiter.
		final String indentLine = this.indent + this.delimiter + this.lineSeparator;

		String primaryHead = "";
		String secondaryHead = "";
		String footer = "";
		// Only record types "1" to "4" get headers and a footer. Any other value leaves all three
		// empty, and the passes are written without them.
		if (this.recordType.equals("1") || this.recordType.equals("2"))
		{
			// Mode 1 and mode 2 swap which header the primary and secondary blocks get. Mode 0
			// gives both the same header. Any other mode leaves both heads empty but still sets
			// the footer.
			if (mode == 1)
			{
				primaryHead = this.headerOne + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = headerTwo + this.delimiter + this.lineSeparator + indentLine;
			}
			else if (mode == 2)
			{
				primaryHead = headerTwo + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = this.headerOne + this.delimiter + this.lineSeparator + indentLine;
			}
			else if (mode == 0)
			{
				primaryHead = headerThree + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = headerThree + this.delimiter + this.lineSeparator + indentLine;
			}
			// Unlike types "3" and "4", this footer starts with an indent line before the closing
			// header.
			footer = this.indent + this.delimiter + this.lineSeparator + headerThree + this.delimiter + this.lineSeparator;
		}
		else if (this.recordType.equals("3") || this.recordType.equals("4"))
		{
			if (mode == 1)
			{
				primaryHead = this.openTagV + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = this.openTagW + this.delimiter + this.lineSeparator + indentLine;
			}
			else if (mode == 2)
			{
				primaryHead = this.openTagW + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = this.openTagV + this.delimiter + this.lineSeparator + indentLine;
			}
			else if (mode == 0)
			{
				primaryHead = this.openTagX + this.delimiter + this.lineSeparator + indentLine;
				secondaryHead = this.openTagX + this.delimiter + this.lineSeparator + indentLine;
			}
			footer = this.openTagX + this.delimiter + this.lineSeparator;
		}

		// Only levels 1 to 4 of categories "A" and "B" append anything. Categories "C" and "D"
		// only set the status label, and any other category or level leaves output unchanged.
		if (this.category.equals("A"))
		{
			switch (this.level)
			{
				case 1:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					// pointId must be a valid row of PresetTable.presets with at least three
					// columns. Columns 1 and 2 are formatted into the position line. A bad index
					// throws before anything further is appended for this pass.
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					// Each block is cut into three parts: the first line, the data, and the tail
					// from dataEnd. With a "\n" separator and primary "H\nX1\nEND01\n" (length
					// 11), the search starts at index 5 and finds the break at 4. That gives
					// dataStart 2 and dataEnd 5, so the parts are "H\n", "X1\n" and "END01\n". If
					// the last line has fewer than five characters before its break, the line
					// above it also falls into the tail.
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					// Each pass uses one row of templates, rows 1 to 4 in pass order. Column 0
					// goes before the header, column 1 after the block's first line, and column 2
					// after the data, just before the footer.
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					// Only the first pass of primary adds this blank-token line after the data.
					// The passes built from trimmedDetail and secondary never add it.
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					// Level 1 is one complete section: section number, position, body start, one
					// pass, body end and program end.
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 2:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					// The later passes use primary with every line made only of the blank token
					// removed, and then every remaining "blank token:" run removed. The order
					// matters, because removing the colon form first would leave lines that no
					// longer match the first pattern.
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.blankToken + ":", "");
					// In category "A" the second pass opens its own section numbered startIndex +
					// 1. Levels 2 to 4 therefore use two consecutive section numbers, while
					// category "B" stays within startIndex.
					this.output += Torrofen.sectionPrefix + (startIndex + 1) + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					// The tail cut is recomputed on the trimmed text, because removing lines
					// changes its length and where its last break falls.
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 3:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.blankToken + ":", "");
					this.output += Torrofen.sectionPrefix + (startIndex + 1) + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					// The secondary and fourth passes join the section opened for the second pass.
					// No new section number, position or body start is written, and one body end
					// closes all of them.
					int dataStart3 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					// Level 3 order is primary, trimmed primary, then secondary, using template
					// rows 1, 2 and 3.
					this.output += this.templates[3][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += secondary.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd3);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 4:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.blankToken + ":", "");
					this.output += Torrofen.sectionPrefix + (startIndex + 1) + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart2 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[2][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += trimmedDetail.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd2);
					int dataStart3 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += secondary.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd3);
					// The fourth pass repeats the trimmed primary with template row 4, so level 4
					// order is primary, trimmed, secondary, trimmed.
					int dataStart4 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd4 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[4][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart4);
					this.output += this.templates[4][1];
					this.output += trimmedDetail.substring(dataStart4, dataEnd4);
					this.output += this.templates[4][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd4);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					break;
				}
				default:
					break;
			}
		}
		else if (this.category.equals("B"))
		{
			// Category "B" writes every pass inside the single section startIndex with one body
			// start and one body end. The passes alternate between primary-based and secondary
			// text.
			switch (this.level)
			{
				case 1:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 2:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					trimmedCommon.replace(this.blankToken + ":", "");
					// In category "B" the second pass is the secondary block with its own head,
					// not the trimmed primary.
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 3:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.blankToken + ":", "");
					// Level 3 order is primary, secondary, then trimmed primary, using template
					// rows 1, 2 and 3.
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					int dataStart3 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += trimmedDetail.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd3);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					return;
				}
				case 4:
				{
					this.output += Torrofen.sectionPrefix + startIndex + this.delimiter + this.lineSeparator;
					this.output += Torrofen.positionPrefix + Torrofen.positionLabel + this.labelOpen + formatValue(PresetTable.presets[pointId][1]) + this.coordSeparator + formatValue(PresetTable.presets[pointId][2]) + this.delimiter + this.lineSeparator;
					int dataStart = primary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd = primary.lastIndexOf(this.lineSeparator, primary.length() - 6) + this.lineSeparator.length();
					this.output += Torrofen.bodyStart + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][0];
					this.output += primaryHead;
					this.output += primary.substring(0, dataStart);
					this.output += this.templates[1][1];
					this.output += primary.substring(dataStart, dataEnd);
					this.output += this.blankToken + this.delimiter + this.lineSeparator;
					this.output += this.templates[1][2];
					this.output += footer;
					this.output += primary.substring(dataEnd);
					String trimmedCommon = primary.replace(this.blankToken + this.delimiter + this.lineSeparator, "");
					String trimmedDetail = trimmedCommon.replace(this.blankToken + ":", "");
					int dataStart2 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd2 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[2][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart2);
					this.output += this.templates[2][1];
					this.output += secondary.substring(dataStart2, dataEnd2);
					this.output += this.templates[2][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd2);
					int dataStart3 = trimmedDetail.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd3 = trimmedDetail.lastIndexOf(this.lineSeparator, trimmedDetail.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[3][0];
					this.output += primaryHead;
					this.output += trimmedDetail.substring(0, dataStart3);
					this.output += this.templates[3][1];
					this.output += trimmedDetail.substring(dataStart3, dataEnd3);
					this.output += this.templates[3][2];
					this.output += footer;
					this.output += trimmedDetail.substring(dataEnd3);
					// Level 4 adds the secondary block again with template row 4, so the order is
					// primary, secondary, trimmed, secondary.
					int dataStart4 = secondary.indexOf(this.lineSeparator) + this.lineSeparator.length();
					int dataEnd4 = secondary.lastIndexOf(this.lineSeparator, secondary.length() - 6) + this.lineSeparator.length();
					this.output += this.templates[4][0];
					this.output += secondaryHead;
					this.output += secondary.substring(0, dataStart4);
					this.output += this.templates[4][1];
					this.output += secondary.substring(dataStart4, dataEnd4);
					this.output += this.templates[4][2];
					this.output += footer;
					this.output += secondary.substring(dataEnd4);
					this.output += Torrofen.bodyEnd + this.delimiter + this.lineSeparator + Torrofen.programEnd + this.delimiter + this.lineSeparator;
					break;
				}
				default:
					break;
			}
		}
		else if (this.category.equals("C"))
		{
			// Reported on the status label only; no text is appended for this category.
			Torrofen.statusLabel.setText("輪郭開の\"mtype.C\"はありません");
		}
		else if (this.category.equals("D"))
		{
			Torrofen.statusLabel.setText("輪郭開の\"mtype.D\"はありません");
		}
	}
}
