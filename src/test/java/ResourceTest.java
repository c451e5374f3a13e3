/*
 * Checks the global id registry. A second Resource with a taken id throws IllegalArgumentException
 * and leaves the first one registered. getResource throws for an unknown id, while hasResource
 * returns false.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ResourceTest {

    @Test
    public void idsAreUniqueAndLookupsOfUnknownIdsFail() {
        Resource first = new Resource("resourceTestId") {};
        assertSame(first, Resource.getResource("resourceTestId"));
        try {
            new Resource("resourceTestId") {};
            fail("duplicate id accepted");
        } catch (IllegalArgumentException expected) {
            assertSame(first, Resource.getResource("resourceTestId"));
        }
        assertFalse(Resource.hasResource("resourceTestMissing"));
        try {
            Resource.getResource("resourceTestMissing");
            fail("unknown id found");
        } catch (IllegalArgumentException expected) {
        }
    }
}
