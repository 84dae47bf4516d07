/*
 * Pins down NaturalOrderComparator's ordering: runs of digits compare by value, other runs compare
 * character by character, a string that is a prefix of another sorts first, and compareStrings
 * treats null as equal to anything.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class NaturalOrderComparatorTest {

    private final NaturalOrderComparator comparator = new NaturalOrderComparator();

    @Test
    public void sortsDigitRunsByValueAndTextRunsByCharacter() {
        List<String> plates = Arrays.asList("a10", "b1", "a9", "a2b", "a2", "A1");
        plates.sort(comparator);
        assertEquals(Arrays.asList("A1", "a2", "a2b", "a9", "a10", "b1"), plates);
    }

    @Test
    public void longerDigitRunSortsLaterEvenWithLeadingZeros() {
        // "007" has the longer digit run, so it sorts after "10" despite its smaller value.
        assertTrue(comparator.compare("007", "10") > 0);
        assertTrue(comparator.compare("x12y3", "x12y20") < 0);
    }

    @Test
    public void equalChunksLeaveTheShorterStringFirstAndNullIsEqual() {
        assertTrue(comparator.compare("MOT", "MOT2") < 0);
        assertEquals(0, comparator.compare("MOT2", "MOT2"));
        assertEquals(0, comparator.compareStrings(null, "a"));
        assertEquals(0, comparator.compareStrings("a", null));
    }
}
