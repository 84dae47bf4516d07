/*
 * Compares strings so that digit runs compare by value and other runs compare lexically, so "a2"
 * sorts before "a10". nextChunk splits each string at digit and non-digit boundaries, and
 * compareStrings walks both strings chunk by chunk. It returns at the first pair that differs, and
 * otherwise the shorter string comes first.
 */
package app.core;

import java.util.Comparator;
import java.util.Objects;

public class NaturalOrderComparator implements Comparator {

	/**
	 * Returns the maximal run starting at marker that is either all ASCII digits or all
	 * non-digits. For example, "ab12c" at 0 gives "ab" and at 2 gives "12". marker must be below
	 * length.
	 */
	private String nextChunk(String s, int length, int marker) {
		char c = s.charAt(marker);
		StringBuilder chunk = new StringBuilder();
		chunk.append(c);
		marker++;
		if (this.isDigit(c)) {
			while (marker < length) {
				c = s.charAt(marker);
				if (!this.isDigit(c)) {
					break;
				}
				chunk.append(c);
				marker++;
			}
		} else {
			while (marker < length) {
				c = s.charAt(marker);
				if (this.isDigit(c)) {
					break;
				}
				chunk.append(c);
				marker++;
			}
		}

		return chunk.toString();
	}

	private boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	public int compareStrings(String s1, String s2) {
		if (Objects.nonNull(s1) && Objects.nonNull(s2)) {
			int thisMarker = 0;
			int thatMarker = 0;
			int result = 0;
			int s1Length = s1.length();
			int s2Length = s2.length();

			// The second marker advances in the loop update by chunking s2 again at the same
			// position, which gives the same length as thatChunk.
			for (; thisMarker < s1Length && thatMarker < s2Length; thatMarker += this.nextChunk(s2, s2Length, thatMarker).length()) {
				String thisChunk = this.nextChunk(s1, s1Length, thisMarker);
				thisMarker += thisChunk.length();
				String thatChunk = this.nextChunk(s2, s2Length, thatMarker);
				if (this.isDigit(thisChunk.charAt(0)) && this.isDigit(thatChunk.charAt(0))) {
					int thisChunkLength = thisChunk.length();
					// A longer digit run is larger; runs of equal length compare digit by digit.
					// "10" vs "9" gives 1, and "12" vs "19" gives '2'-'9' = -7. Leading zeros
					// count toward length, so "007" ranks above "10".
					result = thisChunkLength - thatChunk.length();
					if (result == 0) {
						for (int i = 0; i < thisChunkLength; ++i) {
							result = thisChunk.charAt(i) - thatChunk.charAt(i);
							if (result != 0) {
								return result;
							}
						}
					}
				} else {
					// If either chunk is not digits, plain String.compareTo decides, so "a" vs "1"
					// compares by char code.
					result = thisChunk.compareTo(thatChunk);
				}

				if (result != 0) {
					return result;
				}
			}

			// If every paired chunk is equal, length decides: "a1" vs "a1b" gives -1.
			return s1Length - s2Length;
		} else {
			// A null on either side compares as equal to anything.
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Casts both arguments to String, so any other element type throws ClassCastException.
		return this.compareStrings((String) o1, (String) o2);
	}
}
