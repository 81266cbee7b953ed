/*
 * Exercises the collection helpers of CollectionsFunctions: main's printed self-checks, list
 * equality with and without sorting, counted sub-list checks, set intersection, random subsets and
 * map copies. The checks also show which inputs each helper leaves unchanged and which objects a
 * copy still shares.
 */
package com.fenrovex.profile;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fenrovex.MainOutput;

class CollectionsFunctionsTest {

	@Test
	void mainMeetsEachPrintedExpectation() throws Throwable {
		// Each of main's six lines is split on single spaces, and its second and third words must
		// be equal.
		String[] lines = MainOutput.of(() -> CollectionsFunctions.main(new String[0])).trim().split("\\R");
		assertEquals(6, lines.length);
		for (String line : lines) {
			String[] w = line.split(" ");
			assertEquals(w[1], w[2], line);
		}
	}

	@Test
	void equalsIgnoresOrderOnlyWhenSorting() {
		// The lists differ in order, case, a leading space and the kind of apostrophe, yet compare
		// equal when sorted.
		List<String> a = Arrays.asList("world", " O\u2019Neil");
		List<String> b = Arrays.asList(" o'neil", "World");
		assertTrue(CollectionsFunctions.equals(a, b));
		assertFalse(CollectionsFunctions.equals(a, b, false));
		// The sorted comparison works on copies: a still starts with "world".
		assertEquals("world", a.get(0));
		// The same distinct elements are not enough; each element's count must match.
		assertFalse(CollectionsFunctions.equals(Arrays.asList(1, 1, 2), Arrays.asList(1, 2, 2)));
		assertFalse(CollectionsFunctions.equals(Arrays.asList(1), Arrays.asList(1, 1), false));
	}

	@Test
	void isSubListCountsOccurrences() {
		// The second list is the candidate: each element must occur in the first at least as
		// often, so two "a"s need two in the first list.
		assertFalse(CollectionsFunctions.isSubList(Arrays.asList("a", "b"), Arrays.asList("a", "a")));
		assertTrue(CollectionsFunctions.isSubList(Arrays.asList("a", "b", "a"), Arrays.asList("a", "a")));
		// Unlike equals, isSubList is case-sensitive.
		assertFalse(CollectionsFunctions.isSubList(Arrays.asList("A"), Arrays.asList("a")));
		assertTrue(CollectionsFunctions.isSubList(Arrays.asList("a"), new ArrayList<String>()));
	}

	@Test
	void setsAndMaps() {
		Set<Integer> s1 = new HashSet<>(Arrays.asList(1, 2, 3));
		Set<Integer> s2 = new HashSet<>(Arrays.asList(2, 3, 4));
		assertEquals(new HashSet<>(Arrays.asList(2, 3)), CollectionsFunctions.intersect(s1, s2));
		// intersect returns a new set and leaves s1 with its three elements.
		assertEquals(3, s1.size());

		Set<Integer> sub = CollectionsFunctions.getRandomSubset(s1, 2);
		assertEquals(2, sub.size());
		assertTrue(s1.containsAll(sub));
		assertTrue(CollectionsFunctions.getRandomSubset(s1, 0).isEmpty());
		// A size above the set's size throws instead of returning the whole set, while zero gives
		// an empty set.
		assertThrows(IndexOutOfBoundsException.class, () -> CollectionsFunctions.getRandomSubset(s1, 4));

		Map<String, List<String>> m1 = new HashMap<>();
		m1.put("k", new ArrayList<>(Arrays.asList("v")));
		// Only the map is copied: the key added to m2 stays out of m1, but the list is shared, so
		// adding "w" through m2 shows up in m1.
		Map<String, List<String>> m2 = CollectionsFunctions.deepCopy(m1);
		m2.put("k2", null);
		m2.get("k").add("w");
		assertEquals(1, m1.size());
		assertEquals(Arrays.asList("v", "w"), m1.get("k"));
	}
}
